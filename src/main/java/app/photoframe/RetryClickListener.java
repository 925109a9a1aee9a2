/*
 * Retry action for the sticker dialog's no-internet panel. With a network it hides the panel and
 * starts a fresh StickerLoadTask on the activity; otherwise it shows a long toast and leaves the
 * panel visible.
 */
package app.photoframe;

import android.view.View;
import android.widget.Toast;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;
import com.hb.picsview.photo.editor.R;

import app.ads.ui.PicsViewApp;

public class RetryClickListener implements View.OnClickListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public RetryClickListener(ACT_PHOTO_FRAME_EDIT_PHOTO photoFrameEditPhoto) {
        this.activity = photoFrameEditPhoto;
    }

    @Override
    public void onClick(View view) {
        if (PicsViewApp.isNetworkAvailable(this.activity.getApplicationContext())) {
            // The panel is hidden before loading starts.
            this.activity.stickerDialog.findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
            // A new inner-class task is built for each retry, bound to this activity, because an
            // AsyncTask instance can execute only once.
            this.activity.new StickerLoadTask().execute();
            return;
        }
        Toast.makeText(this.activity, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }
}
