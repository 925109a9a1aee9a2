/*
 * Press-and-hold comparison: the touch handler swaps the activity's displayed bitmap between
 * patternBitmap and workingBitmap. Both are read from the activity at each event, so it shows
 * whichever bitmaps are current.
 */
package app.editor.cut.helper;

import android.view.MotionEvent;
import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

/** While the button is held, the photo as it was loaded replaces the edited cut-out on screen. */
public class ShowOriginalTouchListener implements View.OnTouchListener {
    public final CutCutActivity activity;

    public ShowOriginalTouchListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activity.imageView.setImageBitmap(activity.patternBitmap);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activity.imageView.setImageBitmap(activity.workingBitmap);
        }
        // Consuming every event, including ACTION_DOWN, keeps the later ACTION_UP or ACTION_CANCEL
        // coming here, and that is what restores the working image.
        return true;
    }
}
