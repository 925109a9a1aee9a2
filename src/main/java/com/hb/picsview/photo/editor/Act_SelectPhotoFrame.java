/*
 * Each of four buttons picks a target grid and then asks for a photo. The chosen grid is kept in
 * selectedGrid so it survives the trip through the permission request and the picker. Once storage
 * permission is held or just granted, PhotoSelectionActivity opens, and its result starts the
 * chosen grid with the photo's path. A banner ad is built after the container is laid out, and it
 * follows the activity's pause, resume and destroy.
 */
package com.hb.picsview.photo.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelrira.photo.editor.ACT_CrazyEffect_GRID;
import com.pelrira.photo.editor.ACT_PHOTO_FRAME_GRID;
import com.pelrira.photo.editor.ACT_PhotoLab_GRID;
import com.pelrira.photo.editor.ACT_TypoGraphy_GRID;

import app.ads.ui.FrameAdListener;
import app.ads.ui.FrameDismissListener;
import app.ads.ui.FramePermissionListener;
import app.util.LayoutInflaters;

/**
 * "Photo effect": the user chooses one of the four template catalogues (photo frames, magic
 * frames, photo lab, typography) and then a photo from the picker; the catalogue's grid opens
 * with the photo's path in extra "GalleryPhotoPath". Without storage access it asks for it, and
 * a refusal shows the permission dialog (later / settings).
 */
public class Act_SelectPhotoFrame extends Activity {
    /**
     * Request codes for the picker result and the permission request. onActivityResult and
     * onRequestPermissionsResult ignore any other code.
     */
    public static final int REQUEST_PHOTO = 1040;
    public static final int REQUEST_STORAGE = 124;
    /** The grid the picked photo goes to. */
    public Class<?> selectedGrid;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_photo_frame);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bind(R.id.btn_photo_frame, ACT_PHOTO_FRAME_GRID.class);
        bind(R.id.btn_magic_frame, ACT_CrazyEffect_GRID.class);
        bind(R.id.btn_photo_lab, ACT_PhotoLab_GRID.class);
        bind(R.id.btn_typography, ACT_TypoGraphy_GRID.class);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the work until after layout, so the container's width is known when the
        // ad size is chosen.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(Act_SelectPhotoFrame.this);
                adView.setAdUnitId(getResources().getString(R.string.ads_banners));
                adView.setAdListener(new FrameAdListener(Act_SelectPhotoFrame.this));
                // Empties the container first so only this AdView is in it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                DisplayMetrics metrics = LayoutInflaters.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                // Falls back to the screen width while the container still reports 0.
                float width = adContainer.getWidth() == 0 ? metrics.widthPixels : adContainer.getWidth();
                // The adaptive size takes the width in dp: 1080 pixels at density 3 gives 360.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Act_SelectPhotoFrame.this, (int) (width / metrics.density));
                adView.loadAd(LayoutInflaters.newAdRequestBuilder(adView, adSize).build());
            }
        });
    }

    private void bind(int buttonId, final Class<?> grid) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the permission check, because the photo may only be requested
                // after the permission result arrives.
                selectedGrid = grid;
                if (ContextCompat.checkSelfPermission(Act_SelectPhotoFrame.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto();
                } else {
                    // Both storage permissions are requested together, but
                    // onRequestPermissionsResult looks only at the first, the write permission.
                    ActivityCompat.requestPermissions(Act_SelectPhotoFrame.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                }
            }
        });
    }

    private void pickPhoto() {
        startActivityForResult(new Intent(this, PhotoSelectionActivity.class), REQUEST_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty result, which Android gives when the request is interrupted, counts as a
        // refusal and shows the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPhoto();
            return;
        }
        // A full-screen dialog with a transparent window background, so only the layout's own
        // content shows. Touching outside does not close it, so the user leaves through one of its
        // two buttons.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        Button later = dialog.findViewById(R.id.btnLATER);
        Button settings = dialog.findViewById(R.id.btnDOES);
        later.setOnClickListener(new FrameDismissListener(this, dialog));
        settings.setOnClickListener(new FramePermissionListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or no chosen grid, opens nothing and leaves this screen in place.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && selectedGrid != null) {
            Intent intent = new Intent(this, selectedGrid);
            intent.putExtra("GalleryPhotoPath", data.getStringExtra("imgUrl"));
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // adView stays null until the posted runnable runs, so every lifecycle call checks it
        // first.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
