/*
 * Success handler for an image segmentation task. When a foreground bitmap comes back, it becomes
 * originalBitmap. Then, like the failure handler, the handler makes a mutable copy of the input as
 * patternBitmap, stops the analyzer, reloads the image and selects erase mode.
 */
package app.editor;

import android.graphics.Bitmap;

import com.lorlalin.photocut.focus.CutCutActivity;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;

import java.io.IOException;

public class SegmentationSuccessListener implements OnSuccessListener<MLImageSegmentation> {
    public final CutCutActivity activity;
    public final Bitmap bitmap;

    public SegmentationSuccessListener(CutCutActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(MLImageSegmentation segmentation) {
        // A null result or a null foreground leaves originalBitmap unchanged, so the later steps
        // work on the previous bitmap.
        if (segmentation != null && segmentation.getForeground() != null) {
            activity.originalBitmap = segmentation.getForeground();
        }
        // patternBitmap is copied from the input bitmap, not from the foreground.
        activity.patternBitmap = bitmap.copy(bitmap.getConfig(), true);
        if (activity.segmentationAnalyzer != null) {
            try {
                // A failure to stop is swallowed so that loading and the mode switch still happen.
                activity.segmentationAnalyzer.stop();
            } catch (IOException ignored) {}
        }
        activity.loadOriginalImage();
        CutCutActivity.selectEraseMode(activity);
    }
}
