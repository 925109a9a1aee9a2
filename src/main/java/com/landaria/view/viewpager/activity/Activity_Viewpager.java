/*
 * Shows one category's frame items in a swipeable pager with dot indicators and a banner ad, and
 * opens the item on the current page when the action button is tapped. Opening downloads the
 * item's zip on a background task unless its extracted folder already holds bg.webp, then extracts
 * it beside the zip and deletes the zip. Next it either returns the folder path as this activity's
 * result or, depending on PicsViewApp.isAdReady, starts a photo picker. A picked image is scaled
 * to the preview area, cut out by the HMS ML Kit segmentation analyzer, and its foreground is
 * stored in a static field before ActivityInvisible starts. The open step records imageUrl and
 * position for the picker callback, and the download task reports back through downloadPath and
 * dismisses loadingDialog.
 */
package com.landaria.view.viewpager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.hb.picsview.photo.editor.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ads.ui.PicsViewApp;
import app.common.AdUtils;
import app.util.LayoutInflaters;
import app.util.FilterEngine;
import frames.catalog.ui.FrameItem;
import app.slide.viewpager.CategoryPagerAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Activity_Viewpager extends Activity {
    /**
     * Set from the display metrics in onCreate and used there to size the pager.
     */
    public static int screenWidth;
    public static Uri imageUri;
    /**
     * Foreground of the last successful segmentation; being static, it outlives this activity
     * instance.
     */
    public static Bitmap foregroundBitmap;
    public static String categoryName;
    /**
     * Used both to start the photo picker and to recognise its answer in onActivityResult.
     */
    public int requestCode = 2021;
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    public AppCompatImageView previewImage;
    public Bitmap sourceBitmap;
    public String categoryId;
    public String selectedPath;
    public List<FrameItem> items;
    public Dialog cutoutDialog;
    public LinearLayout dotLayout;
    public ViewPager viewPager;
    public TextView[] dots;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Page shown first, taken from the "position" extra (0 when absent) and also used for the
     * first dot highlight.
     */
    public int startPosition;
    public ProgressDialog loadingDialog;
    public String imageUrl;
    /**
     * Category index of the item being opened, kept so the picker callback can pass it on as
     * "Position_Category".
     */
    public int position;
    /**
     * Zip path of the current download, written by the background task and set to null when it
     * fails.
     */
    public StringBuilder downloadPath;

    /**
     * Size of the preview's parent, measured on the first pick and reused for later picks; null
     * until then and saved in onSaveInstanceState.
     */
    public Integer maxWidth;
    public Integer maxHeight;


    /**
     * Remembers the URL and category index for the picker callback, then either starts a download
     * or, if the item was extracted before, goes straight to the next step.
     */
    public void openCategoryImage(String imageUrl, int position) {
        this.imageUrl = imageUrl;
        this.position = position;
        // The cache folder must exist before the download writes into it.
        File i = new File(PicsViewApp.defaultText);
        if (!i.exists()) {
            i.mkdirs();
        }
        StringBuilder zipPath = new StringBuilder();
        zipPath.append(PicsViewApp.defaultText);
        zipPath.append(File.separator);
        zipPath.append(PicsViewApp.getFileName(this.imageUrl));
        String getOldZip = zipPath.toString();
        // The extraction folder is the zip path without ".zip", e.g. ".../cache/beach.zip" gives
        // ".../cache/beach"; replace drops every occurrence of ".zip" in the path.
        String pathdir = getOldZip.replace(".zip", "");
        // bg.webp in that folder is taken as a sign the item was already downloaded and extracted.
        if (!new File(pathdir + "/bg.webp").exists()) {
            if (PicsViewApp.isNetworkAvailable(this)) {
                // This non-cancelable dialog stays up until DownloadZipTask.onPostExecute
                // dismisses it.
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Please Wait....");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                new DownloadZipTask().execute(this.imageUrl);
            } else {
                Toast.makeText(this, getResources().getString(R.string.internet_warning), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The same choice is made in onPostExecute: hand the extracted folder back to the
            // caller, or ask the user for a photo first.
            if (PicsViewApp.isAdReady) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("path", zipPath.toString().replace(".zip", ""));
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                Intent intentPro = new Intent(this, PhotoSelectionActivity.class);
                startActivityForResult(intentPro, requestCode);
            }
        }

    }


    /**
     * Reacts only to a successful picker answer with data; the parameter requestCode hides the
     * field of the same name, which it is compared with.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && imageReturnedIntent != null) {
            // This dialog cannot be cancelled, so each outcome below (success, empty result,
            // failure, no bitmap) dismisses it.
            cutoutDialog = new Dialog(this, R.style.AlertDialogDanger);
            cutoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cutoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cutoutDialog.setCancelable(false);
            cutoutDialog.setCanceledOnTouchOutside(false);
            cutoutDialog.setContentView(R.layout.cutcut_progressview);
            cutoutDialog.show();

            // The picker answers with a file path under "imgUrl", which is turned into a file Uri.
            selectedPath = imageReturnedIntent.getStringExtra("imgUrl");
            imageUri = Uri.fromFile(new File(selectedPath));
            if (imageUri != null) {
                // The parent is measured only on the first pick, so a later layout change does not
                // alter the bound.
                if (maxWidth == null) {
                    maxWidth = ((View) previewImage.getParent()).getWidth();
                }
                int width = maxWidth;
                if (maxHeight == null) {
                    maxHeight = ((View) previewImage.getParent()).getHeight();
                }
                int height = maxHeight;

                Log.i("CaptureImage", "height " + height + ", width " + width);

                Pair<Integer, Integer> targetedSize = new Pair<>(width, height);
                // These locals hide the fields; the bitmap is loaded at up to twice the container,
                // e.g. a 1000 by 1200 area gives a 2000 by 2400 bound.
                int maxWidth = 2 * targetedSize.first;
                int maxHeight = 2 * targetedSize.second;
                // The result can be null; that case skips analysis and asks the user to pick
                // again.
                sourceBitmap = FilterEngine.loadScaled(this, imageUri, maxWidth, maxHeight);

                if (sourceBitmap != null) Log.i("CaptureImage", "width " + sourceBitmap.getWidth() + ", height " + sourceBitmap.getHeight());
                previewImage.setImageBitmap(sourceBitmap);
            }
            // 1.Create MLImageSegmentationAnalyzer.
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(0)
                    .setExact(true)
                    .create();
            // The analyzer of an earlier pick is stopped before this pick's replaces it.
            if (segmentationAnalyzer != null) try { segmentationAnalyzer.stop(); } catch (IOException ignored) {}
            segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

            // Analysis runs only when a bitmap was loaded.
            boolean isSuccess;
            if (sourceBitmap != null) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            if (isSuccess) {
                // 2.Create MLFrame by using the bitmap to analyze.
                MLFrame frame = new MLFrame.Creator().setBitmap(sourceBitmap).create();
                // Analysis is asynchronous; exactly one of the listeners below finishes the pick
                // and closes the dialog.
                Task<MLImageSegmentation> task = segmentationAnalyzer.asyncAnalyseFrame(frame);

                task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                        // Processing logic for recognition success.
                        if (mlImageSegmentation != null) {
                            // Stored statically before ActivityInvisible starts, since only the
                            // zip URL, picked path and category index travel in the intent.
                            foregroundBitmap = mlImageSegmentation.getForeground();
                            Intent intent = new Intent(getApplicationContext(), ActivityInvisible.class);
                            intent.putExtra("pathlink", imageUrl);
                            intent.putExtra("Selected_Path", selectedPath);
                            intent.putExtra("Position_Category", position);
                            if (cutoutDialog.isShowing()) {
                                cutoutDialog.dismiss();
                            }
                            Activity_Viewpager.this.startActivity(intent);
                        } else {
                            if (cutoutDialog.isShowing()) {
                                cutoutDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (cutoutDialog.isShowing()) {
                            cutoutDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // No bitmap could be loaded, so the user is asked to pick a picture again.
                if (cutoutDialog.isShowing()) {
                    cutoutDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads the category and start page from the intent, sets up ads, fills the pager from
     * PicsViewApp.itemsByCategory and wires the back and open buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_viewpager);
        previewImage = findViewById(R.id.previewPane);

        Intent intent = getIntent();
        intent.getBooleanExtra("IsPro", false);
        categoryId = intent.getStringExtra("Cat_ID");
        categoryName = intent.getStringExtra("cat_name");
        startPosition = intent.getIntExtra("position", 0);
        intent.getIntExtra("type", 2);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        try {
            // Ad setup sits in a try block, so any exception there is printed and the rest of
            // onCreate still runs.
            AdUtils.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            List testDeviceIds = new ArrayList();
            AdUtils.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());

            adContainer = findViewById(R.id.ad_view_container);
            // Posting defers loadBanner until the container has been laid out, so its width can be
            // read.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((AppCompatTextView) findViewById(R.id.text_categoryname)).setText(categoryName);

        // Items are copied out of the shared category map so the pager and the open button work on
        // this activity's own list.
        items = new ArrayList<>();
        // A category id missing from itemsByCategory yields zero items.
        for (int i = 0; i < (PicsViewApp.itemsByCategory.get(categoryId) != null ? PicsViewApp.itemsByCategory.get(categoryId).size() : 0); i++) {
            FrameItem item = (((PicsViewApp.itemsByCategory.get(categoryId) != null) ? PicsViewApp.itemsByCategory.get(categoryId) : new ArrayList<FrameItem>())).get(i);
            items.add(item);
        }

        viewPager = findViewById(R.id.viewpager);

        int padding = (int) getResources().getDimension(R.dimen._28sdp);
        int width = screenWidth - padding;
        // The pager keeps a 1080 by 1440 shape: with a 1080 px screen and 80 px padding, width
        // 1000 gives height 1000 * 1440 / 1080 = 1333.
        viewPager.getLayoutParams().height = (width * 1440) / 1080;

        dotLayout = findViewById(R.id.layout_dot);

        CategoryPagerAdapter viewPagerAdapter = new CategoryPagerAdapter(this, items);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(startPosition);
        // Gap of 20 px between pages.
        viewPager.setPageMargin(20);

        // A startPosition past the items (none for an unknown category) highlights no dot.
        updateDots(startPosition);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page rebuilds the dots so only the new page's dot is highlighted.
                updateDots(position);
            }
        };
        // Registers the page change listener on the pager
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Back simply closes the pager without a result.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.get_access_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unknown category has no items and nothing to open. The current page index is
                // used directly as the list index.
                if (items.isEmpty()) return;
                FrameItem item = items.get(viewPager.getCurrentItem());
                try {

                    // The download folder is reset to the cache directory before each open and
                    // created if absent; any failure here is ignored and opening still goes on.
                    PicsViewApp.defaultText=  PicsViewApp.cacheFile.getAbsolutePath();
                    File i = new File(PicsViewApp.defaultText);
                    if (!i.exists()) {
                        i.mkdirs();
                    }
                } catch (Exception e) {
                }
                // The item's zip URL and category index start the download or reuse step.
                openCategoryImage(item.zipUrl, item.categoryIndex);
            }
        });
    }

    /**
     * Rebuilds every dot on each page change and highlights the one at position, if there is one.
     */
    public void updateDots(int position) {
        dots = new TextView[items.size()];
        dotLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#9673;"));
            dots[i].setTextSize(20);
            dots[i].setTextColor(getResources().getColor(R.color.black1));
            dots[i].setPadding(3, 0, 3, 0);
            dotLayout.addView(dots[i]);
        }
        if (position >= dots.length) return;
        dots[position].setTextColor(getResources().getColor(R.color.colorAccent));
    }


    /**
     * Builds a fresh banner in the ad container, sized as an anchored adaptive banner for the
     * container width in dp.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ads_banners));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = LayoutInflaters.getDisplayMetrics(display);

        // Pixel width divided by the screen density gives the
        // width in dp, e.g. 1080 / 2.75 = 392.
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        // Before layout the container reports 0, so the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        AdRequest.Builder aConfig = LayoutInflaters.newAdRequestBuilder(adView, adSize);
        AdRequest config = aConfig.build();
        adView.loadAd(config);
    }

    /**
     * Frees the banner and stops the segmentation analyzer; exceptions while doing so are
     * swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (adView != null) {
                adView.destroy();
            }
            if (segmentationAnalyzer != null) segmentationAnalyzer.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the banner while the activity is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resumes the banner that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Keeps the picked image Uri and the measured bounds; the bounds are written only once they
     * have been measured.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_CUTCUT_URI", imageUri);
        if (maxWidth != null) {
            outState.putInt("KEY_CUTCUT_MAX_WIDTH", maxWidth);
        }

        if (maxHeight != null) {
            outState.putInt("KEY_CUTCUT_MAX_HEIGHT", maxHeight);
        }
    }

    /**
     * Downloads one zip URL into the cache folder; its result is always null, so success or
     * failure is signalled through downloadPath.
     */
    public class DownloadZipTask extends AsyncTask<String, Void, String> {
        public URL url;


        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(final String... params) {
            URLConnection connection = null;
            InputStream is = null;
            OutputStream fos = null;
            try {

                // Only the first parameter is used, as the zip URL.
                url = new URL(params[0]);

                connection = url.openConnection();
                connection.connect();
                is = new BufferedInputStream(url.openStream(), 8192);
                File i = new File(PicsViewApp.defaultText);
                if (!i.exists()) {
                    i.mkdirs();
                }
                // Built afresh for each run as the cache folder, a separator and the URL's file
                // name.
                downloadPath = new StringBuilder();
                downloadPath.append(PicsViewApp.defaultText);
                downloadPath.append(File.separator);
                downloadPath.append(PicsViewApp.getFileName(url));
                File file = new File(downloadPath.toString());
                // An older zip of the same name is removed before the new bytes are written.
                if (file.isFile()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] data = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    fos.write(data, 0, count);
                }
                // Streams are closed here on success; the finally block closes them again,
                // ignoring errors.
                fos.flush();
                fos.close();
                is.close();

            } catch (Exception e) {
                // The result is always null. A failure deletes the partial zip and clears
                // downloadPath, which onPostExecute checks.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                if (downloadPath != null) new File(downloadPath.toString()).delete();
                downloadPath = null;
            } finally {
                // Runs on success and failure alike, releasing the HTTP connection and any stream
                // still open.
                if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                if (is != null) try { is.close(); } catch (IOException ignored) {}
                if (fos != null) try { fos.close(); } catch (IOException ignored) {}
            }
            return null;
        }

        /**
         * Runs on the main thread after the download and always takes down the loading dialog
         * first.
         */
        public void onPostExecute(String result) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // A failed download warns as a tap without the network does, and the pager stays.
            if (downloadPath == null) {
                Toast.makeText(Activity_Viewpager.this, getResources().getString(R.string.internet_warning), Toast.LENGTH_SHORT).show();
                return;
            }
            // Extracts into the folder named after the zip, then deletes the zip, so only the
            // folder checked for bg.webp remains.
            FilterEngine.unzip(downloadPath.toString(), downloadPath.toString().replace(".zip", "") + "/");
            File zipFile = new File(downloadPath.toString());
            zipFile.delete();

            // Same branch as in openCategoryImage, now with the freshly extracted folder.
            if (PicsViewApp.isAdReady) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("path", downloadPath.toString().replace(".zip", ""));
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                Intent intentPro = new Intent(Activity_Viewpager.this, PhotoSelectionActivity.class);
                startActivityForResult(intentPro, requestCode);
            }
        }
    }

}
