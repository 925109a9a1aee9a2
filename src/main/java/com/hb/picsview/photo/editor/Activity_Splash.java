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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.gallery.pro.GlobalAppData;

import app.ads.ui.PicsViewApp;
import app.ads.ui.SplashAdLoadCallback;

import d.h.b.a.a.v.b_2;
import d.h.b.a.a.v.c_2;
import d.h.b.a.a.x.a_2;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class Activity_Splash extends Activity {

    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public a_2 interstitial;
    public ImageView splashImage;
    public Boolean shouldStart = false;

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below; requesting one after the
        // content is set makes the platform throw.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cut_splash);

        try {
            d.e.a.a.a_2.x(this, new c_2() {
                @Override
                public void a(b_2 initializationStatus) {

                }
            });
            final d.h.b.a.a.e_2.a_2 b = new d.h.b.a.a.e_2.a_2();
            d.h.b.a.a.e_2 adRequest = new d.h.b.a.a.e_2(b);
            a_2.a(this, getResources().getString(R.string.ads_interstial), adRequest, new SplashAdLoadCallback(this));
        } catch (Exception e) {

        }

       // The image click reruns the permission flow as a retry path. It is the only place that
       // sets shouldStart, so only this path lets LoadTask open Act_First.
       this.splashImage = (ImageView) findViewById(R.id.img_app_start);
        this.splashImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                d.l.a.a.b_2.a(Activity_Splash.this, permissions, null, null, new d.l.a.a.a_2() {
                    @Override
                    public void b() {
                        // When the app text file already exists, data is loaded locally and no
                        // network fetch or LoadTask is started.
                        if (PicsViewApp.getAppTxtFile(Activity_Splash.this).exists()) {
                            GlobalAppData.dataManager.loadData();
                            Intent intent = new Intent(Activity_Splash.this, Act_First.class);
                            Activity_Splash.this.startActivity(intent);
                            Activity_Splash.this.finish();
                            if (interstitial != null) {
                                interstitial.d(Activity_Splash.this);
                            }
                        } else if (!PicsViewApp.isNetworkAvailable(Activity_Splash.this)) {
                            Activity_Splash activity_splash = Activity_Splash.this;
                            Toast.makeText(activity_splash, activity_splash.getResources().getString(R.string.internet_warning1), 0).show();
                            // Without a network the fetch is skipped entirely and the splash stays
                            // open, so the user can tap again.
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
                                // Set before execute so onPostExecute, which runs later on the
                                // main thread, sees it. The field is a boxed Boolean starting at
                                // false and is never set to null here, so unboxing at the check
                                // cannot fail.
                                shouldStart = true;
                                new LoadTask().execute(new String[0]);
                            } catch (Exception e) {

                            }

                        }
                    }
                });
            }
        });

        // Runs on every creation without a click. Unlike the click path it does not check the app
        // text file first and leaves shouldStart unchanged, so its LoadTask only navigates if a
        // click has already set the flag.
        d.l.a.a.b_2.a(this, permissions, null, null, new d.l.a.a.a_2() {
            @Override
            public void b() {
                if (!PicsViewApp.isNetworkAvailable(Activity_Splash.this)) {
                    Activity_Splash activity_splash = Activity_Splash.this;
                    Toast.makeText(activity_splash, activity_splash.getResources().getString(R.string.internet_warning1), 0).show();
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
                        new LoadTask().execute(new String[0]);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    public class LoadTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog progressDialog;

        public void onPreExecute() {

            this.progressDialog = new ProgressDialog(Activity_Splash.this);
            this.progressDialog.setMessage("Please Wait....");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        /**
         * FetchDataTask is only started here, and execute returns without waiting. onPostExecute
         * can therefore run before that fetch finishes.
         */
        public String doInBackground(String[] strArr) {
            try {
                new GlobalAppData.FetchDataTask().execute(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String str) {
            try {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                if (shouldStart) {
                    // If the text file is still absent, the activity stays open and does not
                    // navigate.
                    if (!PicsViewApp.getAppTxtFile(Activity_Splash.this).exists()) {
                        return;
                    }
                    Intent intent = new Intent(Activity_Splash.this, Act_First.class);
                    Activity_Splash.this.startActivity(intent);
                    Activity_Splash.this.finish();
                    if (interstitial != null) {
                        interstitial.d(Activity_Splash.this);
                    }
                }
            } catch (Exception e) {

            }
        }

        public void onCancelled(String str) {
            super.onCancelled(str);
        }
    }

    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onPause() {
        // Undoes onResume. The receiver's entry is dropped from b, and for every action of each of
        // its filters, the matching records are removed from the per-action lists in c. A receiver
        // that is not registered gives null and nothing changes.
        b.r.a.a_2 broadcastManager = b.r.a.a_2.a(this);
        BroadcastReceiver receiver = this.updateReceiver;
        // Unregister the receiver from the local broadcast manager
        synchronized (broadcastManager.b) {
            ArrayList<b.r.a.a_2.c_2> records = broadcastManager.b.remove(receiver);
            if (records != null) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    b.r.a.a_2.c_2 record = records.get(i);
                    record.d = true;
                    for (int j = 0; j < record.a.countActions(); j++) {
                        String action = record.a.getAction(j);
                        ArrayList<b.r.a.a_2.c_2> actionRecords = broadcastManager.c.get(action);
                        if (actionRecords != null) {
                            // Iterates backwards so remove(k) does not shift entries that have not
                            // been visited yet.
                            for (int k = actionRecords.size() - 1; k >= 0; k--) {
                                b.r.a.a_2.c_2 actionRecord = actionRecords.get(k);
                                if (actionRecord.b == receiver) {
                                    actionRecord.d = true;
                                    actionRecords.remove(k);
                                }
                            }
                            // An action whose list becomes empty is removed from c.
                            if (actionRecords.size() <= 0) {
                                broadcastManager.c.remove(action);
                            }
                        }
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Adds one record per resume. onPause removes all of them, so registrations do not pile up
        // across resume/pause cycles. It locks on b, as onPause and PackageStatusReceiver do.
        b.r.a.a_2 broadcastManager = b.r.a.a_2.a(this);
        BroadcastReceiver receiver = this.updateReceiver;
        // This action string must match the one PackageStatusReceiver sends.
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_DATA");
        // Register the receiver with the local broadcast manager
        synchronized (broadcastManager.b) {
            b.r.a.a_2.c_2 record = new b.r.a.a_2.c_2(filter, receiver);
            ArrayList<b.r.a.a_2.c_2> records = broadcastManager.b.get(receiver);
            if (records == null) {
                records = new ArrayList<>(1);
                broadcastManager.b.put(receiver, records);
            }
            records.add(record);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<b.r.a.a_2.c_2> actionRecords = broadcastManager.c.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    broadcastManager.c.put(action, actionRecords);
                }
                actionRecords.add(record);
            }
        }
        super.onResume();
    }

}
