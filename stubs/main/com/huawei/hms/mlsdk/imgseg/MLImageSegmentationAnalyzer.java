/* Stand-in for Huawei ML Kit body segmentation (not served here): keys out the colour of the picture's corner. */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class MLImageSegmentationAnalyzer {
    /** Largest per-channel difference from the corner colour that still counts as backdrop. */
    private static final int TOLERANCE = 48;

    /**
     * Ignores the setting, whereas the kit's setting picks the segmentation type and results.
     */
    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    /**
     * The foreground is a copy of the picture whose pixels close to its top-left corner colour are
     * transparent; a missing or empty picture fails.
     */
    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Bitmap source = frame == null ? null : frame.readBitmap();
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return new Task<>(null, new IllegalArgumentException("No picture to analyse."));
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int corner = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Math.abs(Color.red(p) - Color.red(corner)) <= TOLERANCE
                    && Math.abs(Color.green(p) - Color.green(corner)) <= TOLERANCE
                    && Math.abs(Color.blue(p) - Color.blue(corner)) <= TOLERANCE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, width, 0, 0, width, height);
        return new Task<>(new MLImageSegmentation(foreground), null);
    }

    /**
     * Empty; the kit's stop releases the analyzer.
     */
    public void stop() throws IOException {
    }
}
