package app.photoframe;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

/**
 * Implements GalleryAdapter.GalleryListener, holding the editor activity; declares no methods.
 */
public class EditPhotoBridge implements GalleryAdapter.GalleryListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public EditPhotoBridge(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        this.activity = activity;
    }


}
