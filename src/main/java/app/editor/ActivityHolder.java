/*
 * Holds a CutCutActivity reference for a class that serves as a ColorPickerAdapter color selection
 * listener.
 */
package app.editor;

import com.lorlalin.photocut.focus.CutCutActivity;

public class ActivityHolder implements ColorPickerAdapter.ColorSelectionListener {
    public final CutCutActivity activity;

    public ActivityHolder(CutCutActivity activity) {
        this.activity = activity;
    }
}
