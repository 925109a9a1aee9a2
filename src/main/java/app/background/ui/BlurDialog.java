/*
 * Confirms leaving the blur screen: the left button closes the activity's exit dialog and finishes
 * the activity, and the right button only closes the dialog so the user stays.
 */
package app.background.ui;

import android.app.Activity;

import com.mibenex.emoji.BlurBackgroundActivity;

import app.editor.CustomAlertDialog;

public class BlurDialog extends CustomAlertDialog {
    public final BlurBackgroundActivity blurActivity;

    public BlurDialog(BlurBackgroundActivity activity, Activity hostActivity, String headerTxt, String contentTxt,
               boolean isBackEnabled) {
        super(hostActivity, headerTxt, contentTxt, isBackEnabled);
        this.blurActivity = activity;
    }

    @Override
    public void onLeftClick() {
        // The isShowing check means an already closed dialog is not dismissed again, and finish
        // still runs either way.
        if (this.blurActivity.exitDialog.isShowing()) {
            this.blurActivity.exitDialog.dismiss();
        }
        this.blurActivity.finish();
    }

    @Override
    public void onRightClick() {
        if (this.blurActivity.exitDialog.isShowing()) {
            this.blurActivity.exitDialog.dismiss();
        }
    }
}
