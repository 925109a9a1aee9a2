package app.ads.ui;

import com.hb.picsview.photo.editor.Activity_Share;

/**
 * Empty listener: the constructor keeps nothing and a() does nothing.
 */
public class ShareAdListener extends d.h.b.a.a.q.a_2 {
    public ShareAdListener(Activity_Share share) {

    }

    @Override
    public void a() {

    }
}
