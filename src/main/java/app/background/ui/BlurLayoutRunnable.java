/*
 * Works out the main frame's size and stores the width and height in the activity's spareOne and
 * spareTwo fields before it applies them, so other code can read both numbers afterwards.
 */
package app.background.ui;

import android.view.ViewGroup;

import com.mibenex.emoji.BlurBackgroundActivity;

// Sizes the main frame to the full width and the source bitmap's aspect ratio.
public class BlurLayoutRunnable implements Runnable {
    public final BlurBackgroundActivity.LayoutListener listener;

    public BlurLayoutRunnable(BlurBackgroundActivity.LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.spareOne = listener.activity.mainFrame.getWidth();
        // Integer division rounds down: a 1080-wide frame and a 1600x1200 bitmap give
        // 1200*1080/1600 = 810. The bitmap width must not be zero.
        listener.activity.spareTwo = (listener.activity.sourceBitmap.getHeight() * listener.activity.spareOne) / listener.activity.sourceBitmap.getWidth();
        ViewGroup.LayoutParams params = listener.activity.mainFrame.getLayoutParams();
        params.height = listener.activity.spareTwo;
        params.width = listener.activity.spareOne;
        listener.activity.mainFrame.setLayoutParams(params);
    }
}
