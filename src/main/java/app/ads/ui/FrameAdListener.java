package app.ads.ui;

import com.google.android.gms.ads.AdListener;
import com.hb.picsview.photo.editor.Act_SelectPhotoFrame;

/**
 * Empty listener: the constructor keeps nothing and onAdClosed() does nothing.
 */
public class FrameAdListener extends AdListener {
    public FrameAdListener(Act_SelectPhotoFrame frame) {

    }

    @Override
    public void onAdClosed() {

    }
}
