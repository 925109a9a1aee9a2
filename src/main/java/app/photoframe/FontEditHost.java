/*
 * Keeps the frame editor so FontAdapter's listener can reach it. The class adds no behaviour
 * beyond storing that reference.
 */
package app.photoframe;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

/**
 * Font strip listener: FontAdapter hands the picked font to activity.applyTextStyle.
 */
public class FontEditHost implements FontAdapter.FontListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public FontEditHost(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        this.activity = activity;
    }
}
