/*
 * Turns touches into calls on a CollageImageView.TouchGestureListener: onMove with a pixel delta,
 * and onScale with a ratio and onRotate with degrees, both around the fingers' midpoint. Every
 * move reports only the change since the previous event; lastX, lastY, lastDistance and lastAngle
 * carry that state between events. Coordinates are those of the touched view.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.photoframe.CollageImageView;

/**
 * Pan with one finger, pinch to zoom and twist to turn with two. A gesture starts only inside
 * the frame picture shown over the touched view.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final CollageImageView.TouchGestureListener listener;
    private final ImageView frameView;
    private float lastX, lastY, lastDistance, lastAngle;

    public MultiTouchListener(CollageImageView.TouchGestureListener listener, ImageView frameView) {
        this.listener = listener;
        this.frameView = frameView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int[] viewAt = new int[2];
                int[] frameAt = new int[2];
                view.getLocationInWindow(viewAt);
                frameView.getLocationInWindow(frameAt);
                // Moves the touch from the view's space into the frame's by the difference of
                // their window positions. Example: a view at (100, 200), a frame at (120, 260) and
                // a touch at (30, 40) give (10, -20), which is outside the frame.
                float x = event.getX() + viewAt[0] - frameAt[0];
                float y = event.getY() + viewAt[1] - frameAt[1];
                if (x < 0 || y < 0 || x > frameView.getWidth() || y > frameView.getHeight()) {
                    // Declining the down means the rest of this gesture is not delivered here. A
                    // touch exactly on an edge counts as inside.
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the picture goes on panning from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // A one-finger move reads pointer 0 through getX(), so re-anchoring here stops a
                // jump when that index passes to another finger. With three fingers, lifting index
                // 2 keeps index 0.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // The midpoint of the two fingers is the pivot for both scale and turn.
                    float pivotX = (event.getX(0) + event.getX(1)) / 2f;
                    float pivotY = (event.getY(0) + event.getY(1)) / 2f;
                    float distance = distance(event);
                    float angle = angle(event);
                    if (lastDistance > 0) {
                        // Example: fingers 200 px apart last time and 220 now give onScale(1.1,
                        // ...). A last distance of zero skips the call instead of dividing by
                        // zero.
                        listener.onScale(distance / lastDistance, pivotX, pivotY);
                    }
                    listener.onRotate(angle - lastAngle, pivotX, pivotY);
                    // Updated on every step, so successive ratios multiply to the total: 1.1 and
                    // then 1.1 give 1.21.
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    listener.onMove(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            default:
                // Up, cancel and any other action are consumed without a callback.
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
