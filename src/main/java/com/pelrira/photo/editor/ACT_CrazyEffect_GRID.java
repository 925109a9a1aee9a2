/*
 * Shows a grid of effect thumbnails and opens the frame editor on the one the user picks. onCreate
 * saves the incoming gallery photo path in PicsViewApp.currentPath, creates the two storage
 * folders and starts a banner ad. With a network, CrazyEffectLoadTask fills the shared
 * AdUtils.previewPaths and backgroundPaths lists from a bundled JSON asset. Without one, those
 * lists are rebuilt from files already saved in the show folder. Either branch installs an adapter
 * on the grid and dismisses the progress dialog, and a pick comes back through onPathSelected.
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
import app.photoframe.StickerAdapter;
import app.photoframe.StickerAdapter2;
import app.photoframe.OnPathSelectedListener;
import app.ads.ui.PicsViewApp;
import app.util.LayoutInflaters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACT_CrazyEffect_GRID extends Activity implements OnPathSelectedListener {
   /**
    * Adapter for the offline branch; gridAdapter is used after the JSON load, and only gridAdapter
    * is refreshed when an item is picked.
    */
   public StickerAdapter photoAdapter;
   public StickerAdapter2 gridAdapter;
   public AppCompatTextView guideText;
   /**
    * Prefix joined to each Preview and BG value from the JSON asset; it is set in onCreate before
    * any load task can read it.
    */
   public String basePath;
   /**
    * The refresh handler replaces this field, so the load task dismisses whichever dialog is
    * current when it finishes.
    */
   public ProgressDialog progressDialog;
   public GridView gridView;
   public FrameLayout adContainer;
   public AdView adView;

   public static final int INITIAL_INDEX = 0;

   @Override
   public void onPathSelected(String path) {
      if (gridAdapter != null)
         gridAdapter.notifyDataSetChanged();
      Intent localIntent = new Intent(ACT_CrazyEffect_GRID.this,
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
      // The no-title feature must be requested before setContentView, or the framework throws.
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

      // Expects the launching intent to carry extras; if there are none, getExtras() returns null
      // and this line throws.
      PicsViewApp.currentPath = getIntent().getExtras().getString("GalleryPhotoPath");

      // mkdirs also creates missing parent folders, and its result is not checked.
      File file = new File(PicsViewApp.getCrazyEffectDir(this).toString());
      if (!file.exists())
         file.mkdirs();
      File file2 = new File(PicsViewApp.getCrazyEffectShowDir(this).toString());
      if (!file2.exists())
         file2.mkdirs();

      guideText = findViewById(R.id.txtGuide);
      gridView = findViewById(R.id.gridViewDialog);

      try {
         // The posted Runnable below runs later on the UI thread, so its exceptions are outside
         // this try block.
         AdUtils.initialize(ACT_CrazyEffect_GRID.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initResult) {
            }
         });
         final List<String> testClientList = new ArrayList();
         final RequestConfiguration createOmnivoreAd = new RequestConfiguration.Builder().setTestDeviceIds(testClientList).build();
         AdUtils.setRequestConfiguration(createOmnivoreAd);
         adContainer = findViewById(R.id.ad_view_container);
         // Posting defers the banner until after layout, when the container has a measured width.
         adContainer.post(new Runnable() {
            public void run() {
               adView = new AdView(ACT_CrazyEffect_GRID.this);
               adView.setAdUnitId(getResources().getString(R.string.ads_banners));
               adContainer.removeAllViews();
               adContainer.addView(adView);
               DisplayMetrics displayMetrics = LayoutInflaters.getDisplayMetrics(getWindowManager().getDefaultDisplay());
               float widthPixels = adContainer.getWidth();
               // Before measurement the width reads 0, so the full screen width is used instead.
               if (widthPixels == 0.0f) {
                  widthPixels = displayMetrics.widthPixels;
               }
               // Adaptive sizes take the width in dp: 1080 px at density 2.75 gives 392.7, which
               // the int cast truncates to 392.
               AdSize forWidth = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ACT_CrazyEffect_GRID.this, (int) (widthPixels / displayMetrics.density));
               AdRequest.Builder requestBuilder = LayoutInflaters.newAdRequestBuilder(adView, forWidth);
               AdRequest adRequest = requestBuilder.build();
               adView.loadAd(adRequest);
            }
         });
      } catch (Exception e2) {
         e2.printStackTrace();
      }

      if (PicsViewApp.isNetworkAvailable(getApplicationContext()))
         new CrazyEffectLoadTask().execute();
      else {
         try {
            // The lists are replaced before the scan, so if listFiles returns null for a missing
            // or unreadable folder, the loop's exception is caught and both lists stay empty.
            AdUtils.previewPaths = new ArrayList<String>();
            AdUtils.backgroundPaths = new ArrayList<String>();
            File[] listFiles = new File(PicsViewApp.getCrazyEffectShowDir(this) + "/").listFiles();
            for (File listFile : listFiles) {
               AdUtils.previewPaths.add(listFile.getAbsolutePath());
               // Derives the matching background path from the file name, so
               // .../CrazyEffect_Show/x.jpg becomes .../CrazyEffect/x.webp and both lists keep the
               // same index order. Every occurrence of each substring is replaced.
               AdUtils.backgroundPaths.add(listFile.getAbsolutePath().toString()
                       .replace("CrazyEffect_Show", "CrazyEffect").replace(".jpg",".webp"));
            }
         } catch (Exception e2) {
            e2.printStackTrace();
         }
         try {
            // An empty list shows the no-internet panel, and the grid still receives an empty
            // adapter.
            if (AdUtils.previewPaths.size() == 0) {
               findViewById(R.id.rel_nointernet).setVisibility(View.VISIBLE);
            } else {
               findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
            }

            photoAdapter = new StickerAdapter(ACT_CrazyEffect_GRID.this,
                    R.layout.items_typography, AdUtils.previewPaths, ACT_CrazyEffect_GRID.this);
            gridView.setAdapter(photoAdapter);
            // In the offline branch the dialog is dismissed here; online, the task's onPostExecute
            // dismisses it.
            if (progressDialog.isShowing())
               progressDialog.dismiss();
         } catch (Exception localException2) {
         }
      }
      guideText.setText("Magic Frame");

      findViewById(R.id.txt_Reffresh).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // With a network, the handler hides the panel, opens a fresh dialog and reruns the
            // load task; without one it only shows a toast.
            if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
               findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
               progressDialog = new ProgressDialog(ACT_CrazyEffect_GRID.this);
               progressDialog.setMessage("Please Wait....");
               progressDialog.setCancelable(false);
               progressDialog.show();
               new CrazyEffectLoadTask().execute();
            }else{
               Toast.makeText(ACT_CrazyEffect_GRID.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
         }
      });


   }

   @Override
   public void onDestroy() {
      try {
         // adView stays null until the posted Runnable has run, hence the check here and in
         // onPause and onResume.
         if (adView != null)
            adView.destroy();
      } catch (Exception e) {
      }
      // Dismissing an open dialog here keeps its window from outliving the activity.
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
    * Parses the bundled list on a worker thread, then installs the adapter on the UI thread.
    */
   public class CrazyEffectLoadTask extends AsyncTask<String, Void, String> {
      public JSONArray applications = null;

      public String doInBackground(String... param) {
         try {
            JSONObject jsonObject = new JSONObject(PicsViewApp.readAssetText(
                    ACT_CrazyEffect_GRID.this, "dripart/CrazyEffect.json"));
            // Both shared lists are replaced before parsing, so a JSONException partway through
            // leaves them holding only the entries added so far, and onPostExecute still shows
            // those.
            AdUtils.previewPaths = new ArrayList<String>();
            AdUtils.backgroundPaths= new ArrayList<String>();
            applications = jsonObject.getJSONArray("Applications");
            for (int i = 0; i < applications.length(); i++) {
               JSONObject c = applications.getJSONObject(i);
               // The prefix is joined directly: a Preview value of p1.jpg gives basePath +
               // "p1.jpg", with no separator added.
               AdUtils.previewPaths.add(basePath + c.getString("Preview"));
               AdUtils.backgroundPaths.add(basePath + c.getString("BG"));
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
         // The result is unused; onPostExecute reads the shared lists instead.
         return null;
      }

      public void onPreExecute() {
      }

      @Override
      public void onPostExecute(String result) {
         try {
            // If creating the adapter throws, the exception is ignored and the dismiss below is
            // skipped.
            gridAdapter = new StickerAdapter2(ACT_CrazyEffect_GRID.this,
                    R.layout.items_typography, AdUtils.previewPaths, ACT_CrazyEffect_GRID.this);
            gridView.setAdapter(gridAdapter);
            if (progressDialog.isShowing())
               progressDialog.dismiss();
         } catch (Exception localException2) {
         }
      }
   }
}
