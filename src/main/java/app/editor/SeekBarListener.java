/*
 * Turns seek bar progress into the activity's brush size, except in threshold mode.
 */
package app.editor;

import android.widget.SeekBar;

import com.lorlalin.photocut.focus.CutCutActivity;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CutCutActivity activity;

    public SeekBarListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // In threshold mode the method returns before setBrushSize, so moving the bar leaves the
        // brush unchanged.
        if (activity.currentMode == activity.thresholdMode) {
            int thresholdSize = activity.defaultSize;
            int maxSize = activity.maxSize;
            int ratio = (maxSize - thresholdSize) / maxSize;
            return;
        }
        // Progress is passed on as the size unchanged, whether the change came from the user or
        // from code.
        activity.setBrushSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
