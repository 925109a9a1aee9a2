/*
 * A round colour chip drawn as two circles with the same centre and radius, a fill and a stroke.
 * Alpha applies to both paints, while a colour filter tints only the fill, so the grey ring stays
 * as it is.
 */
package app.photoframe;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A colour swatch: a disc of the colour filling its bounds, with a thin grey ring so that white
 * shows on a white strip.
 */
public class ColorSwatchDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSwatchDrawable(int color) {
        fill.setColor(color);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2);
        ring.setColor(0xFF9E9E9E);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side less 1 px, so the 2 px ring, centred on the circle's
        // edge, stays inside the bounds. Example: a 48×40 box gives 19.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - 1;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, fill);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, ring);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        ring.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
