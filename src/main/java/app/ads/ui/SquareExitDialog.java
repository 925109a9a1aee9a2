/*
 * Exit confirmation built on CustomAlertDialog for Activity_Square. The left button closes
 * exitDialog and finishes the activity, while the right button only closes the dialog.
 */
package app.ads.ui;

import android.app.Activity;

import com.hb.picsview.photo.editor.Activity_Square;

import app.editor.CustomAlertDialog;

public class SquareExitDialog extends CustomAlertDialog {
    public final Activity_Square square;

    public SquareExitDialog(Activity_Square square, Activity activity, String title, String exitText, boolean flag) {
        super(activity, title, exitText, flag);
        this.square = square;
    }

    @Override
    public void onLeftClick() {
        if (square.exitDialog.isShowing()) {
            square.exitDialog.dismiss();
        }
        // Runs even when the dialog was already closed, so the left button always ends the
        // activity.
        square.finish();
    }

    @Override
    public void onRightClick() {
        if (square.exitDialog.isShowing()) {
            square.exitDialog.dismiss();
        }
    }
}
