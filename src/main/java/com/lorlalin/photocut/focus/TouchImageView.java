/*
 * Keeps one Matrix that holds only a uniform scale and a translation, and pushes it to the image
 * after each change. zoomTo sets it from scratch, and defers itself to onSizeChanged when the view
 * or drawable is not ready. Touch gestures instead snapshot the matrix and the finger layout
 * whenever the set of fingers changes, then rebuild from that snapshot on every move.
 */
package com.lorlalin.photocut.focus;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture through a scale-and-translate matrix: two fingers pinch to zoom and drag to move
 * it, one finger drags too while pan is on. A screen point (x, y) over the view is the picture's
 * pixel ((x - trans.x) / zoom, (y - trans.y) / zoom), with zoom = getCurrentZoom() and
 * trans = getTransForm().
 */
public class TouchImageView extends ImageView {
    /**
     * Only ever given a uniform scale plus a translation, which getCurrentZoom and getTransForm
     * rely on.
     */
    public Matrix matrix = new Matrix();
    public boolean pan = true;
    /** A zoomTo asked for before the view had its size; done once it has one. */
    public float[] pendingZoom;

    /**
     * Matrix, finger centre, mean finger distance and finger count as they were when the current
     * set of fingers began.
     */
    public Matrix startMatrix = new Matrix();
    public PointF startFocus = new PointF();
    public float startDistance;
    public int startPointers;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Scales the picture by zoom (a factor of the scale that fits it in the view when fit is true)
     * and puts its point (focusX, focusY), given as fractions of its size, at the view's centre.
     */
    public void zoomTo(float zoom, float focusX, float focusY, boolean fit) {
        Drawable drawable = getDrawable();
        // Both the drawable and a measured size are needed to compute the fit scale.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            // fit is stored as 1 or 0 so that all four values fit in one float array.
            pendingZoom = new float[]{zoom, focusX, focusY, fit ? 1 : 0};
            return;
        }
        pendingZoom = null;
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Example: a 2000 by 1000 picture in a 1000 by 800 view with zoom 1 and fit gives scale
        // min(0.5, 0.8) = 0.5.
        float scale = fit ? zoom * Math.min(getWidth() / width, getHeight() / height) : zoom;
        matrix.setScale(scale, scale);
        // Continuing with focus (0.5, 0.5): the translation is 500 - 500 = 0 across and 400 - 250
        // = 150 down, which centres the picture.
        matrix.postTranslate(getWidth() / 2f - focusX * width * scale, getHeight() / 2f - focusY * height * scale);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replays a deferred zoomTo; if the drawable is still missing, it is deferred again.
        if (pendingZoom != null) {
            zoomTo(pendingZoom[0], pendingZoom[1], pendingZoom[2], pendingZoom[3] == 1);
        }
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Scale X equals scale Y here, so one value gives the zoom.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // Each time the fingers change, the gesture starts again from the picture as it is.
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            // On POINTER_UP the event still includes the lifting finger, so it is left out of the
            // count, focus and distance; otherwise the next move would jump.
            startMatrix.set(matrix);
            startPointers = event.getPointerCount() - (lifted >= 0 ? 1 : 0);
            startFocus = focus(event, lifted);
            startDistance = distance(event, lifted, startFocus);
        } else if (action == MotionEvent.ACTION_MOVE && (startPointers >= 2 || pan)) {
            PointF focus = focus(event, -1);
            // Example: two fingers 100 pixels apart have a mean distance of 50 from their centre;
            // spread to 150 apart, it becomes 75, so scale is 1.5. With one finger, startDistance
            // is 0 and scale stays 1.
            float scale = startPointers >= 2 && startDistance > 0 ? distance(event, -1, focus) / startDistance : 1f;
            // Rebuilding from the snapshot, rather than stacking onto the live matrix, keeps
            // errors from building up across move events.
            matrix.set(startMatrix);
            // Scaling about the starting centre keeps that picture point under the fingers; the
            // translate then follows the centre's movement.
            matrix.postScale(scale, scale, startFocus.x, startFocus.y);
            matrix.postTranslate(focus.x - startFocus.x, focus.y - startFocus.y);
            setImageMatrix(matrix);
        }
        // Every event is consumed, including moves that are ignored while pan is off and one
        // finger is down.
        return true;
    }

    /** The mean position of the pointers, leaving out the one at index skip. */
    public PointF focus(MotionEvent event, int skip) {
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // Every call here leaves at least one pointer in, so count is never zero.
        return new PointF(x / count, y / count);
    }

    /** The mean distance of the pointers from focus, leaving out the one at index skip. */
    public float distance(MotionEvent event, int skip, PointF focus) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += (float) Math.hypot(event.getX(i) - focus.x, event.getY(i) - focus.y);
                count++;
            }
        }
        return sum / count;
    }
}
