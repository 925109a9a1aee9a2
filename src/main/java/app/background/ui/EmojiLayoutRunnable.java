/*
 * Derives the main frame's size from its current width and stores the width and height in the
 * activity's cacheSize and cacheOffset fields before applying them as layout params.
 */
package app.background.ui;

import android.view.ViewGroup;

import com.mibenex.emoji.EmojiBackgroundActivity;

// Sizes the main frame to the full width and the original bitmap's aspect ratio.
public class EmojiLayoutRunnable implements Runnable {
    public final EmojiBackgroundActivity.LayoutListener listener;

    public EmojiLayoutRunnable(EmojiBackgroundActivity.LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.cacheSize = listener.activity.mainFrame.getWidth();
        // Integer division rounds down: a 720-wide frame and a 1000x1500 bitmap give 1500*720/1000
        // = 1080. The bitmap width must not be zero.
        listener.activity.cacheOffset = (listener.activity.originalBitmap.getHeight() * listener.activity.cacheSize) / listener.activity.originalBitmap.getWidth();
        ViewGroup.LayoutParams params = listener.activity.mainFrame.getLayoutParams();
        params.height = listener.activity.cacheOffset;
        params.width = listener.activity.cacheSize;
        listener.activity.mainFrame.setLayoutParams(params);
    }
}
