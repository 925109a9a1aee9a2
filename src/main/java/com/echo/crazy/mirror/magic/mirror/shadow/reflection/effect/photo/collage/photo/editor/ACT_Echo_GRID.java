/*
 * Shows a grid of frame previews and opens the mirror editor on the one the user picks. When the
 * network is available, a background task parses a bundled JSON asset into the static
 * `AdUtils.previewPaths` and `AdUtils.backgroundPaths` lists and binds an `OnlineFrameAdapter`.
 * Otherwise the same lists are filled from files in the local mirror directory and a
 * `LocalFrameAdapter` is bound. Both adapters receive this activity as their
 * `OnPathSelectedListener`, so a pick comes back through `onPathSelected`. A banner ad is built
 * once its container has been posted, and its resume, pause and destroy calls follow the
 * activity's lifecycle.
 */
package com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import app.util.LayoutInflaters;
import app.photoframe.OnPathSelectedListener;
import app.gallery.frame.grid.adapter.list.item.view.photo.mirror.effect.editor.ui.LocalFrameAdapter;
import app.gallery.frame.grid.adapter.list.item.view.photo.mirror.effect.editor.ui.OnlineFrameAdapter;
import app.ads.ui.PicsViewApp;
import app.common.AdUtils;

import com.hb.picsview.photo.editor.Activity_Creation;
import com.hb.picsview.photo.editor.R;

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

public class ACT_Echo_GRID extends Activity implements OnPathSelectedListener {
    public static final int defaultPosition = 0;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Set in onCreate before `LoadAppsTask` is started, then prepended to every `Preview` and `BG`
     * value that task reads.
     */
    public String imageBasePath;
    public ProgressDialog progressDialog;
    public GridView gridView;
    /**
     * Set only on the online branch, so the refreshes in `onPathSelected` and `onRestart` do
     * nothing after an offline load.
     */
    public OnlineFrameAdapter adapter;
    public LocalFrameAdapter categoryAdapter;

    @Override
    public void onPathSelected(String clickedPath) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        Intent intent = new Intent(ACT_Echo_GRID.this, ACT_echo_mirror.class);
        intent.putExtra("PhotoFrame", clickedPath);
        startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.items_editor_background);

        // Prefix prepended to the paths read from the JSON
        imageBasePath = Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==");
        // Not cancelable, so it blocks the screen until one of the two loading branches binds an
        // adapter and dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Creates the mirror directory if needed, so the offline branch below lists an existing
        // folder.
        File mediaStorageDir = new File(PicsViewApp.getEcchoMirrorDir(this).toString());
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        gridView = findViewById(R.id.gridViewDialog);

        try {
            // Ads Initialization
            AdUtils.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // The list is empty, so no test devices are registered in the configuration.
            ArrayList<String> testDeviceIds = new ArrayList<>();
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            AdUtils.setRequestConfiguration(requestConfiguration);

            // Initialize and load banner ad
            adContainer = findViewById(R.id.ad_view_container);
            // Posting defers the work until after layout, so `getAdRequestBuilder` can read a real
            // container width instead of 0.
            adContainer.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Create the banner ad view.
                            adView = new AdView(ACT_Echo_GRID.this);
                            adView.setAdUnitId(getResources().getString(R.string.ads_banners));

                            // Put the banner view into the container.
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            // Must come after `adView` is created and added, because
                            // `load_Banner_Ads` reads both `adView` and `adContainer`.
                            load_Banner_Ads();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
            new LoadAppsTask().execute(new String[0]);
        } else {
            try {
                // Fresh lists replace any entries left from an earlier load, since these static
                // fields are shared beyond this instance.
                AdUtils.previewPaths = new ArrayList<String>();
                AdUtils.backgroundPaths = new ArrayList<String>();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                File listFile[] = new File(PicsViewApp.getEcchoMirrorDir(this) + "/")
                        .listFiles();
                // Each file path goes into both lists, so the preview and the background of an
                // entry are the same file.
                for (File file : listFile) {
                    AdUtils.previewPaths.add(file.getAbsolutePath());
                    AdUtils.backgroundPaths.add(file.getAbsolutePath().toString());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                // An empty folder shows the empty-state text instead of the grid content.
                if (AdUtils.previewPaths.size() == 0) {
                    findViewById(R.id.txt_Festival).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.txt_Festival).setVisibility(View.GONE);
                }

                categoryAdapter = new LocalFrameAdapter(ACT_Echo_GRID.this,
                        R.layout.land_category_items, AdUtils.previewPaths, ACT_Echo_GRID.this);
                gridView.setAdapter(categoryAdapter);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // Ignored.
            }
        }
    }

    /**
     * `doInBackground` runs off the main thread and fills the static lists. `onPostExecute` then
     * runs on the main thread and binds the adapter.
     */
    public class LoadAppsTask extends AsyncTask<String, Void, Void> {
        public JSONArray applications = null;

        @Override
        public Void doInBackground(String[] params) {
            try {
                // If parsing fails here, the lists are never reassigned, and the adapter later
                // receives whatever they held before.
                JSONObject jObject = new JSONObject(
                        PicsViewApp.readAssetText(
                                ACT_Echo_GRID.this,
                                "dripart/echo_mirror.json"));
                AdUtils.previewPaths = new ArrayList<String>();
                AdUtils.backgroundPaths = new ArrayList<String>();
                applications = jObject.getJSONArray("Applications");
                // Index i in both lists comes from entry i of the array, which keeps each preview
                // paired with its background.
                for (int i = 0; i < applications.length(); i++) {
                    JSONObject obj = applications.getJSONObject(i);
                    // Add base path to image paths
                    AdUtils.previewPaths.add(imageBasePath + obj.getString("Preview"));
                    AdUtils.backgroundPaths.add(imageBasePath + obj.getString("BG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Void result) {
            // If creating or setting the adapter throws, the dismissal below is skipped, and only
            // `onDestroy` closes the dialog.
            try {
                adapter = new OnlineFrameAdapter(ACT_Echo_GRID.this,
                        R.layout.land_category_items, AdUtils.previewPaths, ACT_Echo_GRID.this);
                gridView.setAdapter(adapter);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // Ignored.
            }
        }
    }

    /**
     * Runs only from the posted runnable, after `adView` has been created and placed in the
     * container.
     */
    private void load_Banner_Ads() {
        // Create an ad request with the adaptive banner size.
        AdRequest adRequest = getAdRequestBuilder(adContainer, adView).build();

        // Load the ad.
        adView.loadAd(adRequest);

    }

    // Using to get size of Banner Ad
    private AdRequest.Builder getAdRequestBuilder(FrameLayout adContainerView, AdView adView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // The metrics supply the density and the fallback screen width used in the ad-size
        // calculation.
        DisplayMetrics outMetrics = LayoutInflaters.getDisplayMetrics(display);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp for the adaptive size. For example, 1080 px at density 2.75 gives
        // 392.7, which the int cast truncates to 392.
        int adWidth = (int) (adWidthPixels / density);

        // Applying the size of Banner Ad
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                ACT_Echo_GRID.this,
                adWidth);
        // The chosen adaptive size and the banner view are passed to the helper that creates the
        // builder.
        return LayoutInflaters.newAdRequestBuilder(adView, adSize);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes the online grid when the user comes back from the editor.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // `adView` stays null until the posted runnable runs, so every lifecycle call checks
            // for it first.
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            // Ignored.
        }
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                // The ad is paused before `super.onPause`, mirroring `onResume`, where it resumes
                // after the super call.
                adView.pause();
            }
        } catch (Exception e) {
            // Ignored.
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            // Ignored.
        }
        // Dismissing here keeps a dialog that is still showing, for example while the task is
        // running, from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
