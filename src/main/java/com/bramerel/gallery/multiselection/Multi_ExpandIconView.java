/*
 * Draws a rounded chevron with its point centred above its two ends, scaled to the view's current
 * size on every draw.
 */
package com.bramerel.gallery.multiselection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The arrow on the selection panel's header: a chevron pointing up, the way the panel opens. */
public class Multi_ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public Multi_ExpandIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Three density-independent pixels, so the stroke has the same apparent thickness at any
        // screen density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF444444);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        path.reset();
        // The points sit at 30%, 50% and 70% of the width. On a 100x100 view the line runs from
        // (30,60) up to (50,40) and down to (70,60).
        path.moveTo(width * 0.3f, height * 0.6f);
        path.lineTo(width * 0.5f, height * 0.4f);
        path.lineTo(width * 0.7f, height * 0.6f);
        canvas.drawPath(path, paint);
    }
}
