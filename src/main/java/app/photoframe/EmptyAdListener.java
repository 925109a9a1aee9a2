/*
 * Listener for ad SDK initialization that does nothing on completion; it does not keep the
 * activity passed to its constructor.
 */
package app.photoframe;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class EmptyAdListener implements OnInitializationCompleteListener {
    public EmptyAdListener(ACT_PHOTO_FRAME_EDIT_PHOTO photoFrameEditPhoto) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
