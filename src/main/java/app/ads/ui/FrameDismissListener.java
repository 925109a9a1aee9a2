/*
 * Click listener that only dismisses the dialog it was given; the Act_SelectPhotoFrame argument is
 * accepted but not kept.
 */
package app.ads.ui;

import android.app.Dialog;
import android.view.View;

import com.hb.picsview.photo.editor.Act_SelectPhotoFrame;

public class FrameDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public FrameDismissListener(Act_SelectPhotoFrame frame, final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
