/*
 * Failure handler for an image segmentation task. It leaves originalBitmap unchanged and copies
 * the input bitmap into patternBitmap. It then stops the analyzer, reloads the image and enters
 * erase mode, the same steps the success handler takes after it has a foreground.
 */
package app.editor;

import android.graphics.Bitmap;

import com.lorlalin.photocut.focus.CutCutActivity;
import com.huawei.hmf.tasks.OnFailureListener;

import java.io.IOException;

public class SegmentationFailureListener implements OnFailureListener {
    public final CutCutActivity activity;
    public final Bitmap bitmap;

    public SegmentationFailureListener(CutCutActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure(Exception e) {
        // copy with true gives a mutable bitmap, so later edits to patternBitmap leave the input
        // bitmap alone.
        activity.patternBitmap = bitmap.copy(bitmap.getConfig(), true);
        if (activity.segmentationAnalyzer != null) {
            try {
                // An IOException from stop is ignored, so the image still loads and erase mode is
                // still selected.
                activity.segmentationAnalyzer.stop();
            } catch (IOException ignored) {}
        }
        activity.loadOriginalImage();
        CutCutActivity.selectEraseMode(activity);
    }
}
