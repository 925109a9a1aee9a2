/*
 * Confirms leaving the emoji background screen: the left button closes the activity's exit dialog
 * and finishes the activity, and the right button only closes the dialog so the user stays.
 */
package app.background.ui;

import android.app.Activity;

import com.mibenex.emoji.EmojiBackgroundActivity;

import app.editor.CustomAlertDialog;

public class EmojiDialog extends CustomAlertDialog {
    public final EmojiBackgroundActivity emojiActivity;

    public EmojiDialog(EmojiBackgroundActivity activity, Activity hostActivity, String headerTxt, String contentTxt,
                boolean isBackEnabled) {
        super(hostActivity, headerTxt, contentTxt, isBackEnabled);
        this.emojiActivity = activity;
    }

    @Override
    public void onLeftClick() {
        // The isShowing check means an already closed dialog is not dismissed again, and finish
        // still runs either way.
        if (this.emojiActivity.exitDialog.isShowing()) {
            this.emojiActivity.exitDialog.dismiss();
        }
        this.emojiActivity.finish();
    }

    @Override
    public void onRightClick() {
        if (this.emojiActivity.exitDialog.isShowing()) {
            this.emojiActivity.exitDialog.dismiss();
        }
    }
}
