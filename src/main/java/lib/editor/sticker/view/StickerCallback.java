package lib.editor.sticker.view;

/** Told of a StickerView's events; the editors need none yet. */
public interface StickerCallback {
}
