/*
 * A one-method callback interface; whoever implements it decides what deselecting the current
 * sticker does.
 */
package app.sticker;

/** Ends editing of the sticker being edited. */
public interface StickerEditListener {
    void deselect();
}
