/*
 * Each view needs its own listener, because the gesture's state lives in these fields. Dragging
 * uses screen coordinates. Scale and turn are measured from the moment the second finger landed,
 * not step by step. Every event is consumed.
 */
package app.template.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two fingers it also scales it by the change of
 * their distance and turns it by the change of their angle.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private boolean rebase;
    private float startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger;
                // positions inside the view would shift with each translation and feed back into
                // the drag.
                lastX = event.getRawX();
                lastY = event.getRawY();
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Each further finger restarts the pinch from the view's current scale and turn,
                // measured between pointers 0 and 1.
                startDistance = distance(view, event);
                startAngle = angle(view, event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startDistance > 0) {
                        // Example: startScale 1 and startDistance 200, with the fingers now 300
                        // apart, give a scale of 1.5. A startDistance of 0 (both fingers on one
                        // spot) skips scaling.
                        float scale = startScale * distance(view, event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Example: startRotation 10, a current angle of 40 and startAngle 30 give 20
                    // degrees.
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else if (!rebase) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                // Stored on every move, including during a pinch and on a move skipped by rebase,
                // so the next one-finger delta starts from here.
                lastX = event.getRawX();
                lastY = event.getRawY();
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on dragging from where it is next seen.
                rebase = true;
                break;
        }
        // Always true, so the view keeps receiving the whole gesture.
        return true;
    }

    private static float distance(View view, MotionEvent event) {
        float[] span = span(view, event);
        return (float) Math.hypot(span[0], span[1]);
    }

    private static float angle(View view, MotionEvent event) {
        float[] span = span(view, event);
        return (float) Math.toDegrees(Math.atan2(span[1], span[0]));
    }

    /** From the first finger to the second, in the parent's space (the view's own turns with it). */
    private static float[] span(View view, MotionEvent event) {
        float[] span = {event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)};
        // mapVectors applies the view's scale and turn but not its translation. Without this
        // mapping, a view already scaled to 2 would read half the real finger spacing.
        view.getMatrix().mapVectors(span);
        return span;
    }
}
