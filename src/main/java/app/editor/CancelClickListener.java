/*
 * Click handler that leaves editing. The brush view and currentMode go to mode 0, the recycler
 * container shows again, the show-original button is hidden, and masked pixels are cleared.
 */
package app.editor;

import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

public class CancelClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public CancelClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.brushView.setMODE(0);
        activity.currentMode = 0;
        activity.brushSizeText.setText("Brush size");
        activity.recyclerContainer.setVisibility(View.VISIBLE);
        activity.showOriginalButton.setVisibility(View.INVISIBLE);
        activity.clearMaskedPixels();
    }
}
