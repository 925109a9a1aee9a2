package app.sticker;

/** The editor a sticker grid hands the chosen sticker file to (Activity_Square.addImageStickerFromPath). */
public interface SquareImageCallback {
}
