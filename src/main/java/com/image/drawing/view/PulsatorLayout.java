/*
 * Draws a fixed inner disc and an expanding, fading ring behind the children. The animator runs
 * from 0 to 1 every 1.5 seconds, repeating until cancelled. Each frame only invalidates, and
 * onDraw reads the current fraction, so start must be called before the ring moves.
 */
package com.image.drawing.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A "pick photo" button: its children sit on a circle that, once started, sends a ring pulsing
 * outwards from behind them.
 */
public class PulsatorLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator pulse = ValueAnimator.ofFloat(0f, 1f);

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this, neither circle would be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#4FC3F7"));
        pulse.setDuration(1500);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    /** Starts the pulse; it runs until the view leaves the window. */
    public void start() {
        pulse.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        pulse.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // FrameLayout draws its children after onDraw, so both circles sit behind them. At
        // fraction 0.5 in a 200 by 200 view: radius 100, ring alpha 60, ring radius 80, disc
        // radius 60.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float fraction = (Float) pulse.getAnimatedValue();
        paint.setAlpha((int) (120 * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * (0.6f + 0.4f * fraction), paint);
        // setAlpha changes the paint's colour, so the disc needs full alpha restored after the
        // ring's fade.
        paint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.6f, paint);
    }
}
