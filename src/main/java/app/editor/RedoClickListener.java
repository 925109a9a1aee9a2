/*
 * Reapplies the most recently undone edit. The top snapshot moves from redoStack back onto
 * undoStack and is drawn onto a cleared drawCanvas. The mask for the current mode is then
 * reapplied and the undo and redo controls refreshed.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

public class RedoClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public RedoClickListener(CutCutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        Log.d("redo: ", "clicked");

        if (activity.redoStack.size() > 0) {
            // Clearing first stops transparent areas of the snapshot from keeping earlier pixels.
            activity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Bitmap topmostBitmap = activity.redoStack.pop();
            activity.undoStack.push(topmostBitmap);
            activity.drawCanvas.drawBitmap(topmostBitmap, 0, 0, null);
        }

        if (activity.currentMode == activity.backgroundMode) {
            activity.applyAlphaMask();
        } else {
            activity.clearMaskedPixels();
        }
        activity.updateUndoRedoUi();
    }
}
