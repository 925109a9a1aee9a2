package app.background.ui;

import android.view.ViewGroup;

import com.mibenex.emoji.EmojiBackgroundActivity;

// Sizes the main frame to the full width and the original bitmap's aspect ratio.
public class EmojiLayoutRunnable implements Runnable {
    public final EmojiBackgroundActivity.LayoutListener activity;

    public EmojiLayoutRunnable(EmojiBackgroundActivity.LayoutListener listener) {
        this.activity = listener;
    }

    @Override
    public void run() {
        activity.activity.cacheSize = activity.activity.mainFrame.getWidth();
        // Width is stored first because the height uses it. Integer division truncates: a 1080 px
        // frame with a 1000x1500 bitmap gives 1620. The frame must be laid out and the bitmap
        // width nonzero.
        activity.activity.cacheOffset = (activity.activity.originalBitmap.getHeight() * activity.activity.cacheSize) / activity.activity.originalBitmap.getWidth();
        ViewGroup.LayoutParams params = activity.activity.mainFrame.getLayoutParams();
        params.height = activity.activity.cacheOffset;
        params.width = activity.activity.cacheSize;
        activity.activity.mainFrame.setLayoutParams(params);
    }
}
