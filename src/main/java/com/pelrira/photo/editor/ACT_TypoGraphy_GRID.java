/*
 * Shows a grid of typography thumbnails for the photo passed in as "GalleryPhotoPath", and opens
 * the frame editor when one is chosen. onCreate saves that photo path in PicsViewApp.currentPath,
 * makes the typography storage folders, starts a banner ad and fills the shared
 * AdUtils.previewPaths and AdUtils.backgroundPaths lists. When a network is available,
 * LoadApplicationsTask reads a JSON asset and puts pathPrefix before each entry. Otherwise the
 * lists come from files in the typography show folder. Taps come back from the adapter through
 * onPathSelected, which starts the editor.
 */
package com.pelrira.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.hb.picsview.photo.editor.Activity_Creation;
import com.hb.picsview.photo.editor.R;

import app.common.AdUtils;
import app.util.LayoutInflaters;
import app.ads.ui.PicsViewApp;
import app.photoframe.StickerDownloadAdapter;
import app.photoframe.OnPathSelectedListener;
import com.editor.grid.adapter.TypographyThumbAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapters are handed this activity as their OnPathSelectedListener, so taps on the grid
 * arrive in onPathSelected.
 */
public class ACT_TypoGraphy_GRID extends Activity implements OnPathSelectedListener {

    public AppCompatTextView guideText;
    public GridView gridView;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Used only when onCreate finds no network; the online load sets the adapter field below,
     * which onPathSelected refreshes.
     */
    public TypographyThumbAdapter localAdapter;
    public StickerDownloadAdapter adapter;
    public static final int defaultIndex = 0;
    /**
     * A refresh click puts a new dialog here; onDestroy and onPostExecute dismiss the current one.
     */
    public ProgressDialog progressDialog;
    /**
     * Joined in front of each Preview and BG value from the JSON; it must be set before the load
     * task runs.
     */
    public String pathPrefix;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.items_editor_background);

        // Assigned before either branch below can start LoadApplicationsTask, which reads this
        // field.
        pathPrefix = Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==");

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_TypoGraphy_GRID.this.finish();
            }
        });
        progressDialog = new ProgressDialog(ACT_TypoGraphy_GRID.this);
        progressDialog.setMessage("Please Wait....");
        // Not cancelable, so the user waits until an adapter has been set on the grid.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // getExtras() is used directly, so the starting intent must carry extras; the stored path
        // is passed on in onPathSelected.
        PicsViewApp.currentPath = getIntent().getExtras().getString("GalleryPhotoPath");

        // Both typography folders are created so the offline listing has a directory to read.
        File img = new File(PicsViewApp.getTypographyDir(ACT_TypoGraphy_GRID.this).toString());
        if (!img.exists()) {
            img.mkdirs();
        }

        File img1 = new File(PicsViewApp.getTypographyShowDir(ACT_TypoGraphy_GRID.this).toString());
        if (!img1.exists()) {
            img1.mkdirs();
        }

        guideText = findViewById(R.id.txtGuide);
        gridView = findViewById(R.id.gridViewDialog);
        try {

            // The callback does nothing, so the banner request goes ahead without waiting for
            // initialization.
            AdUtils.initialize(ACT_TypoGraphy_GRID.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            ArrayList<String> testDeviceIds = new ArrayList<>();
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            AdUtils.setRequestConfiguration(requestConfiguration);

            this.adContainer = this.findViewById(R.id.ad_view_container);

            // Posted so the container width is read after the current layout pass; if it is still
            // zero, the screen width is used.
            this.adContainer.post(new Runnable() {
                @Override
                public void run() {
                    adView = new AdView(ACT_TypoGraphy_GRID.this);
                    adView.setAdUnitId(getResources().getString(R.string.ads_banners));
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    DisplayMetrics displayMetrics = LayoutInflaters.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                    float adWidthPixels = adContainer.getWidth();

                    // fall back to the screen width before the container is laid out
                    if (adWidthPixels == 0) {
                        adWidthPixels = displayMetrics.widthPixels;
                    }
                    // Pixels to dp for the adaptive banner, e.g. 720 px at density 2.0 gives 360
                    // dp.
                    int adWidth = (int) (adWidthPixels / displayMetrics.density);

                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ACT_TypoGraphy_GRID.this, adWidth);
                    AdRequest.Builder adB = LayoutInflaters.newAdRequestBuilder(adView, adSize);
                    AdRequest adRequests = adB.build();

                    adView.loadAd(adRequests);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Online, the thumbnails come from the JSON task; offline, they come from typography
        // previews already stored on the device.
        if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
            new LoadApplicationsTask().execute(new String[0]);
        } else {
            try {
                AdUtils.previewPaths = new ArrayList<>();
                AdUtils.backgroundPaths = new ArrayList<>();
                // Each stored preview and its derived background share one index in the two shared
                // lists.
                for (File file : new File(new StringBuilder(String.valueOf(PicsViewApp.getTypographyShowDir(ACT_TypoGraphy_GRID.this))).append("/").toString()).listFiles()) {
                    AdUtils.previewPaths.add(file.getAbsolutePath());
                    // e.g. ".../TYPOGRAPHY_Show/t.jpg" becomes ".../TYPOGRAPHY/t.webp".
                    AdUtils.backgroundPaths.add(file.getAbsolutePath().toString().replace("TYPOGRAPHY_Show", "TYPOGRAPHY").replace(".jpg", ".webp"));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // An empty list shows the no-internet panel, whose refresh link can retry once a
                // network is back.
                if (AdUtils.previewPaths.size() == 0) {
                    findViewById(R.id.rel_nointernet).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
                }
                localAdapter = new TypographyThumbAdapter(ACT_TypoGraphy_GRID.this, R.layout.items_typography, AdUtils.previewPaths, ACT_TypoGraphy_GRID.this);
                gridView.setAdapter(localAdapter);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
        guideText.setText("Typography");
        // The reload starts only with a network available; otherwise a toast asks the user to
        // check the connection.
        findViewById(R.id.txt_Reffresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                    findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
                    progressDialog = new ProgressDialog(ACT_TypoGraphy_GRID.this);
                    progressDialog.setMessage("Please Wait....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new LoadApplicationsTask().execute(new String[0]);
                } else {
                    Toast.makeText(ACT_TypoGraphy_GRID.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        try {
            // adView is null until the posted runnable has created it, so each lifecycle method
            // checks it first.
            if (this.adView != null) {
                this.adView.destroy();
            }
        } catch (Exception ignored) {
        }
        // Dismissed here so the dialog does not outlive this activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPathSelected(String path) {
        // Only the online StickerDownloadAdapter is notified; localAdapter is not touched.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The editor gets the picked thumbnail as "PhotoFrame" and the original photo as
        // "GalleryPhotoPath".
        Intent i = new Intent(ACT_TypoGraphy_GRID.this, ACT_PHOTO_FRAME_EDIT_PHOTO.class);

        i.putExtra("PhotoFrame", path);
        i.putExtra("GalleryPhotoPath", PicsViewApp.currentPath);

        startActivity(i);
    }

    /**
     * Reads the typography JSON off the UI thread, then sets the grid adapter back on it in
     * onPostExecute.
     */
    public class LoadApplicationsTask extends AsyncTask<String, String, String> {
        public JSONArray items = null;

        public LoadApplicationsTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // A parse failure is thrown before the lists are reset, so they keep whatever they
                // held before.
                JSONObject jo = new JSONObject(PicsViewApp.readAssetText(ACT_TypoGraphy_GRID.this, "dripart/Typography.json"));
                AdUtils.previewPaths = new ArrayList<>();
                AdUtils.backgroundPaths = new ArrayList<>();
                items = jo.getJSONArray("Applications");
                // Entry i is added at index i of both lists, e.g. BG "b1.webp" becomes pathPrefix
                // + "b1.webp".
                for (int i = 0; i < items.length(); i++) {
                    JSONObject obj = items.getJSONObject(i);
                    AdUtils.previewPaths.add(new StringBuilder(String.valueOf(pathPrefix)).append(obj.getString("Preview")).toString());
                    AdUtils.backgroundPaths.add(new StringBuilder(String.valueOf(pathPrefix)).append(obj.getString("BG")).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is ignored; onPostExecute works from the shared lists.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                // Runs on the UI thread once doInBackground returns, building the adapter from
                // previewPaths as that method left it.
                adapter = new StickerDownloadAdapter(ACT_TypoGraphy_GRID.this, R.layout.items_typography, AdUtils.previewPaths, ACT_TypoGraphy_GRID.this);
                gridView.setAdapter(adapter);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
