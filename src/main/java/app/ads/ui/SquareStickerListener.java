/*
 * Sticker callbacks for Activity_Square, reached through StickerCallbacks.square. Selecting moves
 * edit mode from the current selectedSticker to the tapped one and brings it forward. Removing
 * drops the sticker stored in this listener from the list and container, and taps are ignored.
 */
package app.ads.ui;

import app.sticker.EditableSticker;
import com.hb.picsview.photo.editor.Activity_Square.StickerCallbacks;

public class SquareStickerListener implements EditableSticker.StickerOperationListener {
    public final StickerCallbacks outer;
    public final EditableSticker sticker;

    public SquareStickerListener(StickerCallbacks outer, EditableSticker sticker) {
        this.outer = outer;
        this.sticker = sticker;
    }

    @Override
    public void onSelect(EditableSticker sticker) {
        // Needs selectedSticker to be non-null; the old sticker leaves edit mode before the field
        // is replaced.
        outer.square.selectedSticker.setInEdit(false);
        outer.square.selectedSticker = sticker;
        sticker.setInEdit(true);
        outer.square.selectedSticker.bringToFront();
    }

    @Override
    public void onRemove() {
        outer.square.stickerViews.remove(sticker);
        outer.square.stickerContainer.removeView(sticker);
    }

    @Override
    public void onTap(EditableSticker sticker) {

    }
}
