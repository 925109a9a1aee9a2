/*
 * Reuses StickerAdapter's offline rows and changes only where a tap goes: select casts the
 * callback to the frame editor.
 */
package app.sticker;

import android.content.Context;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import java.util.ArrayList;

/**
 * The stickers already downloaded (offline), for the frame editor. A tap hands the sticker file
 * straight to ACT_PHOTO_FRAME_EDIT_PHOTO.onStickerSelected.
 */
public class BackgroundAdapter extends StickerAdapter {

    public BackgroundAdapter(Context context, int layoutId, ArrayList<String> items, SquareImageCallback callback) {
        super(context, layoutId, items, callback);
    }

    /**
     * The callback passed in must be an ACT_PHOTO_FRAME_EDIT_PHOTO, or this cast throws at tap
     * time.
     */
    @Override
    public void select(String path) {
        ((ACT_PHOTO_FRAME_EDIT_PHOTO) callback).onStickerSelected(path);
    }
}
