package app.ads.ui;

import com.hb.picsview.photo.editor.Activity_Square;

/**
 * Empty listener: the constructor keeps nothing and a() does nothing.
 */
public class SquareAdListener implements d.h.b.a.a.v.c_2 {
    public SquareAdListener(Activity_Square square) {

    }

    @Override
    public void a(d.h.b.a.a.v.b_2 initializationStatus) {

    }
}
