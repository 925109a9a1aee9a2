/*
 * Touch listener that brackets each gesture on the editing view. The first touch clears masked
 * pixels, and lifting the finger applies the alpha mask.
 */
package app.editor;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

public class BrushTouchListener implements View.OnTouchListener {
    public final CutCutActivity activity;

    public BrushTouchListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so pointer-down and pointer-up events from extra
        // fingers match neither branch.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Log.d("CutCutActivity", " MotionEvent.ACTION_DOWN");
            activity.clearMaskedPixels();
        } else if (action == MotionEvent.ACTION_UP) {
            Log.d("CutCutActivity", " MotionEvent.ACTION_UP:");
            activity.applyAlphaMask();
        }
        // Returning true for every event, including ACTION_DOWN, consumes the gesture so that the
        // later ACTION_UP reaches this listener.
        return true;
    }
}
