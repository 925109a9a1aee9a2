/*
 * Steps back one edit by moving the top snapshot of undoStack onto redoStack. The new top, or the
 * original bitmap, is redrawn onto a cleared drawCanvas. The mask for the current mode is then
 * reapplied and the undo and redo controls refreshed.
 */
package app.editor;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;

public class UndoClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public UndoClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.undoStack.size() > 0) {
            activity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            activity.redoStack.push(activity.undoStack.pop());

            // An empty undo stack means no edits remain, so originalBitmap serves as the base
            // state.
            if (activity.undoStack.empty()) {
                activity.drawCanvas.drawBitmap(activity.originalBitmap, 0, 0, null);
            } else {
                activity.drawCanvas.drawBitmap(activity.undoStack.peek(), 0, 0, null);
            }
        }

        if (activity.currentMode == activity.backgroundMode) {
            activity.applyAlphaMask();
        } else {
            activity.clearMaskedPixels();
        }
        activity.updateUndoRedoUi();
    }
}
