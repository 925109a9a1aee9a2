/*
 * Links the adjustment slider to ACT_PHOTO_FRAME_EDIT_PHOTO: selectedAdjustment picks which
 * activity field receives the slider value, and applyAdjustmentValue updates the value display.
 * Only the release calls applyFilters, so the chain is rendered once per gesture rather than at
 * every step of a drag.
 */
package app.photoframe;

import android.widget.SeekBar;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

/**
 * The adjustment slider: a drag moves the value label; a release stores the value of the
 * adjustment picked (1 exposure ... 7 vintage) and renders the whole chain again.
 */
public class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public AdjustSeekListener(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // applyAdjustmentValue calls setProgress, which comes back here with fromUser false.
        if (fromUser) {
            ACT_PHOTO_FRAME_EDIT_PHOTO.applyAdjustmentValue(activity, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Example: with selectedAdjustment 2 and the bar left at 40, contrastValue becomes 40. An
        // unknown code stores nothing but still re-renders.
        switch (activity.selectedAdjustment) {
            case 1:
                activity.exposureValue = progress;
                break;
            case 2:
                activity.contrastValue = progress;
                break;
            case 3:
                activity.sharpenValue = progress;
                break;
            case 4:
                activity.highlightValue = progress;
                break;
            case 5:
                activity.shadowValue = progress;
                break;
            case 6:
                activity.temperatureValue = progress;
                break;
            case 7:
                activity.vintageValue = progress;
                break;
            default:
                break;
        }
        ACT_PHOTO_FRAME_EDIT_PHOTO.applyAdjustmentValue(activity, progress);
        // Runs after the value is stored, so the render picks up the new number.
        activity.applyFilters();
    }
}
