/*
 * Shows a grid of photo-lab frame thumbnails for the photo passed in as "GalleryPhotoPath", and
 * opens the frame editor when one is picked. onCreate stores that photo path in the shared
 * PicsViewApp.currentPath, creates two storage folders, starts a banner ad and fills the shared
 * AdUtils.previewPaths and AdUtils.backgroundPaths lists. With a network it fills them in
 * LoadApplicationsTask from a JSON asset, putting pathPrefix before each entry. Without one it
 * lists files already saved in the show folder. The adapter gets previewPaths and this activity as
 * its listener, and a tap comes back through onPathSelected.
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
import app.photoframe.DownloadThumbAdapter;
import app.photoframe.OnPathSelectedListener;
import app.photoframe.ThumbStickerAdapter;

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
 * Grid adapters report the tapped thumbnail through OnPathSelectedListener; this activity passes
 * itself as the adapters' last argument.
 */
public class ACT_PhotoLab_GRID extends Activity implements OnPathSelectedListener {

    public AppCompatTextView guideText;
    public GridView gridView;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Set only on the offline path in onCreate; the field below is set only after an online load,
     * and onPathSelected refreshes only that one.
     */
    public ThumbStickerAdapter localAdapter;
    public DownloadThumbAdapter adapter;
    public static final int defaultIndex = 0;
    /**
     * Replaced by a new dialog each time refresh starts a load; onDestroy and onPostExecute
     * dismiss whichever one the field holds.
     */
    public ProgressDialog progressDialog;
    /**
     * Put in front of every Preview and BG entry read from the JSON, so it must be set before
     * LoadApplicationsTask runs.
     */
    public String pathPrefix;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.items_editor_background);

        // Set here, before either branch below can start the load task that reads it.
        pathPrefix = Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==");

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_PhotoLab_GRID.this.finish();
            }
        });
        progressDialog = new ProgressDialog(ACT_PhotoLab_GRID.this);
        progressDialog.setMessage("Please Wait....");
        // Not cancelable, so the grid stays covered until an adapter is set and the dialog
        // dismissed.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // getExtras() is called directly, so the starting intent must carry extras; the stored
        // path is forwarded to the editor in onPathSelected.
        PicsViewApp.currentPath = getIntent().getExtras().getString("GalleryPhotoPath");

        // Both folders are created up front so the offline branch has a directory to list.
        File img = new File(PicsViewApp.getPhotoLabDir(ACT_PhotoLab_GRID.this).toString());
        if (!img.exists()) {
            img.mkdirs();
        }

        File img1 = new File(PicsViewApp.getPhotoLabShowDir(ACT_PhotoLab_GRID.this).toString());
        if (!img1.exists()) {
            img1.mkdirs();
        }

        guideText = findViewById(R.id.txtGuide);
        gridView = findViewById(R.id.gridViewDialog);
        try
        {
            // The completion callback is empty, so the banner request below does not wait for
            // initialization.
            AdUtils.initialize(ACT_PhotoLab_GRID.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            ArrayList<String> testDeviceIds=new ArrayList<>();
            RequestConfiguration requestConfiguration=new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            AdUtils.setRequestConfiguration(requestConfiguration);

            adContainer = findViewById(R.id.ad_view_container);

            // The banner is built in a posted runnable so the container width is read after the
            // current layout pass; the zero check below covers the case where it still has no
            // size.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    adView = new AdView(ACT_PhotoLab_GRID.this);
                    adView.setAdUnitId(getResources().getString(R.string.ads_banners));
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    DisplayMetrics displayMetrics = LayoutInflaters.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                    float adWidthPixels = adContainer.getWidth();

                    // fall back to the screen width before the container is laid out
                    if (adWidthPixels == 0) {
                        adWidthPixels = displayMetrics.widthPixels;
                    }
                    // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 3.0
                    // gives 360 dp.
                    int adWidth = (int) (adWidthPixels / displayMetrics.density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ACT_PhotoLab_GRID.this, adWidth);
                    AdRequest.Builder adB = LayoutInflaters.newAdRequestBuilder(adView, adSize);
                    AdRequest adRequests = adB.build();

                    adView.loadAd(adRequests);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Online, the list comes from the JSON task; offline, it is rebuilt from previews already
        // stored on the device.
        if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
            new LoadApplicationsTask().execute(new String[0]);
        } else {
            try {
                AdUtils.previewPaths = new ArrayList<>();
                AdUtils.backgroundPaths = new ArrayList<>();
                // Each stored preview is paired with its background at the same index in the two
                // shared lists.
                for (File file : new File(new StringBuilder(String.valueOf(PicsViewApp.getPhotoLabShowDir(ACT_PhotoLab_GRID.this))).append("/").toString()).listFiles()) {
                    AdUtils.previewPaths.add(file.getAbsolutePath());
                    // Maps a preview to its background in the sibling folder, e.g.
                    // ".../PhotoLab_Show/a.jpg" becomes ".../PhotoLab/a.webp".
                    AdUtils.backgroundPaths.add(file.getAbsolutePath().toString().replace("PhotoLab_Show", "PhotoLab").replace(".jpg", ".webp"));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // With nothing stored, the no-internet panel and its refresh link are shown over
                // the grid.
                if (AdUtils.previewPaths.size() == 0) {
                    findViewById(R.id.rel_nointernet).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
                }
                localAdapter = new ThumbStickerAdapter(ACT_PhotoLab_GRID.this, R.layout.items_editor_2, AdUtils.previewPaths, ACT_PhotoLab_GRID.this);
                gridView.setAdapter(localAdapter);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
        guideText.setText("Photo Lab");
        // Refresh only reloads when a network is available; it hides the panel and shows a fresh
        // blocking dialog first.
        findViewById(R.id.txt_Reffresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                    findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
                    progressDialog = new ProgressDialog(ACT_PhotoLab_GRID.this);
                    progressDialog.setMessage("Please Wait....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new LoadApplicationsTask().execute(new String[0]);
                } else {
                    Toast.makeText(ACT_PhotoLab_GRID.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onDestroy()
    {
        try
        {
            // adView stays null until the posted runnable has run, hence the check here and in
            // onPause and onResume.
            if (adView != null) {
                adView.destroy();
            }
        }
        catch (Exception ignored)
        {
        }
        // The dialog is dismissed so it does not outlive this activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        try
        {
            if (adView != null) {
                adView.pause();
            }
        }
        catch (Exception ignored)
        {
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            if (adView != null) {
                adView.resume();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void onPathSelected(String path) {
        // Only the online adapter is refreshed; the offline localAdapter is left as is.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The chosen thumbnail path goes to the editor as "PhotoFrame", together with the photo
        // this screen was opened for.
        Intent i = new Intent(ACT_PhotoLab_GRID.this, ACT_PHOTO_FRAME_EDIT_PHOTO.class);

        i.putExtra("PhotoFrame", path);
        i.putExtra("GalleryPhotoPath", PicsViewApp.currentPath);

        startActivity(i);

    }

    /**
     * Runs the asset read off the UI thread and sets the grid adapter back on it in onPostExecute.
     */
    public class LoadApplicationsTask extends AsyncTask<String, String, String> {
        public JSONArray items = null;

        public LoadApplicationsTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // If the text fails to parse, the exception comes before the lists are reset, so
                // they keep their earlier contents.
                JSONObject jo = new JSONObject(PicsViewApp.readAssetText(ACT_PhotoLab_GRID.this, "dripart/PhotoLab.json"));
                AdUtils.previewPaths = new ArrayList<>();
                AdUtils.backgroundPaths = new ArrayList<>();
                items = jo.getJSONArray("Applications");
                // Entry i fills index i of both lists, e.g. Preview "p1.jpg" becomes pathPrefix +
                // "p1.jpg".
                for (int i = 0; i < items.length(); i++) {
                    JSONObject obj = items.getJSONObject(i);
                    AdUtils.previewPaths.add(new StringBuilder(String.valueOf(pathPrefix)).append(obj.getString("Preview")).toString());
                    AdUtils.backgroundPaths.add(new StringBuilder(String.valueOf(pathPrefix)).append(obj.getString("BG")).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads the shared lists instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Runs on the UI thread after doInBackground, so the adapter sees the lists as
                // that method left them.
                adapter = new DownloadThumbAdapter(ACT_PhotoLab_GRID.this, R.layout.items_editor_2, AdUtils.previewPaths, ACT_PhotoLab_GRID.this);
                gridView.setAdapter(adapter);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
