package app.background.ui;

import android.view.ViewGroup;

import com.mibenex.emoji.BlurBackgroundActivity;

// Sizes the main frame to the full width and the source bitmap's aspect ratio.
public class BlurLayoutRunnable implements Runnable {
    public final BlurBackgroundActivity.LayoutListener activity;

    public BlurLayoutRunnable(BlurBackgroundActivity.LayoutListener listener) {
        this.activity = listener;
    }

    @Override
    public void run() {
        activity.activity.spareOne = activity.activity.mainFrame.getWidth();
        // Width is stored first because the height uses it. Integer division truncates: a 1080 px
        // frame with a 1000x1500 bitmap gives 1620. The frame must be laid out and the bitmap
        // width nonzero.
        activity.activity.spareTwo = (activity.activity.sourceBitmap.getHeight() * activity.activity.spareOne) / activity.activity.sourceBitmap.getWidth();
                ViewGroup.LayoutParams params = activity.activity.mainFrame.getLayoutParams();
                params.height = activity.activity.spareTwo;
                params.width = activity.activity.spareOne;
                activity.activity.mainFrame.setLayoutParams(params);
    }
}
