/*
 * Click handler that closes the activity's stickerDialog. It reads the field at click time, so it
 * acts on whichever dialog the activity holds then.
 */
package app.photoframe;

import android.view.View;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

/**
 * Close button of the sticker dialog.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public CloseDialogListener(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Checked first so a click on an already closed dialog does nothing.
        if (activity.stickerDialog.isShowing()) {
            activity.stickerDialog.dismiss();
        }
    }
}
