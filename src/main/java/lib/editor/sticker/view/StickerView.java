/*
 * Draws one bitmap through a Matrix and edits that matrix from touches. setImage resets the matrix
 * and, when centring is asked for before the view has a width, defers the centring to
 * onSizeChanged. Handles, outline and hit tests all map the bitmap's corners through the same
 * matrix, so they follow any flip, scale or turn. A touch down chooses one gesture (delete, flip,
 * edit toggle, scale-and-turn or drag), later move events apply it, and a sticker that is not
 * focusable neither reacts nor shows handles.
 */
package lib.editor.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A movable picture over the editor. The editor gives it focus (setFocusable); a focused sticker
 * shows four corner handles: delete (top left), flip (top right), scale and turn (bottom right)
 * and edit (bottom left), and a drag on the picture moves it. Touches on no part of it pass to
 * the views below.
 */
public class StickerView extends View {
    /**
     * When null, nothing is drawn and every touch down is refused.
     */
    public Bitmap stickerBitmap;
    /** Set when a touch lands on the focused sticker; cleared when it loses focus. */
    public boolean selected;

    /**
     * Maps bitmap pixel coordinates to view coordinates; drawing, corners and the content rect all
     * read it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot taken at touch down; the scale gesture rebuilds matrix from it on each move, so
     * scale and turn are measured from the start of the gesture instead of piling up.
     */
    private final Matrix startMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; a corner counts as hit within 1.5 times this, e.g. density 2 gives a 24 px
     * radius and a 36 px hit circle.
     */
    private final float handleRadius;
    private boolean inEdit;
    /**
     * Set by setImage when centring was asked for; stays set until a non-zero width lets
     * placeCenter run.
     */
    private boolean centerPending;
    private String text = "";
    private StickerCallback callback;
    /**
     * True from a down on the scale handle until up or cancel; picks the move branch.
     */
    private boolean scaling;
    /**
     * lastX/lastY hold the previous pointer for drag deltas; startDistance/startAngle hold the
     * pointer's distance and angle from the picture's centre at touch down.
     */
    private float lastX, lastY, startDistance, startAngle;

    /** inEdit: whether the sticker starts in edit mode (a dashed outline while focused). */
    public StickerView(Context context, boolean inEdit) {
        super(context);
        this.inEdit = inEdit;
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Starts unfocused, so no handles show and touches fall through until the editor focuses
        // it; the override also clears selected.
        setFocusable(false);
    }

    /** Shows bitmap at its own size, centred in the view when center is set, else at the top left. */
    public void setImage(Bitmap bitmap, boolean center) {
        stickerBitmap = bitmap;
        // After the reset, the picture stays at the top left if placeCenter cannot centre yet.
        matrix.reset();
        centerPending = center;
        // Example: view 400x300 and bitmap 100x50 give a translation of (150, 125).
        placeCenter();
        invalidate();
    }

    /** Back to the first placement: unturned, unscaled, centred. */
    public void reset() {
        // Reuses the current bitmap, so with none set nothing is drawn.
        setImage(stickerBitmap, true);
    }

    public String getText() {
        return text;
    }

    public void setEdit(boolean edit) {
        inEdit = edit;
        invalidate();
    }

    public void setCallBackListner(StickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Only losing focus clears selected; gaining focus leaves it as it was.
        if (!focusable) {
            selected = false;
        }
        // Redraw so the outline and handles appear or vanish with focus.
        invalidate();
    }

    /** The picture's bounds in this view. */
    public RectF getContentRect() {
        RectF rect = new RectF();
        if (stickerBitmap != null) {
            rect.set(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
            // mapRect yields the axis-aligned bounds of the transformed picture, so a turned
            // sticker's rect is larger than the picture itself; with no bitmap the rect stays
            // empty.
            matrix.mapRect(rect);
        }
        return rect;
    }

    public boolean hitTestDelete(float x, float y) {
        return nearCorner(0, x, y);
    }

    public boolean hitTestFlip(float x, float y) {
        return nearCorner(1, x, y);
    }

    public boolean hitTestScale(float x, float y) {
        return nearCorner(2, x, y);
    }

    public boolean hitTestEdit(float x, float y) {
        return nearCorner(3, x, y);
    }

    /** Corner i of the picture in this view: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    private float[] corner(int i) {
        // Builds the unmapped corner from the bitmap size before mapping; callers must ensure
        // stickerBitmap is non-null.
        float[] point = {i == 1 || i == 2 ? stickerBitmap.getWidth() : 0, i >= 2 ? stickerBitmap.getHeight() : 0};
        matrix.mapPoints(point);
        return point;
    }

    private boolean nearCorner(int i, float x, float y) {
        if (stickerBitmap == null) {
            return false;
        }
        float[] point = corner(i);
        return Math.hypot(x - point[0], y - point[1]) <= handleRadius * 1.5f;
    }

    private void placeCenter() {
        // Width is zero before layout, so centring waits; clearing centerPending afterwards keeps
        // later size changes from re-centring a moved sticker.
        if (centerPending && stickerBitmap != null && getWidth() > 0) {
            matrix.setTranslate((getWidth() - stickerBitmap.getWidth()) / 2f, (getHeight() - stickerBitmap.getHeight()) / 2f);
            centerPending = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeCenter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stickerBitmap == null) {
            return;
        }
        canvas.drawBitmap(stickerBitmap, matrix, bitmapPaint);
        if (!isFocusable()) {
            return;
        }
        // Four segments of (x0, y0, x1, y1), each from corner i to the next, with 3 wrapping back
        // to 0, so the outline follows the turned picture.
        float[] outline = new float[16];
        for (int i = 0; i < 4; i++) {
            float[] from = corner(i);
            float[] to = corner((i + 1) % 4);
            System.arraycopy(new float[]{from[0], from[1], to[0], to[1]}, 0, outline, i * 4, 4);
        }
        // Edit mode draws an orange dashed outline; otherwise it is solid white.
        borderPaint.setColor(inEdit ? Color.rgb(255, 152, 0) : Color.WHITE);
        borderPaint.setPathEffect(inEdit ? new DashPathEffect(new float[]{12, 8}, 0) : null);
        canvas.drawLines(outline, borderPaint);
        // Indexed by corner: delete red, flip blue, scale green, edit orange.
        int[] colours = {Color.rgb(229, 57, 53), Color.rgb(30, 136, 229), Color.rgb(67, 160, 71), Color.rgb(255, 152, 0)};
        for (int i = 0; i < 4; i++) {
            float[] point = corner(i);
            handlePaint.setColor(colours[i]);
            canvas.drawCircle(point[0], point[1], handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down means this view gets no more events for the gesture,
                // which lets the touch reach views below.
                if (!isFocusable() || stickerBitmap == null) {
                    return false;
                }
                if (hitTestDelete(x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                RectF content = getContentRect();
                if (hitTestFlip(x, y)) {
                    // Mirrors horizontally about the content centre, after the existing transform,
                    // so the flip is in view coordinates.
                    matrix.postScale(-1, 1, content.centerX(), content.centerY());
                    invalidate();
                    return true;
                }
                if (hitTestEdit(x, y)) {
                    setEdit(!inEdit);
                    return true;
                }
                // The scale handle is tested before the contains check because a touch near that
                // corner can fall just outside the content rect.
                scaling = hitTestScale(x, y);
                if (!scaling && !content.contains(x, y)) {
                    return false;
                }
                selected = true;
                // Record the state that the move branch measures against.
                startMatrix.set(matrix);
                startDistance = (float) Math.hypot(x - content.centerX(), y - content.centerY());
                startAngle = (float) Math.toDegrees(Math.atan2(y - content.centerY(), x - content.centerX()));
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    // The pivot comes from startMatrix, not the live matrix, so the centre stays
                    // fixed while scaling. Example: start distance 100, now 150 gives scale 1.5;
                    // start angle 45°, now 90° adds a 45° turn.
                    RectF rect = new RectF(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
                    startMatrix.mapRect(rect);
                    float distance = (float) Math.hypot(x - rect.centerX(), y - rect.centerY());
                    float angle = (float) Math.toDegrees(Math.atan2(y - rect.centerY(), x - rect.centerX()));
                    matrix.set(startMatrix);
                    // Skips scaling when the touch began exactly at the centre, avoiding a
                    // division by zero.
                    if (startDistance > 0) {
                        matrix.postScale(distance / startDistance, distance / startDistance, rect.centerX(), rect.centerY());
                    }
                    matrix.postRotate(angle - startAngle, rect.centerX(), rect.centerY());
                } else {
                    // A drag adds only the delta since the previous move event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the scale gesture; selected stays set.
                scaling = false;
                return true;
        }
        // Other actions, such as extra pointers, get View's default handling.
        return super.onTouchEvent(event);
    }
}
