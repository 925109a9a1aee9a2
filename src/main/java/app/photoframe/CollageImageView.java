/*
 * Draws one bitmap through a single Matrix that both the first placement and the gestures edit.
 * setImage and onSizeChanged both call place, so placement happens as soon as a bitmap and a
 * non-zero size both exist, whichever arrives last. The placed flag then stops later calls from
 * undoing the gestures. TouchGestureListener post-multiplies onto the same matrix, so each gesture
 * adds to the ones before it.
 */
package app.photoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * The user's photo under the frame. It first fills the view (scaled to cover it, centred); the
 * gestures of its TouchGestureListener then move, scale and turn it.
 */
public class CollageImageView extends View {
    /** The screen the photo belongs to. */
    public CollageHost host;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * True once the cover placement has been applied; cleared when a picture of a different size
     * arrives.
     */
    private boolean placed;

    /** The screen that holds collage photos. */
    public interface CollageHost {
    }

    public CollageImageView(Context context) {
        super(context);
    }

    /**
     * Shows bitmap. A picture of the same size as the one shown (a filtered or flipped copy) keeps
     * the place the user gave it; another one is placed anew.
     */
    public void setImage(Bitmap bitmap) {
        // A null on either side counts as a change, so the first picture is always placed anew.
        if (this.bitmap == null || bitmap == null
                || this.bitmap.getWidth() != bitmap.getWidth() || this.bitmap.getHeight() != bitmap.getHeight()) {
            placed = false;
        }
        this.bitmap = bitmap;
        place();
        invalidate();
    }

    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Cover scale: a 1000×500 photo in a 400×400 view takes max(0.4, 0.8) = 0.8 and becomes
        // 800×400. The translate then shifts it by (400−800)/2 = −200 in x, so the middle shows.
        float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /** Receives the gestures MultiTouchListener reads, in this view's coordinates. */
    public class TouchGestureListener {
        /** The argument is not used (the editor passes null). */
        public TouchGestureListener(Object unused) {
        }

        public void onMove(float dx, float dy) {
            matrix.postTranslate(dx, dy);
            invalidate();
        }

        public void onScale(float factor, float pivotX, float pivotY) {
            matrix.postScale(factor, factor, pivotX, pivotY);
            invalidate();
        }

        public void onRotate(float degrees, float pivotX, float pivotY) {
            matrix.postRotate(degrees, pivotX, pivotY);
            invalidate();
        }
    }
}
