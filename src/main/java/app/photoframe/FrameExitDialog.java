/*
 * Binds the two buttons of CustomAlertDialog to the frame editor. The constructor passes the
 * labels and cancel flag to the base dialog, and keeps the editor so the button handlers can reach
 * its exitDialog and finish.
 */
package app.photoframe;

import android.app.Activity;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import app.editor.CustomAlertDialog;

/**
 * Exit confirmation: the left button dismisses exitDialog and finishes the activity, and the right
 * one only dismisses.
 */
public class FrameExitDialog extends CustomAlertDialog {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public FrameExitDialog(ACT_PHOTO_FRAME_EDIT_PHOTO photoFrameEditPhoto, Activity activity, String left, String right, boolean cancellable) {
        super(activity, left, right, cancellable);
        this.activity = photoFrameEditPhoto;
    }

    @Override
    public void onLeftClick() {
        // This acts on the activity's exitDialog field, not necessarily on this dialog instance.
        if (this.activity.exitDialog.isShowing()) {
            this.activity.exitDialog.dismiss();
        }
        // finish runs whether or not the dialog was showing, so the left button always leaves the
        // screen.
        this.activity.finish();
    }

    @Override
    public void onRightClick() {
        if (this.activity.exitDialog.isShowing()) {
            this.activity.exitDialog.dismiss();
        }
    }
}
