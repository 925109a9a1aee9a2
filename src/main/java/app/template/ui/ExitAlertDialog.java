/*
 * Button handlers for the prompt to leave the editor, acting on ActivityInvisible's backDialog.
 * Each handler checks isShowing first, so a click after the dialog has gone doesn't dismiss it
 * again.
 */
package app.template.ui;

import android.app.Activity;

import com.landaria.view.viewpager.activity.ActivityInvisible;

import app.editor.CustomAlertDialog;

/**
 * Left button closes the dialog and the template editor; right button only closes the dialog.
 */
public class ExitAlertDialog extends CustomAlertDialog {
    public final ActivityInvisible invisible;

    public ExitAlertDialog(ActivityInvisible invisible, Activity activity, String left, String right, boolean flag) {
        super(activity, left, right, flag);
        this.invisible = invisible;
    }

    @Override
    public void onLeftClick() {
        // The dialog is closed before finish(), so it isn't left attached to a finishing activity.
        if (invisible.backDialog.isShowing()) {
            invisible.backDialog.dismiss();
        }
        invisible.finish();
    }

    @Override
    public void onRightClick() {
        if (invisible.backDialog.isShowing()) {
            invisible.backDialog.dismiss();
        }
    }
}
