/*
 * Click handler that draws with eraseMode on the brush view while recording backgroundMode as
 * currentMode. It restores the brush size and reveals the show-original button.
 */
package app.editor;

import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

public class EraseModeClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public EraseModeClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recyclerContainer.setVisibility(View.GONE);
        activity.brushSizeText.setText("Brush size");
        activity.brushView.setMODE(activity.eraseMode);
        activity.currentMode = activity.backgroundMode;
        activity.setBrushSize(activity.brushSize);
        activity.brushSeekBar.setProgress(activity.brushSize);
        // The brush and cancel handlers clear masked pixels, but this handler applies the mask
        // right away.
        activity.applyAlphaMask();
        activity.showOriginalButton.setVisibility(View.VISIBLE);
    }
}
