/*
 * Shows its children only through a drawable's alpha. The children are drawn into an offscreen
 * layer, and the mask is composited over them with DST_IN. setMask only stores the drawable and
 * redraws; dispatchDraw resizes it to the view on every pass.
 */
package com.landaria.view.viewpager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only through its mask: each drawn pixel keeps the share of its
 * alpha that the mask's alpha at that place gives (no mask shows the children as they are).
 */
public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint();
    private Drawable mask;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** The mask is stretched over the whole layout. */
    public void setMask(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // This outer layer keeps DST_IN from reaching pixels drawn below this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The second layer carries maskPaint, so the mask drawn into it is composited with DST_IN
        // when restored; a mask pixel at alpha 128 leaves an opaque child pixel at about half
        // alpha.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restores both layers in order, the masked inner one first.
        canvas.restoreToCount(layer);
    }
}
