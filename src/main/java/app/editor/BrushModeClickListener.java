/*
 * Click handler that switches the CutCutActivity into brush editing. It hides the recycler
 * container, puts eraseMode into both currentMode and the brush view, and restores the stored
 * brush size.
 */
package app.editor;

import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

public class BrushModeClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public BrushModeClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recyclerContainer.setVisibility(View.GONE);
        activity.currentMode = activity.eraseMode;
        activity.brushView.setMODE(activity.eraseMode);
        activity.brushSizeText.setText("Brush size");
        // The activity and the seek bar get the same brushSize, so the slider position matches the
        // applied size.
        activity.setBrushSize(activity.brushSize);
        activity.brushSeekBar.setProgress(activity.brushSize);
        // Entering this mode clears masked pixels instead of applying the mask.
        activity.clearMaskedPixels();
        activity.showOriginalButton.setVisibility(View.INVISIBLE);
    }
}
