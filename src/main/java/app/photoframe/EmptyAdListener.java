package app.photoframe;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import d.h.b.a.a.v.b_2;
import d.h.b.a.a.v.c_2;

/**
 * Initialization callback that ignores the status; the activity argument is not stored.
 */
public class EmptyAdListener implements c_2 {
    public EmptyAdListener(ACT_PHOTO_FRAME_EDIT_PHOTO photoFrameEditPhoto) {
    }

    @Override
    public void a(b_2 initializationStatus) {
    }
}
