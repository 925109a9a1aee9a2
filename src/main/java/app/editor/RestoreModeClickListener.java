/*
 * Click handler that turns the brush off by setting mode 0 on the brush view and records zoomMode
 * as currentMode. It clears masked pixels and hides both the show-original button and the recycler
 * container.
 */
package app.editor;

import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

public class RestoreModeClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public RestoreModeClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.brushView.setMODE(0);
        activity.currentMode = activity.zoomMode;
        activity.brushSizeText.setText("Brush size");
        activity.clearMaskedPixels();
        activity.showOriginalButton.setVisibility(View.INVISIBLE);
        activity.recyclerContainer.setVisibility(View.GONE);
    }
}
