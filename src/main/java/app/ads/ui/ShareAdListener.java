package app.ads.ui;

import com.google.android.gms.ads.AdListener;
import com.hb.picsview.photo.editor.Activity_Share;

/**
 * Empty listener: the constructor keeps nothing and onAdClosed() does nothing.
 */
public class ShareAdListener extends AdListener {
    public ShareAdListener(Activity_Share share) {

    }

    @Override
    public void onAdClosed() {

    }
}
