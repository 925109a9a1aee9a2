/*
 * Lists photo frame thumbnails in a grid and opens the frame editor with the chosen frame and the
 * gallery photo. onCreate saves the incoming gallery path in PicsViewApp.currentPath, creates the
 * frame folders and starts a banner ad. With a network, PhotoFrameLoadTask rebuilds the shared
 * AdUtils.previewPaths and backgroundPaths lists from a bundled JSON asset and shows them with
 * DownloadStickerAdapter. Without one, it fills the same lists from images already in the show
 * folder and uses LocalStickerAdapter. The adapter reports a pick through onPathSelected.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.photoframe.LocalStickerAdapter;
import app.photoframe.DownloadStickerAdapter;
import app.photoframe.OnPathSelectedListener;
import app.ads.ui.PicsViewApp;
import app.util.LayoutInflaters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACT_PHOTO_FRAME_GRID extends Activity implements OnPathSelectedListener {
   /**
    * Used for the offline grid; photoFrameAdapter is used after the JSON load and is the only one
    * refreshed on a selection.
    */
   public LocalStickerAdapter frameListAdapter;
   public DownloadStickerAdapter photoFrameAdapter;
   public AppCompatTextView guideText;
   /**
    * The refresh handler replaces this field, so the load task dismisses the newest dialog.
    */
   public ProgressDialog progressDialog;
   public GridView gridView;
   /**
    * Prefix joined to each Preview and BG value; it is set in onCreate before any load task reads
    * it.
    */
   public String basePath;
   public FrameLayout adContainer;
   public AdView adView;

   public static final int INITIAL_INDEX = 0;

   @Override
   public void onPathSelected(String path) {
      if (photoFrameAdapter != null)
         photoFrameAdapter.notifyDataSetChanged();
      Intent localIntent = new Intent(ACT_PHOTO_FRAME_GRID.this,
              ACT_PHOTO_FRAME_EDIT_PHOTO.class);
      localIntent.putExtra("PhotoFrame", path);
      localIntent.putExtra("GalleryPhotoPath", PicsViewApp.currentPath);
      startActivity(localIntent);
   }

   /**
    * Called when the activity is first created.
    */
   @SuppressLint("NewApi")
   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must run before setContentView, or requesting the window feature throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.items_editor_background);

      basePath = Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==");
      findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });

      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage("Please Wait....");
      progressDialog.setCancelable(false);
      progressDialog.show();

      // Expects the launching intent to have extras; if getExtras() returns null, this line
      // throws.
      PicsViewApp.currentPath = getIntent().getExtras().getString("GalleryPhotoPath");
      // Both folders are created if absent; mkdirs also builds missing parents, and its result is
      // ignored.
      File file = new File(PicsViewApp.getPhotoFrameDir(this).toString());
      if (!file.exists())
         file.mkdirs();
      File file2 = new File(PicsViewApp.getPhotoFrameShowDir(this).toString());
      if (!file2.exists())
         file2.mkdirs();

      guideText = findViewById(R.id.txtGuide);
      gridView = findViewById(R.id.gridViewDialog);

      try {
         AdUtils.initialize(ACT_PHOTO_FRAME_GRID.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initResult) {
            }
         });
         final List<String> testClientList = new ArrayList();
         // With an empty test-device list, this configuration marks no device as a test device.
         final RequestConfiguration createOmnivoreAd = new RequestConfiguration.Builder().setTestDeviceIds(testClientList).build();
         AdUtils.setRequestConfiguration(createOmnivoreAd);
         adContainer = findViewById(R.id.ad_view_container);
         // Deferred until after layout so the container width below is measured; this Runnable
         // runs outside the surrounding try block.
         adContainer.post(new Runnable() {
            public void run() {
               adView = new AdView(ACT_PHOTO_FRAME_GRID.this);
               adView.setAdUnitId(getResources().getString(R.string.ads_banners));
               adContainer.removeAllViews();
               adContainer.addView(adView);
               DisplayMetrics displayMetrics = LayoutInflaters.getDisplayMetrics(getWindowManager().getDefaultDisplay());
               float widthPixels = adContainer.getWidth();
               // A zero width means the container is not yet measured, so the screen width is used
               // instead.
               if (widthPixels == 0.0f) {
                  widthPixels = displayMetrics.widthPixels;
               }
               // The size takes dp: a 720 px container at density 2.0 requests a 360 dp banner.
               AdSize forWidth = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ACT_PHOTO_FRAME_GRID.this, (int) (widthPixels / displayMetrics.density));
               AdRequest.Builder requestBuilder = LayoutInflaters.newAdRequestBuilder(adView, forWidth);
               AdRequest adRequest = requestBuilder.build();
               adView.loadAd(adRequest);
            }
         });
      } catch (Exception e2) {
         e2.printStackTrace();
      }

      // Online, the grid comes from the JSON asset; offline, it comes from files already in the
      // show folder.
      if (PicsViewApp.isNetworkAvailable(getApplicationContext()))
         new PhotoFrameLoadTask().execute();
      else {
         try {
            AdUtils.previewPaths = new ArrayList<>();
            AdUtils.backgroundPaths = new ArrayList<>();
            // If the folder is missing, listFiles returns null and the loop throws; the catch
            // leaves the freshly created lists empty.
            File[] listFiles = new File(PicsViewApp.getPhotoFrameShowDir(this) + "/").listFiles();
            for (File listFile : listFiles) {
               AdUtils.previewPaths.add(listFile.getAbsolutePath());
               // Maps each thumbnail to its background by name, so .../PhotoFrameShow/f.jpg
               // becomes .../PhotoFrame/f.png and both lists keep the same index order. Every
               // occurrence of each substring is replaced.
               AdUtils.backgroundPaths.add(listFile.getAbsolutePath().toString()
                       .replace("PhotoFrameShow", "PhotoFrame").replace(".jpg", ".png"));
            }
         } catch (Exception e2) {
            e2.printStackTrace();
         }
         try {
            // No saved thumbnails shows the no-internet panel; the empty adapter is still
            // attached.
            if (AdUtils.previewPaths.size() == 0) {
               findViewById(R.id.rel_nointernet).setVisibility(View.VISIBLE);
            } else {
               findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
            }

            frameListAdapter = new LocalStickerAdapter(ACT_PHOTO_FRAME_GRID.this,
                    R.layout.items_editor_2, AdUtils.previewPaths, ACT_PHOTO_FRAME_GRID.this);
            gridView.setAdapter(frameListAdapter);
            // Only the offline branch dismisses the dialog here; the online branch relies on
            // onPostExecute.
            if (progressDialog.isShowing())
               progressDialog.dismiss();
         } catch (Exception localException2) {
         }
      }

      guideText.setText("Photo Frame");

      findViewById(R.id.txt_Reffresh).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Retry handler: with a network it hides the panel, shows a new dialog and runs a new
            // load task; without one it only shows a toast.
            if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
               findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
               progressDialog = new ProgressDialog(ACT_PHOTO_FRAME_GRID.this);
               progressDialog.setMessage("Please Wait....");
               progressDialog.setCancelable(false);
               progressDialog.show();
               new PhotoFrameLoadTask().execute();
            } else {
               Toast.makeText(ACT_PHOTO_FRAME_GRID.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
         }
      });

   }

   @Override
   public void onDestroy() {
      try {
         // adView is null until the posted Runnable has run, so each lifecycle hook checks it
         // first.
         if (adView != null)
            adView.destroy();
      } catch (Exception e) {
      }
      // Closes an open dialog so its window does not outlive the activity.
      if (progressDialog != null && progressDialog.isShowing())
         progressDialog.dismiss();
      super.onDestroy();
   }

   @Override
   public void onPause() {
      try {
         if (adView != null) {
            adView.pause();
         }
      } catch (Exception e) {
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
      } catch (Exception e) {
      }
   }

   /**
    * Reads and parses the bundled frame list on a worker thread; onPostExecute then updates the
    * grid on the UI thread.
    */
   public class PhotoFrameLoadTask extends AsyncTask<String, Void, String> {
      public JSONArray applications = null;

      public String doInBackground(String... param) {
         // The asset is read outside the try block, so only JSON parsing errors are caught below.
         String jsonString = PicsViewApp.readAssetText(ACT_PHOTO_FRAME_GRID.this, "dripart/PhotoFrame.json");
         try {
            JSONObject json = new JSONObject(jsonString);
            // The shared lists are replaced before parsing; if parsing fails partway, they keep
            // only the entries already added.
            AdUtils.previewPaths = new ArrayList<String>();
            AdUtils.backgroundPaths = new ArrayList<String>();
            applications = json.getJSONArray("Applications");
            for (int i = 0; i < applications.length(); i++) {
               JSONObject c = applications.getJSONObject(i);
               // Values are appended directly to the prefix: a Preview of f1.png gives basePath +
               // "f1.png".
               AdUtils.previewPaths.add(basePath + c.getString("Preview"));
               AdUtils.backgroundPaths.add(basePath + c.getString("BG"));
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
         // The return value is unused; the results travel through the shared AdUtils lists.
         return null;
      }

      public void onPreExecute() {
      }

      @Override
      public void onPostExecute(String result) {
         try {
            // The no-internet panel is hidden here, so a finished load clears it even on the first
            // run.
            findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
            photoFrameAdapter = new DownloadStickerAdapter(ACT_PHOTO_FRAME_GRID.this,
                    R.layout.items_editor_2, AdUtils.previewPaths, ACT_PHOTO_FRAME_GRID.this);
            // If any step in this block throws, the exception is ignored and the dialog is left
            // open.
            gridView.setAdapter(photoFrameAdapter);
            if (progressDialog.isShowing())
               progressDialog.dismiss();
         } catch (Exception localException2) {
         }
      }
   }
}
