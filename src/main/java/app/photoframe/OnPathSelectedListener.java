/*
 * Callback that receives the absolute local path of a ready sticker file.
 */
package app.photoframe;

public interface OnPathSelectedListener {
    void onPathSelected(String path);
}
