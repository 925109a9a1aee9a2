/*
 * Draws a stroked red circle and a small red dot from public fields that its caller keeps up to
 * date.
 */
package com.lorlalin.photocut.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The brush preview drawn over the photo: a circle of the brush's radius where the stroke lands,
 * yOffset above the finger at (centerX, centerY), and a dot under the finger. Mode 0 shows nothing.
 */
public class BrushImageView extends View {
    /**
     * Brush circle radius, in view pixels.
     */
    public float radius;
    /**
     * Vertical distance from the finger up to the circle's centre; 0 puts the circle on the
     * finger.
     */
    public float yOffset;
    public float centerX;
    public float centerY;
    public int mode;
    public Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3f);
        circlePaint.setColor(Color.RED);
        fingerPaint.setColor(Color.RED);
    }

    /**
     * Only this setter redraws; after changing radius, yOffset or the centre, the caller has to
     * invalidate.
     */
    public void setMODE(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Mode 0 hides both marks; any other value shows them.
        if (mode == 0) {
            return;
        }
        // Drawn yOffset pixels above the finger point.
        canvas.drawCircle(centerX, centerY - yOffset, radius, circlePaint);
        canvas.drawCircle(centerX, centerY, 6f, fingerPaint);
    }
}
