/*
 * Lists the files of the temporary background folder in a four-column grid after asking for
 * storage permissions, and shows a "no photo" view when there are none. The file paths are kept in
 * the static list FilterEngine.imagePaths, which is rebuilt on each onCreate and given to the grid
 * adapter. Back, or the close button, either clears PicsViewApp.isAdReady and finishes with
 * RESULT_CANCELED, or falls back to the default back behaviour.
 */
package com.meltadex;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hb.picsview.photo.editor.R;

import app.ads.ui.PicsViewApp;
import app.util.FilterEngine;
import app.pixabay.adapter.OfflineImageAdapter;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;

public class PixabayMainActivity_Offline extends AppCompatActivity {
    /**
     * Requested in onCreate; the grant callback does nothing, so listing goes ahead whatever the
     * user answers.
     */
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public OfflineImageAdapter adapter;

    public RecyclerView recyclerView;

    public RelativeLayout progressLayout;


    /**
     * While isAdReady is set, back clears it and cancels this screen; exceptions are swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (PicsViewApp.isAdReady) {
                PicsViewApp.isAdReady = false;
                Intent m = new Intent();
                setResult(RESULT_CANCELED, m);
                finish();
            }
            else {
                // Default back navigation of the base activity
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title has to be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the action bar unless it is already hidden
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.pixabay_activity_main_offline);
        Permissions.check(this, storagePermissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
            }
        });
        // Close goes through onBackPressed, so the same isAdReady handling applies.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PixabayMainActivity_Offline.this.onBackPressed();
            }
        });
        progressLayout = (RelativeLayout) findViewById(R.id.rel_progress);
        progressLayout.setVisibility(View.VISIBLE);
        try {
            // listFiles returns null when the folder is missing, so the loop throws, the exception
            // is printed and the list stays empty.
            FilterEngine.imagePaths = new ArrayList();
            for (File file : new File(PicsViewApp.getTempBackgroundDir(PixabayMainActivity_Offline.this) + "/").listFiles()) {
                FilterEngine.imagePaths.add(file.getAbsolutePath());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // An empty list shows the "no photo" view; otherwise it is hidden.
            if (FilterEngine.imagePaths.size() == 0) {
                findViewById(R.id.nophoto).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.nophoto).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        try {
            // Progress is hidden again within this same call, once the list is built.
            progressLayout.setVisibility(View.GONE);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerViewpixabay);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            // The adapter is built over the static path list filled above.
            adapter = new OfflineImageAdapter(PixabayMainActivity_Offline.this, FilterEngine.imagePaths);
            recyclerView.setAdapter(adapter);
            recyclerView.invalidate();
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }
}
