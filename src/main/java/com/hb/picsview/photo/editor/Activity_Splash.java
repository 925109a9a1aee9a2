/*
 * Shows a fullscreen splash, starts the Mobile Ads SDK and an interstitial load, then asks for the
 * storage permissions. Once they are granted and the device is online, it creates the data
 * directory and runs LoadTask, which fetches data in the background behind a blocking progress
 * dialog. Tapping the splash image repeats the permission check. If the app text file already
 * exists, it loads the data and opens Act_First at once. Otherwise it fetches with shouldStart
 * set, so LoadTask opens Act_First once the file appears. The ACTION_UPDATE_DATA receiver is
 * registered only between onResume and onPause.
 */
package com.hb.picsview.photo.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bramerel.gallery.pro.GlobalAppData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import app.ads.ui.PicsViewApp;
import app.ads.ui.SplashAdLoadCallback;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class Activity_Splash extends Activity {

    /**
     * Both are requested together on each Permissions.check, and the handlers below act only
     * inside onGranted.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public InterstitialAd interstitial;
    public ImageView splashImage;
    /**
     * Only the tap path sets this. LoadTask.onPostExecute opens Act_First only when it is true, so
     * the fetch that starts on its own at launch never moves on by itself.
     */
    public Boolean shouldStart = false;

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cut_splash);

        // Any failure while starting the SDK or loading the ad is swallowed, so the splash and
        // data flow still run without ads.
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            final AdRequest.Builder b = new AdRequest.Builder();
            AdRequest adRequest = b.build();
            // The load result goes to SplashAdLoadCallback, which is given this activity.
            InterstitialAd.load(this, getResources().getString(R.string.ads_interstial), adRequest, new SplashAdLoadCallback(this));
        } catch (Exception e) {

        }

       this.splashImage = (ImageView) findViewById(R.id.img_app_start);
        this.splashImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Permissions.check(Activity_Splash.this, permissions, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // An existing app text file means the data is already on disk, so it is
                        // loaded locally and no network is needed.
                        if (PicsViewApp.getAppTxtFile(Activity_Splash.this).exists()) {
                            GlobalAppData.dataManager.loadData();
                            Intent intent = new Intent(Activity_Splash.this, Act_First.class);
                            Activity_Splash.this.startActivity(intent);
                            Activity_Splash.this.finish();
                            // The show call is skipped while interstitial is null.
                            if (interstitial != null) {
                                interstitial.show(Activity_Splash.this);
                            }
                        } else if (!PicsViewApp.isNetworkAvailable(Activity_Splash.this)) {
                            Toast.makeText(Activity_Splash.this, getResources().getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                String spp = PicsViewApp.getDataDir(Activity_Splash.this).getAbsolutePath().toString();
                                File file = new File(spp);
                                // mkdirs also creates missing parents. Its false return is ignored
                                // and any exception is swallowed, so the fetch still runs.
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                            } catch (Exception e) {

                            }

                            try {
                                // This is set before execute, so onPostExecute, which runs later
                                // on the main thread, sees true.
                                shouldStart = true;
                                new LoadTask().execute();
                            } catch (Exception e) {

                            }

                        }
                    }
                });
            }
        });

        // This runs at launch without a tap. shouldStart stays false here, so this fetch only
        // prepares data, and moving on needs a tap.
        Permissions.check(this, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // When offline, the fetch is skipped entirely. A later tap can still proceed if
                // the file already exists.
                if (!PicsViewApp.isNetworkAvailable(Activity_Splash.this)) {
                    Toast.makeText(Activity_Splash.this, getResources().getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        String spp = PicsViewApp.getDataDir(Activity_Splash.this).getAbsolutePath().toString();
                        File file = new File(spp);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } catch (Exception e) {

                    }
                    try {
                        new LoadTask().execute();
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * This is an inner, non-static task, so it keeps a reference to the activity and reads its
     * shouldStart and interstitial fields.
     */
    public class LoadTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog progressDialog;

        public void onPreExecute() {

            // The dialog is built in onPreExecute on the main thread before doInBackground starts.
            // Because it cannot be cancelled, it blocks input until onPostExecute dismisses it.
            this.progressDialog = new ProgressDialog(Activity_Splash.this);
            this.progressDialog.setMessage("Please Wait....");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        /**
         * Runs FetchDataTask's download here and waits for it, so onPostExecute sees the stored
         * file when the fetch succeeded.
         */
        public String doInBackground(String[] params) {
            try {
                // Fetch errors are only printed, so onPostExecute still runs and decides by
                // whether the file exists.
                new GlobalAppData.FetchDataTask().doInBackground();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String result) {
            try {
                // Dismiss only runs while the dialog is still showing.
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                if (shouldStart) {
                    // If the fetch did not produce the file, the splash stays up silently and the
                    // user can tap again.
                    if (!PicsViewApp.getAppTxtFile(Activity_Splash.this).exists()) {
                        return;
                    }
                    Intent intent = new Intent(Activity_Splash.this, Act_First.class);
                    Activity_Splash.this.startActivity(intent);
                    Activity_Splash.this.finish();
                    if (interstitial != null) {
                        interstitial.show(Activity_Splash.this);
                    }
                }
            } catch (Exception e) {

            }
        }

        public void onCancelled(String result) {
            super.onCancelled(result);
        }
    }

    /**
     * onReceive is empty, so an ACTION_UPDATE_DATA broadcast sent by PackageStatusReceiver while
     * this activity is resumed is delivered but changes nothing.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onPause() {
        // Undoes onResume. A receiver that is not registered is ignored.
        BroadcastReceiver receiver = this.updateReceiver;
        // Unregister the receiver from the local broadcast manager
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Adds one record per resume. onPause removes all of them, so registrations do not pile up
        // across resume/pause cycles.
        BroadcastReceiver receiver = this.updateReceiver;
        // This action string must match exactly the one PackageStatusReceiver sends.
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_DATA");
        // Register the receiver with the local broadcast manager
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        super.onResume();
    }

}
