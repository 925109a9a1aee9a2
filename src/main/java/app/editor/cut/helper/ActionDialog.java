/*
 * A bare Dialog subclass that adds nothing to the platform dialog beyond taking a context.
 */
package app.editor.cut.helper;

import android.app.Dialog;
import android.content.Context;

/** A dialog for an editor action; the cut-out editor keeps a field of this type but opens none. */
public class ActionDialog extends Dialog {
    public ActionDialog(Context context) {
        super(context);
    }
}
