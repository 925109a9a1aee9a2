/*
 * Fills a slot that needs an initialization-complete listener but does nothing: the
 * Activity_Square argument is dropped and the status passed to onInitializationComplete is
 * ignored.
 */
package app.ads.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.hb.picsview.photo.editor.Activity_Square;

/**
 * Empty listener: the constructor keeps nothing and onInitializationComplete() does nothing.
 */
public class SquareAdListener implements OnInitializationCompleteListener {
    public SquareAdListener(Activity_Square square) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
