/*
 * Builds a photo-template editor: a template folder supplies background, overlay and cut-out
 * images and an optional blend mask, and a person cut from a picked photo is placed over them.
 * onCreate builds a tabbed template list from the app-wide category data, then loads the folder
 * named by projectPath into static image views. onActivityResult reloads those views when another
 * template comes back, and replaces the person after a photo pick (through image segmentation) or
 * after a retouch. DownloadTemplateTask fetches and unpacks a template zip and loads the same
 * static views, reaching them without an activity reference. Saving draws the main frame into a
 * bitmap, crops it to its non-transparent box, writes a JPEG to DCIM and opens the share screen.
 */
package com.landaria.view.viewpager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlalin.photocut.focus.CutCutActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.bramerel.gallery.pro.GlobalAppData;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.landaria.view.viewpager.view.MaskableFrameLayout;

import app.ads.ui.PicsViewApp;
import app.editor.CustomAlertDialog;
import app.editor.SaveAlertDialog;
import app.util.FilterEngine;
import app.tabsync.ScrollState;
import app.tabsync.TabRecyclerSync;
import app.tabsync.TabSelectionListener;
import app.template.list.adapter.TemplateAdapter;
import app.template.list.adapter.TemplateEntry;
import app.template.list.adapter.TemplateGroup;
import frames.catalog.ui.FrameCategory;
import frames.catalog.ui.FrameItem;
import app.template.touch.ImageTouchListener;
import app.template.ui.AdLoadListener;
import app.template.ui.ExitAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Template views, the mask and the seek bar are static so that the static DownloadTemplateTask can
 * update them; they hold the views looked up by the most recently created instance, so onCreate
 * must run before anything that reads them.
 */
public class ActivityInvisible extends Activity {
    /**
     * Set once the main frame has been laid out; screenHeight is derived from screenWidth at 1440
     * per 1080, so a width of 1080 gives a height of 1440.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Masked frame shown only when the current template has a blend.webp; its mask is always
     * blendMask at the current sketchAlpha.
     */
    public static MaskableFrameLayout pipFrame;
    public FrameLayout mainFrame;
    public FrameLayout pipFrameLayout;
    /**
     * bgImageView receives the template's bg.webp and neonImageView its top.webp on every template
     * load.
     */
    public static AppCompatImageView bgImageView;
    public static AppCompatImageView neonImageView;
    /**
     * Both person views receive the same bitmap; mainImageView is hidden while a blend mask is in
     * use.
     */
    public static AppCompatImageView mainImageView;
    public static AppCompatImageView mainImageView2;


    /**
     * Shows the scaled picked photo; the size of its parent bounds how large the photo is decoded.
     */
    public AppCompatImageView previewImageView;
    public AppCompatImageView editorBackgroundView;
    public AppCompatImageView bgColorView;
    public AppCompatTextView saveButton;
    public AppCompatTextView retouchButton;

    /**
     * File path of the photo being edited, first from the Selected_Path extra and then from each
     * picker result; passed to the retouch screen.
     */
    public String selectedPath;
    /**
     * Index used at once into PicsViewApp.templateCategories, categoryIds and indexOffsets, so it
     * must be below the number of categories; it is 0 when the Position_Category extra is absent.
     */
    public static int selectedCategory;


    /**
     * Tapping this layout opens the photo picker when a network is available.
     */
    public LinearLayout pulsatorLayout;

    /**
     * Full-opacity blend image, kept so the mask can be rebuilt at a new opacity without decoding
     * the file again.
     */
    public static Bitmap sourceBlend;
    /**
     * sourceBlend redrawn at sketchAlpha; replaced each time the opacity or the template changes.
     */
    public static Bitmap blendMask;

    /**
     * Paint alpha for the mask, where 255 is fully opaque; it starts at 200, about 78% opacity,
     * and being static it keeps the user's last value across screens.
     */
    public static int sketchAlpha = 200;



    /**
     * Visible only while the template has a blend mask; releasing it rebuilds the mask.
     */
    public static SeekBar sketchSeekBar;

    /**
     * Start position in the flat adapter list of each template group, followed by the total count:
     * groups of 3, 5 and 2 entries give [0, 3, 8, 10].
     */
    public ArrayList<Integer> indexOffsets;

    /**
     * Returns a new ARGB_8888 bitmap of the same size with source drawn over a cleared, fully
     * transparent canvas using the given paint alpha, so every pixel's alpha is scaled by
     * alpha/255; at 200 an opaque pixel becomes alpha 200 and a half-transparent 128 becomes about
     * 100. The source bitmap is not changed, and each call allocates a full-size bitmap.
     */
    public static Bitmap applyAlpha(Bitmap source, int alpha) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * File URI of the last picked photo; written to the saved instance state.
     */
    public static Uri imageUri;
    /**
     * Blocking progress dialog for a photo pick; every outcome of the segmentation dismisses it.
     */
    public Dialog cutDialog;
    /**
     * These three request codes tell apart the results of the photo picker, the retouch screen and
     * the template screen in onActivityResult.
     */
    public int selectRequestCode = 2020;
    public int cutRequestCode = 202020;
    public int viewpagerRequestCode = 1000;


    /**
     * Application context set in onCreate; DownloadTemplateTask uses it for Glide, resources and
     * toasts because it holds no activity.
     */
    public static Context appContext;
    /**
     * Path of the zip being downloaded, built as PicsViewApp.defaultText, a separator and the
     * URL's file name; null after a failed download.
     */
    public static StringBuilder downloadPath;
    /**
     * Folder holding the current template's webp files: if getFileName returns t1.zip, onCreate
     * sets it to <defaultText>/t1, and a template result replaces it with the returned path.
     */
    public static String projectPath;
    /**
     * Created in onCreate; DownloadTemplateTask calls isShowing on it, so it must exist before
     * such a task finishes.
     */
    public static ProgressDialog loadingDialog;

    /**
     * Template zip URL from the start intent; its file name decides projectPath.
     */
    public static String pathLink;
    /**
     * Downloads the zip named by the first execute argument into PicsViewApp.defaultText on a
     * background thread; then, on the main thread, unpacks it beside the zip, deletes the zip and
     * reloads the template views from projectPath. It works only through static fields, so
     * onCreate must have set appContext, loadingDialog and the views first.
     */
    public static class DownloadTemplateTask extends AsyncTask<String, String, String> {

        /**
         * The parsed download URL; its file name also names the saved zip.
         */
        public URL fileUrl;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... url) {
            URLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                // Only url[0] is used; any further arguments are ignored.
                fileUrl = new URL(url[0]);
                connection = fileUrl.openConnection();
                connection.connect();
                // Reads through an 8 KB buffer.
                input = new BufferedInputStream(fileUrl.openStream(), 8192);

                File file = new File(PicsViewApp.defaultText);
                // Creates the download folder, with any missing parents, on first use.
                if (!file.exists()) file.mkdirs();

                downloadPath = new StringBuilder();
                downloadPath.append(PicsViewApp.defaultText)
                        .append(File.separator)
                        .append(PicsViewApp.getFileName(fileUrl));
                File zipFile=new File(downloadPath.toString());
                if(zipFile.isFile())zipFile.delete();

                output = new FileOutputStream(zipFile);
                byte data[] = new byte[1024];
                int count;
                // Copies until read returns -1 at end of stream; a read may return fewer than 1024
                // bytes, so only count bytes are written each time.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A failed download leaves no partial zip, and no path for onPostExecute to unpack.
                if (downloadPath != null) new File(downloadPath.toString()).delete();
                downloadPath = null;
            } finally {
                // Only HTTP and HTTPS connections are disconnected; other schemes skip this step.
                if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                if (input != null) try { input.close(); } catch (IOException ignored) {}
                if (output != null) try { output.close(); } catch (IOException ignored) {}
            }

            // Always returns null; onPostExecute tells a failed download by its null downloadPath.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Dismissed first so the dialog closes on both success and failure.
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            // After a failed download the template shown before stays, and the user is told.
            if (downloadPath == null) {
                Toast.makeText(appContext, R.string.internet_warning1, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Unpacks into a folder named like the zip without .zip, so <defaultText>/t1.zip
                // goes into <defaultText>/t1/.
                FilterEngine.unzip(downloadPath.toString(), downloadPath.toString().replace(".zip", "") + "/");
                // Reached only when unzip returns normally; an exception skips this and leaves the
                // zip on disk.
                new File(downloadPath.toString()).delete();
            } catch (Exception ex) {
            } finally {
                // The template is shown whether or not unpacking succeeded
                try {
                    // Reads projectPath, not downloadPath, so the views show whichever template
                    // projectPath names when this runs.
                    File file = new File(projectPath + "/blend.webp");
                    // A blend.webp switches to the masked layout, showing the pip frame and seek
                    // bar and hiding mainImageView; without one, the plain cut-out view is shown
                    // and the mask controls are hidden.
                    if (file.exists()) {
                        pipFrame.setVisibility(View.VISIBLE);
                        sketchSeekBar.setVisibility(View.VISIBLE);
                        mainImageView.setVisibility(View.GONE);
                        sourceBlend = FilterEngine.decodeBitmap(file.getAbsolutePath());
                        // The mask is drawn at the current seek bar opacity, so a new template
                        // keeps the strength the user chose.
                        blendMask = applyAlpha(sourceBlend, sketchAlpha);
                        pipFrame.setMask(new BitmapDrawable(appContext.getResources(), blendMask));
                    } else {
                        pipFrame.setVisibility(View.GONE);
                        sketchSeekBar.setVisibility(View.GONE);
                        mainImageView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                }

                // bg.webp and top.webp are loaded with disk caching on and the memory cache
                // skipped.
                Glide
                        .with(appContext)
                        .load(projectPath + "/bg.webp")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(bgImageView);

                Glide
                        .with(appContext)
                        .load(projectPath + "/top.webp")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(neonImageView);

                // A person already cut out takes priority over the template's own cut.webp.
                if (Activity_Viewpager.foregroundBitmap != null) {
                    mainImageView.setImageBitmap(Activity_Viewpager.foregroundBitmap);
                    mainImageView2.setImageBitmap(Activity_Viewpager.foregroundBitmap);
                } else {
                    Glide
                            .with(appContext)
                            .load(projectPath + "/cut.webp")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(mainImageView);
                    Glide
                            .with(appContext)
                            .load(projectPath + "/cut.webp")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(mainImageView2);
                }
            }
        }
    }



    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Retouch result: the edited cut-out arrives in GlobalAppData.cutBitmap, not in the
        // intent, and it also replaces the shared foregroundBitmap so later template loads keep
        // it.
        if (requestCode == cutRequestCode && RESULT_OK == resultCode && null != data) {

            if (GlobalAppData.cutBitmap != null) {
                Activity_Viewpager.foregroundBitmap = GlobalAppData.cutBitmap;
                mainImageView.setImageBitmap(Activity_Viewpager.foregroundBitmap);
                mainImageView2.setImageBitmap(Activity_Viewpager.foregroundBitmap);
            }
        }

        if (requestCode == viewpagerRequestCode && RESULT_OK == resultCode && null != data) {

            // Clears the flag that is set to true when the template screen is opened.
            PicsViewApp.isAdReady=false;

            // The returned folder becomes the current template; getExtras must be non-null and
            // hold a path entry.
            projectPath = data.getExtras().getString("path");
            try {
                File file = new File(projectPath + "/blend.webp");
                if (file.exists()) {
                    pipFrame.setVisibility(View.VISIBLE);
                    sketchSeekBar.setVisibility(View.VISIBLE);
                    mainImageView.setVisibility(View.GONE);
                    sourceBlend = FilterEngine.decodeBitmap(file.getAbsolutePath());
                    blendMask = applyAlpha(sourceBlend, sketchAlpha);
                    pipFrame.setMask(new BitmapDrawable(getResources(), blendMask));
                } else {
                    pipFrame.setVisibility(View.GONE);
                    sketchSeekBar.setVisibility(View.GONE);
                    mainImageView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }

            Glide
                    .with(this)
                    .load(projectPath + "/bg.webp")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(bgImageView);

            Glide
                    .with(this)
                    .load(projectPath + "/top.webp")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(neonImageView);

            // Unlike onCreate and DownloadTemplateTask, this branch always loads the template's
            // cut.webp into both person views, while Activity_Viewpager.foregroundBitmap stays
            // unchanged.
            Glide
                    .with(this)
                    .load(projectPath + "/cut.webp")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(mainImageView);
            Glide
                    .with(this)
                    .load(projectPath + "/cut.webp")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(mainImageView2);
            return;
        }





        // Photo pick result: shows a blocking dialog, decodes the photo at up to twice the preview
        // area, then cuts out the person asynchronously.
        if (requestCode == selectRequestCode && RESULT_OK == resultCode && null != data) {

            cutDialog = new Dialog(ActivityInvisible.this, R.style.AlertDialogDanger);
            cutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancellable, so the user waits for a segmentation callback or the failure
            // branch, which dismiss it.
            cutDialog.setCancelable(false);
            cutDialog.setCanceledOnTouchOutside(false);
            cutDialog.setContentView(R.layout.cutcut_progressview);
            cutDialog.show();

            // The picker returns a file path under imgUrl; new File throws if that extra is
            // missing.
            imageUri = Uri.fromFile(new File(data.getStringExtra("imgUrl")));
            selectedPath = data.getStringExtra("imgUrl");
            if (imageUri != null) {
                // The preview parent is measured on the first pick and the size is reused
                // afterwards; both values are also saved with the instance state.
                if (maxWidth == null) {
                    maxWidth = ((View) previewImageView.getParent()).getWidth();
                }
                if (maxHeight == null) {
                    maxHeight = ((View) previewImageView.getParent()).getHeight();
                }

                Pair<Integer, Integer> size = new Pair<>(maxWidth, maxHeight);
                Log.i("CaptureImage", "height " + size.second + ", width " + size.first);
                // These locals double the measured size, while the fields keep the undoubled
                // values: a 540x720 preview area lets the photo decode at up to 1080x1440.
                int maxHeight = size.second * 2;
                int maxWidth = size.first * 2;

                // When this returns null, no segmentation runs and the please-select-picture toast
                // is shown below.
                sourceBitmap = FilterEngine.loadScaled(this, imageUri, maxWidth, maxHeight);
                if (sourceBitmap != null) Log.i("CaptureImage", "width " + sourceBitmap.getWidth() + ", height " + sourceBitmap.getHeight());
                previewImageView.setImageBitmap(sourceBitmap);
            }

            // Exact mode is requested; only the result's foreground bitmap is read.
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(0)
                    .setExact(true)
                    .create();
            // The analyzer of an earlier pick is stopped before this pick's replaces it.
            if (segmentationAnalyzer != null) try { segmentationAnalyzer.stop(); } catch (IOException ignored) {}
            segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

            boolean isSelected = sourceBitmap != null;

            if (isSelected) {
                MLFrame frame = new MLFrame.Creator().setBitmap(sourceBitmap).create();

                // The listeners run once analysis finishes, after this method has returned; each
                // of them dismisses cutDialog.
                Task<MLImageSegmentation> task = segmentationAnalyzer.asyncAnalyseFrame(frame);
                task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                        // A null result is handled like a failure: dialog dismissed and a toast.
                        if (mlImageSegmentation != null) {
                            // Also stored in Activity_Viewpager.foregroundBitmap, so later template
                            // loads keep the new person instead of the first one.
                            foregroundBitmap = Activity_Viewpager.foregroundBitmap = mlImageSegmentation.getForeground();
                            mainImageView.setImageBitmap(foregroundBitmap);
                            mainImageView2.setImageBitmap(foregroundBitmap);
                            if (cutDialog.isShowing()) cutDialog.dismiss();

                        } else {
                            if (cutDialog.isShowing()) cutDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (cutDialog.isShowing()) cutDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                if (cutDialog.isShowing()) {
                    cutDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Writes the activity's photoBitmap to DCIM as a quality-100 JPEG named from the address_file
     * string and the current time in milliseconds, cropped to the smallest rectangle holding every
     * pixel whose ARGB value is not 0. Returns that path, or an empty string when the file cannot
     * be opened or writing fails; a write failure also deletes the partial file. It runs on
     * SaveImageTask's background thread and touches no views.
     */
    public static String saveCroppedPhoto(ActivityInvisible mContext) {
        String fileName = Environment.getExternalStorageDirectory().toString() + "/DCIM/"
                +mContext.getString(R.string.address_file)+System.currentTimeMillis() + ".jpg";
        File croppedImageFile = new File(fileName);
        File saveFolder = croppedImageFile.getParentFile();
        // The mkdirs result is not checked; a folder that cannot be created surfaces as
        // FileNotFoundException below.
        saveFolder.mkdirs();
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(fileName);
            Bitmap whatItLooksLike = mContext.photoBitmap;


            // Find the bounding box of the non-transparent pixels
            int minxs, minys, maxxs, maxys;
            int w = whatItLooksLike.getWidth();
            int h = whatItLooksLike.getHeight();
            minxs = w;
            minys = h;
            maxxs = 0;
            maxys = 0;
            // Only the value 0, fully transparent black, counts as empty; a transparent pixel with
            // any colour bits set still counts as content.
            int colourCombo = 0x00;
            // Calls getPixel once for every pixel, so work grows with width times height: a
            // 1080x1440 frame takes 1,555,200 calls.
            for (int x = 0; x < whatItLooksLike.getWidth(); x++)
                for (int y = 0; y < whatItLooksLike.getHeight(); y++)
                    if (whatItLooksLike.getPixel(x, y) != colourCombo) {
                        if (minys > y)
                            minys = y;
                        if (maxys < y)
                            maxys = y;

                        if (minxs > x)
                            minxs = x;
                        if (maxxs < x)
                            maxxs = x;
                    }
            // Bounds are inclusive, so minxs 10 and maxxs 109 give w 100. With no content pixels
            // minxs stays at the full width and maxxs at 0, making w equal to 1 minus the width,
            // zero or less, and the uncropped bitmap is kept.
            w = maxxs - minxs + 1;
            h = maxys - minys + 1;
            if (w <= 0 || h <= 0)
                whatItLooksLike = whatItLooksLike;
            else
                whatItLooksLike = Bitmap.createBitmap(whatItLooksLike, minxs,
                        minys, w, h);

            // A false return from compress becomes an IOException, so the caller gets an empty
            // path and the partial file is deleted.
            if (!whatItLooksLike.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) throw new IOException("JPEG not written");

            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The file could not be opened, so there is nothing to delete.
            fileName = "";
        } catch (IOException e) {
            e.printStackTrace();
            croppedImageFile.delete();
            fileName = "";
        } finally {
            // Closes the stream on every path; a second close after the one above is ignored.
            if (fOut != null) try { fOut.close(); } catch (IOException ignored) {}
        }
        return fileName;
    }

    /**
     * Runs saveCroppedPhoto off the main thread between a progress dialog and the share screen;
     * photoBitmap must be set before execute, as the save button handler does.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            saveDialog = new ProgressDialog(ActivityInvisible.this);
            saveDialog.setMessage("Please wait ...");
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The result travels through the savedPath field rather than the task result and is
            // read in onPostExecute on the main thread.
            savedPath = ActivityInvisible.saveCroppedPhoto(ActivityInvisible.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
            }
            // An empty path is saveCroppedPhoto's failure signal.
            if (savedPath.equals("")) {
                Toast.makeText(ActivityInvisible.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                // Constructing the notifier starts a media scan of the new file, so it shows up in
                // gallery apps.
                new MediaScanNotifier(getApplicationContext(), new File(savedPath));
                Intent i = new Intent().setClass(ActivityInvisible.this, Activity_Share.class);
                // The share screen receives the plain file path parsed as the intent data.
                i.setData(Uri.parse(savedPath));
                startActivity(i);
                // Shown after the share screen starts, and only if an ad has been stored in
                // interstitialAd.
                if (interstitialAd != null) {
                    interstitialAd.show(ActivityInvisible.this);
                }
            }

            super.onPostExecute(result);

        }

    }

    /**
     * Connects to the media scanner on construction, scans the single file once connected, and
     * disconnects when that scan completes; the null MIME type leaves the type to be inferred from
     * the file extension.
     */
    public static final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection scanner;
        public String filePath;

        public MediaScanNotifier(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }

    }

    /**
     * Set by SaveImageTask; an empty string means the save failed.
     */
    public String savedPath;
    /**
     * Snapshot of the main frame taken when the user confirms saving; read by saveCroppedPhoto.
     */
    public Bitmap photoBitmap;
    /**
     * Created in SaveImageTask.onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog saveDialog;

    /**
     * Renders the main frame's current view tree into a new ARGB_8888 bitmap of its laid-out size;
     * createBitmap throws if the frame still has zero width or height, for example before layout.
     */
    public static Bitmap captureMainFrame(ActivityInvisible activityInvisible) {
        FrameLayout frameLayout = activityInvisible.findViewById(R.id.main_frame);
        Bitmap mainFrameBitmap = Bitmap.createBitmap(frameLayout.getWidth(),
                frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mainFrameBitmap);
        frameLayout.draw(canvas);
        return mainFrameBitmap;
    }



    public SaveAlertDialog confirmDialog;
    public CustomAlertDialog backDialog;
    /**
     * Null until an ad is stored here; shown after a successful save.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Back opens a confirmation dialog instead of finishing at once; the dialog's buttons
        // decide what happens next.
        backDialog = new ExitAlertDialog(ActivityInvisible.this, ActivityInvisible.this, "YES", "NO,THANKS", true);
        backDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, otherwise requesting a window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_invisible);


        // Ad setup errors are swallowed so the editor still opens without ads.
        try {
            MobileAds.initialize(ActivityInvisible.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initStatus) {

                }
            });
            AdRequest request = new AdRequest.Builder().build();

            // The ad unit id comes from a string resource, and AdLoadListener receives the load
            // result.
            InterstitialAd.load(
                    ActivityInvisible.this,
                    getResources().getString(R.string.ads_interstial),
                    request,
                    new AdLoadListener(ActivityInvisible.this));

        } catch (Exception ex) {

        }


        Intent resultIntent = getIntent();
        pathLink = resultIntent.getStringExtra("pathlink");
        selectedPath = resultIntent.getStringExtra("Selected_Path");
        selectedCategory = resultIntent.getIntExtra("Position_Category", 0);

        // With a pathlink whose file name is t1.zip this gives <defaultText>/t1, the folder the
        // downloaded zip is unpacked into.
        projectPath = PicsViewApp.defaultText + File.separator + PicsViewApp.getFileName(pathLink);
        projectPath = projectPath.replace(".zip", "");

        // Must exist before a DownloadTemplateTask finishes, since that task calls isShowing on
        // it.
        loadingDialog = new ProgressDialog(this);


        ArrayList<Object> listCat = new ArrayList<>();
        ArrayList<Object> listItem = new ArrayList<>();
        // templateCategories and categoryIds are read in parallel by index, so categoryIds must
        // hold at least templateCategories.size() entries.
        for (int i = 0; i < PicsViewApp.templateCategories.size(); i++) {
            listCat.add(((FrameCategory) PicsViewApp.templateCategories.get(i)).name);
            listItem.add(PicsViewApp.categoryIds.get(i));
        }
        // One TemplateGroup per category in category order; groupIndex keeps each title paired
        // with its category by position.
        ArrayList<TemplateGroup> items = new ArrayList<>();
        int groupIndex = 0;
        for (Object next : listCat) {
            String title = next.toString();
            ArrayList<TemplateEntry> entries = new ArrayList<>();
            FrameCategory category = (FrameCategory) PicsViewApp.templateCategories.get(groupIndex);

            List<FrameItem> templates = category.templates;
            int itemCount = templates.size();
            Log.e("var16 ",""+itemCount);
            for (int index = 0; index < itemCount; index++) {
                FrameItem item = templates.get(index);
                // The entry index restarts at 0 in each group, so it is the position within its
                // category, not within the whole list.
                entries.add(new TemplateEntry(index, item.categoryName, item.previewUrl, item.zipUrl, item.isPro));
            }
            items.add(new TemplateGroup(groupIndex, title, entries));
            groupIndex++;
        }

        appContext=getApplicationContext();
        final TemplateAdapter adapter = new TemplateAdapter();


        // The adapter shows one flat list of every group's entries in order; tabs map onto it
        // through indexOffsets.
        ArrayList<TemplateEntry> tempList = new ArrayList<>();
        Iterator<TemplateGroup> groupIterator = items.iterator();

        while(groupIterator.hasNext()) {
            TemplateGroup group = groupIterator.next();
            tempList.addAll(group.entries);
        }


        adapter.items.clear();
        adapter.items.addAll(tempList);
        adapter.notifyDataSetChanged();


        ((RecyclerView) ActivityInvisible.this.findViewById(R.id.recyclerView)).setAdapter(adapter);
        final List<TemplateGroup> tabItems = items;
        final TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        Iterator<TemplateGroup> tabIterator = tabItems.iterator();
        // One tab per group in the same order, so tab i matches group i and indexOffsets[i].
        while (tabIterator.hasNext()) {
            TemplateGroup group = tabIterator.next();
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(group.title);
            tabLayout.addTab(tab);
        }

        indexOffsets = new ArrayList<>();

        // Starting with 0 lets each group's start be the previous value plus the previous group's
        // size.
        indexOffsets.add(0);
        groupIterator = items.iterator();
        while(groupIterator.hasNext()) {
            TemplateGroup group = groupIterator.next();
            List<Integer> offsetList = indexOffsets;
            // Cannot be empty here, because 0 was added first.
            if (offsetList.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            int last = offsetList.get(offsetList.size() - 1);
            offsetList.add(last + group.entries.size());
        }

        List<Integer> offsets = indexOffsets;
        for (Iterator<Integer> offsetIterator = offsets.iterator(); offsetIterator.hasNext(); ) {
            Log.e("indexOffsets", "" + offsetIterator.next());
        }

        TabLayout tab = (TabLayout)this.findViewById(R.id.tabLayout);
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.recyclerView);
        Function1<TabRecyclerSync.Config, Unit> configBlock = c -> Unit.INSTANCE;
        // Links tabs and list through the group offsets; configBlock returns without changing the
        // default config.
        final TabRecyclerSync sync = new TabRecyclerSync(tab, recyclerView, offsets, configBlock);
        // Link the tab selection and the list scrolling once
        if (!sync.attached) {
            sync.recyclerView.addOnScrollListener(sync.scrollListener);
            TabLayout syncTabLayout = sync.tabLayout;
            TabSelectionListener selectionListener = sync.tabSelectedListener;
            syncTabLayout.addOnTabSelectedListener(selectionListener);
            sync.attached = true;
        }
        TabRecyclerSync.Config config = sync.config;
        Integer category = selectedCategory;
        config.scrollState = category == null
                ? ScrollState.NoPosition.INSTANCE
                : new ScrollState.Position(category.intValue());

        sync.config.scrollState = ScrollState.Settled.INSTANCE;
        tab.setSmoothScrollingEnabled(true);
        // Jumps the list to the first entry of the opening category: category 1 with offsets [0,
        // 3, 8, 10] goes to position 3.
        recyclerView.scrollToPosition(indexOffsets.get(selectedCategory));
        // After each scroll state change, records the sync's current position as the scroll state,
        // or NoPosition when it has none.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                TabRecyclerSync.Config currentConfig = sync.config;
                Integer position = sync.currentPosition;
                currentConfig.scrollState = position == null
                        ? ScrollState.NoPosition.INSTANCE
                        : new ScrollState.Position(position.intValue());
            }
        });

        previewImageView = findViewById(R.id.previewPane);
        try {
            pulsatorLayout = (LinearLayout) findViewById(R.id.pulsator);

        } catch (Exception ex) {

        }

        // Opens the picker only when a network is available; the result arrives under
        // selectRequestCode.
        pulsatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {

                    Intent photoPickerIntent = new Intent(ActivityInvisible.this, PhotoSelectionActivity.class);
                    startActivityForResult(photoPickerIntent, selectRequestCode);
                } else{
                    Toast.makeText(getApplicationContext(),
                         "Please check your internet connection !!!",
                            Toast.LENGTH_SHORT).show();

                }
            }
        });

        saveButton = (AppCompatTextView) findViewById(R.id.btnSave);

        retouchButton = (AppCompatTextView) findViewById(R.id.btn_retouch);
        AppCompatImageView imgEraserMultiple = (AppCompatImageView) findViewById(R.id.img_editor_erase_images);
        editorBackgroundView = (AppCompatImageView) findViewById(R.id.img_editor_background);
        bgColorView = (AppCompatImageView) findViewById(R.id.img_bg_Color);
        bgImageView = (AppCompatImageView) findViewById(R.id.img_bg);
        neonImageView = (AppCompatImageView) findViewById(R.id.img_neon);

        mainImageView2 = (AppCompatImageView) findViewById(R.id.img_main1);
        mainImageView = (AppCompatImageView) findViewById(R.id.img_main);
        sketchSeekBar = findViewById(R.id.sketchValue);


        bgColorView.setBackgroundColor(Color.WHITE);

        retouchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before starting the cut screen; the edited cut-out comes back in
                // GlobalAppData.cutBitmap under cutRequestCode.
                GlobalAppData.isRetouch = true;
                Intent intent = null;

                intent = new Intent(ActivityInvisible.this, CutCutActivity.class);
                // selectedPath is null when neither the start intent nor a pick has supplied one.
                intent.putExtra("path", selectedPath);
                startActivityForResult(intent, cutRequestCode);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog = new SaveAlertDialog(ActivityInvisible.this, "YES", "NO,THANKS", true) {
                    @Override
                    public void onLeftClick() {
                        if (confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        // Any exception, such as a zero-sized frame, is swallowed and nothing is
                        // saved.
                        try {
                            if (ActivityInvisible.captureMainFrame(ActivityInvisible.this) != null) {
                                photoBitmap = ActivityInvisible.captureMainFrame(ActivityInvisible.this);
                                // photoBitmap is set before execute because the background save
                                // reads it.
                                new SaveImageTask().execute();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onRightClick() {
                        if (confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                    }
                };
                confirmDialog.show();
            }
        });

        editorBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before opening the template screen; a template returned under
                // viewpagerRequestCode sets it back to false.
                PicsViewApp.isAdReady=true;
                if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                    Intent photoPickerIntent = new Intent(ActivityInvisible.this, Activity_Viewpager.class);
                    // The templates of the shown one's category, as the home screen opens them.
                    photoPickerIntent.putExtra("Cat_ID", PicsViewApp.categoryIds.get(selectedCategory));
                    photoPickerIntent.putExtra("cat_name", ((FrameCategory) PicsViewApp.templateCategories.get(selectedCategory)).name);
                    startActivityForResult(photoPickerIntent, viewpagerRequestCode);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please check your internet connection !!!",
                            Toast.LENGTH_SHORT).show();

                }
            }
        });


        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        pipFrameLayout = (FrameLayout) findViewById(R.id.pip_frame_layout);
        pipFrame = (MaskableFrameLayout) findViewById(R.id.pip_frame);

        // Same loading steps as the template result and DownloadTemplateTask.onPostExecute, here
        // for the folder named in the start intent.
        try {
            File file = new File(projectPath + "/blend.webp");
            if (file.exists()) {
                pipFrame.setVisibility(View.VISIBLE);
                sketchSeekBar.setVisibility(View.VISIBLE);
                mainImageView.setVisibility(View.GONE);
                sourceBlend = FilterEngine.decodeBitmap(file.getAbsolutePath());
                blendMask = applyAlpha(sourceBlend, sketchAlpha);
                pipFrame.setMask(new BitmapDrawable(getResources(), blendMask));
            } else {
                pipFrame.setVisibility(View.GONE);
                sketchSeekBar.setVisibility(View.GONE);
                mainImageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }

        Glide
                .with(this)
                .load(projectPath + "/bg.webp")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(bgImageView);

        Glide
                .with(this)
                .load(projectPath + "/top.webp")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(neonImageView);


        // A person cut out earlier, here or in the template screen, replaces the template's
        // cut.webp from the start.
        if (Activity_Viewpager.foregroundBitmap != null) {
            mainImageView.setImageBitmap(Activity_Viewpager.foregroundBitmap);
            mainImageView2.setImageBitmap(Activity_Viewpager.foregroundBitmap);
        } else {
            Glide
                    .with(this)
                    .load(projectPath + "/cut.webp")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(mainImageView);
            Glide
                    .with(this)
                    .load(projectPath + "/cut.webp")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(mainImageView2);
        }


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(25, 25, 25, 25);
        pipFrameLayout.setOnTouchListener(null);
        mainImageView.setOnTouchListener(null);
        mainImageView2.setOnTouchListener(null);
        mainImageView.setOnTouchListener(new ImageTouchListener());
        mainImageView2.setOnTouchListener(new ImageTouchListener());

        // Posted so it runs after layout, when getWidth is no longer 0; the frame's height is then
        // set to width times 1440 / 1080, so 720 becomes 960, and integer division rounds down, so
        // 721 becomes 961.
        mainFrame.post(new Runnable() {
            @Override
            public void run() {
                screenWidth = mainFrame.getWidth();
                screenHeight = screenWidth * 1440 / 1080;
                ViewGroup.LayoutParams params = mainFrame.getLayoutParams();
                params.height = screenHeight;
                mainFrame.setLayoutParams(params);
            }
        });

        // Starts at the static sketchAlpha, so the bar shows the opacity kept from an earlier
        // instance.
        sketchSeekBar.setProgress(sketchAlpha);
        sketchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, by the user or by code, updates sketchAlpha; the mask follows only
                // when a drag ends.
                sketchAlpha = progress;
                if (fromUser) {
                    sketchAlpha = sketchSeekBar.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The mask is rebuilt once per drag, since applyAlpha allocates a full-size bitmap
            // each call; it needs sourceBlend from a template that had a blend.webp.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blendMask = applyAlpha(sourceBlend, sketchAlpha);
                pipFrame.setMask(new BitmapDrawable(getResources(), blendMask));
                pipFrame.invalidate();
            }
        });
    }

    /**
     * Bundle keys for the picked URI and the measured preview size.
     */
    private static final String KEY_CUTCUT_URI = "KEY_CUTCUT_URI";
    private static final String KEY_CUTCUT_MAX_WIDTH = "KEY_CUTCUT_MAX_WIDTH";
    private static final String KEY_CUTCUT_MAX_HEIGHT = "KEY_CUTCUT_MAX_HEIGHT";
    /**
     * Preview parent size measured on the first pick; null until then, so onSaveInstanceState
     * writes only values already known.
     */
    public Integer maxWidth, maxHeight;

    /**
     * Scaled picked photo that is handed to the segmentation analyzer.
     */
    public Bitmap sourceBitmap;
    /**
     * Foreground returned by the latest successful segmentation.
     */
    public Bitmap foregroundBitmap;
    /**
     * Rebuilt on every pick, after the previous one is stopped.
     */
    public MLImageSegmentationAnalyzer segmentationAnalyzer;

    /**
     * Saves the picked URI and whichever preview sizes are known; a null URI is stored when
     * nothing has been picked.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(KEY_CUTCUT_URI, imageUri);
        if (maxWidth != null) {
            outState.putInt(KEY_CUTCUT_MAX_WIDTH, maxWidth);
        }
        if (maxHeight != null) {
            outState.putInt(KEY_CUTCUT_MAX_HEIGHT, maxHeight);
        }
    }


}
