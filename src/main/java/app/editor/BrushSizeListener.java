/*
 * Seek bar listener that turns slider progress into a vertical brush offset in pixels. It then
 * moves the drawn brush by the change in offset, so the brush keeps its place relative to the
 * finger.
 */
package app.editor;

import android.widget.SeekBar;

import com.lorlalin.photocut.focus.BrushImageView;
import com.lorlalin.photocut.focus.CutCutActivity;

public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final CutCutActivity activity;

    public BrushSizeListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is scaled by density and truncated before the +1, and the result is also kept
        // in brushYOffset. For example, progress 3 at density 1.5 gives 4 + 1 = 5.
        float offset = activity.brushYOffset = (int) (progress*activity.density)+1;
        BrushImageView brushView = activity.brushView;
        // shift the brush by the change in offset
        float delta = offset - brushView.yOffset;
        // If the old yOffset is 5 and the new offset is 11, centerY grows by 6.
        brushView.centerY += delta;
        brushView.yOffset = offset;
        brushView.invalidate();
    }

    /**
     * Only progress changes matter, so starting and stopping a drag need no action.
     */
    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
