/*
 * Loads the photo at activity.imagePath, scaled toward the screen size and turned upright from its
 * EXIF orientation, and stores it as activity.originalBitmap. Decoding and rotation run on
 * whatever thread calls run, while the toast, finish and analyzer setup are posted through
 * runOnUiThread. A bitmap that cannot be decoded ends the activity with RESULT_CANCELED. Otherwise
 * an asynchronous body segmentation of that bitmap starts, and SegmentationSuccessListener or
 * SegmentationFailureListener receives the outcome along with the same bitmap.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.Toast;

import com.lorlalin.photocut.focus.CutCutActivity;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.File;

public class ImageSegmentationRunnable implements Runnable {
    public final CutCutActivity activity;

    public ImageSegmentationRunnable(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        String filePath = activity.imagePath;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bitmapOptions);
        // The target is the screen size, so a larger photo is decoded at a power-of-two fraction.
        int width = activity.screenWidth;
        int height = activity.screenHeight;

        // When screenHeight is -1, the image's own height becomes the limit. halfHeight can then
        // never reach it, so the loop below never doubles and the photo is decoded at full size.
        if (height == -1) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            height = options.outHeight;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int realHeight = options.outHeight;
        int realWidth = options.outWidth;
        int inSampleSize = 1;
        // Example: a 4032x3024 photo with a 720x1280 target gives halves 2016 and 1512. Both reach
        // the target at 1, so inSampleSize becomes 2; then 1512/2=756 is below 1280, so the loop
        // stops and the photo decodes at about 2016x1512. Whenever the loop doubles, both decoded
        // sides stay at or above their targets.
        if (realHeight > height || realWidth > width)
        {
            final int halfHeight = realHeight / 2;
            final int halfWidth = realWidth / 2;
            while ((halfHeight / inSampleSize) >= height
                    && (halfWidth / inSampleSize) >= width)
                inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        // EXIF image orientation
        int rotate = 0;
        // A failure reading EXIF is only printed, leaving rotate at 0 so the photo is decoded
        // unrotated. Orientations other than the three plain rotations, such as mirrored ones,
        // also leave it at 0.
        try {
            File imageFile = new File(filePath);
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif
                    .getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rotate > 0) {
            Matrix matrix = new Matrix();
            // The rotated copy is built with filtering from a bitmap decoded with the same sample
            // size and config as the unrotated path.
            matrix.postRotate(rotate);
            Bitmap img = BitmapFactory.decodeFile(filePath, options);
            // An undecodable picture stays null for the check below.
            bitmap = img == null ? null : Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                    img.getHeight(), matrix, true); // rotating bitmap

        } else {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }

        // Set before the post so the UI-thread code below reads this bitmap, and the segmentation
        // listeners receive that same instance.
        activity.originalBitmap = bitmap;
        if (activity.originalBitmap != null) {
            Log.d("resizedBitmap", "resizedBitmap : w" + activity.originalBitmap.getWidth() + " h " + activity.originalBitmap.getHeight());
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (activity.originalBitmap == null) {
                    Toast.makeText(activity, "Image may be corrupted", Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                } else {
                    activity.segmentationAnalyzer = MLAnalyzerFactory.getInstance()
                            .getImageSegmentationAnalyzer(new MLImageSegmentationSetting.Factory().setExact(true)
                                    .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG).setScene(2).create());
                    final MLFrame mlFrame = MLFrame.fromBitmap(activity.originalBitmap);
                    final CutCutActivity cutActivity = activity;
                    final Bitmap originalBitmap = activity.originalBitmap;
                    Task<MLImageSegmentation> task = activity.segmentationAnalyzer.asyncAnalyseFrame(mlFrame);
                    task.addOnSuccessListener(new SegmentationSuccessListener(cutActivity, originalBitmap)).addOnFailureListener(new SegmentationFailureListener(cutActivity, originalBitmap));
                }


            }
        });
    }
}
