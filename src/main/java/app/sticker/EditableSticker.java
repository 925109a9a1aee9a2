/*
 * Sticker view driven by one Matrix that maps bitmap pixels to view coordinates. place fits the
 * picture once a bitmap and a size both exist. onDraw draws the picture through the matrix and, in
 * edit mode, adds a frame and two handles found by mapping the bitmap corners. onTouchEvent claims
 * a gesture on ACTION_DOWN only when it lands on a handle or the picture. Moves then either
 * translate the matrix or, from the bottom right handle, rebuild it from the matrix saved at the
 * down.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture placed over the photo that can be moved, and in edit mode scaled and turned (bottom
 * right handle) or deleted (top left handle). Its listener decides which sticker is in edit mode.
 * Touches off the picture pass to the views below.
 */
public class EditableSticker extends View {
    /** What the editor does when the sticker is touched. */
    public interface StickerOperationListener {
        /** A touch on a sticker that is not in edit mode. */
        void onSelect(EditableSticker sticker);

        /** The delete handle was touched. */
        void onRemove();

        /** A tap (no drag) on the sticker in edit mode. */
        void onTap(EditableSticker sticker);
    }

    private final Matrix matrix = new Matrix();
    /**
     * The matrix as it was at ACTION_DOWN. The scale gesture restarts from it on every move, so
     * the factors never pile up.
     */
    private final Matrix startMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private boolean placed;
    private StickerOperationListener listener;
    /**
     * scaling means this gesture began on the bottom right handle. moved means the finger went
     * further than half a handle radius from the down point.
     */
    private boolean scaling, moved;
    private float downX, downY, lastX, lastY, startDistance, startAngle;

    public EditableSticker(Context context) {
        super(context);
        // Handles are 12 dp in radius: at density 3 one is drawn 36 px in radius and accepts
        // touches up to 54 px from its centre.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Any new bitmap is placed again, even one of the same size.
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Fits the picture inside the view, centred, once the view has a size. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The scale is capped at 1, so a small picture keeps its pixel size and only a large one
        // shrinks. Example: 2000×1000 in a 500×500 view gets 0.25, while 200×100 stays at 1.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private float[] corner(boolean right, boolean bottom) {
        // The corner is given in bitmap pixels and mapped through the matrix, so the handles
        // follow the picture when it is turned or scaled.
        float[] point = {right ? bitmap.getWidth() : 0, bottom ? bitmap.getHeight() : 0};
        matrix.mapPoints(point);
        return point;
    }

    private boolean near(float[] point, float x, float y) {
        return Math.hypot(x - point[0], y - point[1]) <= handleRadius * 1.5f;
    }

    private RectF content() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // mapRect gives the axis-aligned box around the mapped picture, so after a turn the hit
        // area also includes the empty corners of that box.
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] a = corner(false, false), b = corner(true, false), c = corner(true, true), d = corner(false, true);
        framePaint.setColor(Color.WHITE);
        canvas.drawLines(new float[]{a[0], a[1], b[0], b[1], b[0], b[1], c[0], c[1], c[0], c[1], d[0], d[1], d[0], d[1], a[0], a[1]}, framePaint);
        framePaint.setColor(Color.rgb(229, 57, 53));
        canvas.drawCircle(a[0], a[1], handleRadius, framePaint);
        framePaint.setColor(Color.rgb(67, 160, 71));
        canvas.drawCircle(c[0], c[1], handleRadius, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so a touch on it never starts a drag.
                if (inEdit && near(corner(false, false), x, y)) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                    return true;
                }
                scaling = inEdit && near(corner(true, true), x, y);
                // Returning false lets the event go to views below, and this view gets no further
                // events of that gesture.
                if (!scaling && !content().contains(x, y)) {
                    return false;
                }
                if (!inEdit && listener != null) {
                    listener.onSelect(this);
                }
                RectF rect = content();
                startMatrix.set(matrix);
                // Distance and angle from the picture's centre to the finger at the down; the
                // moves compare against these.
                startDistance = (float) Math.hypot(x - rect.centerX(), y - rect.centerY());
                startAngle = (float) Math.toDegrees(Math.atan2(y - rect.centerY(), x - rect.centerX()));
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > handleRadius / 2;
                if (scaling) {
                    RectF start = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    startMatrix.mapRect(start);
                    float distance = (float) Math.hypot(x - start.centerX(), y - start.centerY());
                    float angle = (float) Math.toDegrees(Math.atan2(y - start.centerY(), x - start.centerX()));
                    matrix.set(startMatrix);
                    // Skips the scale when the down was exactly on the centre, which would divide
                    // by zero.
                    if (startDistance > 0) {
                        // Example: a down 100 px from the centre and a finger now 150 px away give
                        // a factor of 1.5, applied to the start matrix about the start centre.
                        matrix.postScale(distance / startDistance, distance / startDistance, start.centerX(), start.centerY());
                    }
                    matrix.postRotate(angle - startAngle, start.centerX(), start.centerY());
                } else {
                    // A drag adds the step since the previous event to the current matrix.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is a down and an up on the picture in edit mode, with no drag and no
                // handle gesture.
                if (!moved && !scaling && inEdit && listener != null) {
                    listener.onTap(this);
                }
                scaling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                scaling = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
