package app.ads.ui;

import com.hb.picsview.photo.editor.Act_SelectPhotoFrame;

/**
 * Empty listener: the constructor keeps nothing and a() does nothing.
 */
public class FrameAdListener extends d.h.b.a.a.q.a_2 {
    public FrameAdListener(Act_SelectPhotoFrame frame) {

    }

    @Override
    public void a() {

    }
}
