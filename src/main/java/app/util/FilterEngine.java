/*
 * Static helpers for the editors: bitmap scaling, flipping and decoding, view offsets, zip
 * extraction, and a factory that turns a FilterType into a GPUImage filter. The methods cache
 * nothing between calls and build fresh objects each time. The two static fields are shared by
 * every screen for as long as the process lives.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.filters.model.FilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/** Bitmap and file helpers shared by the editors. */
public class FilterEngine {
    /** The last picture the frame editor captured for saving. */
    public static Bitmap currentBitmap;
    /** The saved backgrounds listed offline. */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Filtering is on for smoother results. The aspect ratio is not kept, so scaling 400x300 to
     * 200x200 squashes the picture.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap flipBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 mirrors the picture along that axis, and createBitmap returns the mirrored
        // pixels at the same size. Setting both flags amounts to a 180-degree turn.
        matrix.preScale(horizontal ? -1.0f : 1.0f, vertical ? -1.0f : 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The view's left edge in its window, to bring a touch into the view's own space. */
    public static int getLeftOffset(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    /**
     * Measures the top edge the same way; each call reads the view's current place, so the value
     * doesn't go stale after a layout change.
     */
    public static int getTopOffset(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    public static Bitmap decodeBitmap(String path) {
        // Decodes at full resolution, with no sub-sampling and no EXIF turn. BitmapFactory gives
        // null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the picture at uri, sub-sampled by powers of two while it stays at least
     * maxWidth x maxHeight (a size of 0 keeps it whole), and turned upright by its EXIF
     * orientation. Null when it can't be decoded.
     */
    public static Bitmap loadScaled(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions. The uri is opened three times because each
            // decode, and the EXIF read, consumes its stream.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Doubles while the next halving still meets both limits. Example: a 4000x3000 picture
            // with limits of 1000x1000 halves to 2000x1500, so the size becomes 2; the next step
            // gives 1000x750, and 750 < 1000 stops it, so 2000x1500 is decoded. A failed bounds
            // read leaves the sizes negative and keeps 1.
            while (maxWidth > 0 && maxHeight > 0
                    && options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int orientation;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            // Only the three pure turns are handled. A mirrored or transposed EXIF value, like a
            // missing tag, leaves the picture as decoded.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // For 90 and 270 degrees the turned copy swaps width and height.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Extracts every entry of the zip file into the folder destDir; a failure is logged. */
    public static void unzip(String zipPath, String destDir) {
        // Created first, so entries that have no directory entry of their own still have a place
        // to go.
        File dest = new File(destDir);
        dest.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names are paths relative to destDir; folders inside a name are created
                // through getParentFile.
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                // An existing file of the same name is overwritten.
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read stops at the end of the current entry, not the archive, so each file
                    // gets only its own bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // An error ends extraction at that entry. Files already written stay, and the caller
            // is not told.
            e.printStackTrace();
        }
    }

    /**
     * The GPU filter of one entry of the editor's filter strip. WHITE_BALANCE is neutral (the
     * strip's "ORIGINAL"); the I_* looks are small chains of colour adjustments.
     */
    public static GPUImageFilter applyFilter(Context context, FilterType type) {
        // Each chain runs in the order listed. In GPUImage's terms, saturation 1.0 and brightness
        // 0 are neutral, RGB values multiply the red, green and blue channels, and sepia intensity
        // runs from 0 to 1. Example: I_LORDKELVIN's (1.2, 1.05, 0.8) turns a mid grey of 0.5 into
        // red 0.6, green 0.525 and blue 0.4, a warm cast. Each call returns new filter objects.
        switch (type) {
            case I_1977:
                return group(new GPUImageSaturationFilter(1.3f), new GPUImageRGBFilter(1.1f, 1.0f, 1.05f), new GPUImageBrightnessFilter(0.05f));
            case I_AMARO:
                return group(new GPUImageSaturationFilter(1.35f), new GPUImageBrightnessFilter(0.08f), new GPUImageRGBFilter(1.0f, 1.0f, 1.1f));
            case I_BRANNAN:
                return group(new GPUImageSepiaToneFilter(0.5f), new GPUImageSaturationFilter(1.2f));
            case I_EARLYBIRD:
                return group(new GPUImageSepiaToneFilter(0.3f), vignette());
            case I_HEFE:
                return group(new GPUImageSaturationFilter(1.4f), vignette());
            case I_HUDSON:
                return group(new GPUImageRGBFilter(0.9f, 1.0f, 1.2f), new GPUImageBrightnessFilter(0.05f));
            case I_INKWELL:
                return group(new GPUImageGrayscaleFilter(), new GPUImageBrightnessFilter(0.05f));
            case I_LOMO:
                return group(new GPUImageSaturationFilter(1.5f), vignette());
            case I_LORDKELVIN:
                return group(new GPUImageRGBFilter(1.2f, 1.05f, 0.8f));
            case I_NASHVILLE:
                return group(new GPUImageRGBFilter(1.15f, 1.0f, 0.9f), new GPUImageBrightnessFilter(0.1f));
            case I_RISE:
                return group(new GPUImageBrightnessFilter(0.1f), new GPUImageSepiaToneFilter(0.15f));
            case I_SIERRA:
                return group(new GPUImageSaturationFilter(0.8f), new GPUImageSepiaToneFilter(0.2f), new GPUImageBrightnessFilter(0.05f));
            case I_SUTRO:
                return group(new GPUImageSaturationFilter(0.7f), new GPUImageSepiaToneFilter(0.2f), vignette());
            case I_TOASTER:
                return group(new GPUImageRGBFilter(1.2f, 1.0f, 0.85f), vignette());
            case I_VALENCIA:
                return group(new GPUImageSepiaToneFilter(0.25f), new GPUImageBrightnessFilter(0.05f), new GPUImageSaturationFilter(1.1f));
            case I_XPROII:
                return group(new GPUImageSaturationFilter(1.3f), new GPUImageRGBFilter(1.1f, 1.05f, 0.85f), vignette());
            case MONOCHROME:
                // Full intensity, tinting towards the colour (0.6, 0.45, 0.3), given as red, green
                // and blue.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f});
            case VIGNETTE:
                return vignette();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter(1.0f);
            case WHITE_BALANCE:
            // Any type without its own case also gets the neutral white balance.
            default:
                return new GPUImageWhiteBalanceFilter();
        }
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        // The filters are copied into an ArrayList, a resizable list, instead of handing over the
        // fixed-size view that Arrays.asList returns.
        return new GPUImageFilterGroup(new ArrayList<>(Arrays.asList(filters)));
    }

    private static GPUImageFilter vignette() {
        // The centre (0.5, 0.5) is the middle of the image in texture coordinates and the colour
        // is black. Darkening starts at a distance of 0.3 from the centre and is full at 0.75.
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
    }

    /** The asset picture name scaled to size[0] x size[1] (a lookup filter's texture); null when it can't be read. */
    public static Bitmap loadTextureBitmap(Context context, int[] size, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // size needs at least two values. A picture that decodes to null yields null without
            // scaling.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
