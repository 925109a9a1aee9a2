/*
 * Serves as the home screen. Each feature tile either starts an editor or picker activity directly
 * or, after a storage-permission check, starts a picker for a result. Two picker results, request
 * codes 2040 and 2030, are scaled into previewBitmap, and body segmentation runs on it. The
 * foreground is stored in the static foregroundBitmap, and the emoji or blur background screen is
 * then started with the picked path. Request 2060 sends the picked path straight to the cutout
 * screen. At startup LoadProductsTask reads frame categories from a local JSON text file into
 * shared static lists on PicsViewApp and binds them to a RecyclerView. The progress dialog from
 * startProgress is shared with the segmentation callbacks and showFailure, which dismiss it.
 */
package com.hb.picsview.photo.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibenex.emoji.BlurBackgroundActivity;
import com.mibenex.emoji.EmojiBackgroundActivity;
import com.lorlalin.photocut.focus.CutCutActivity;
import com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor.ACT_Echo_GRID;
import com.google.android.material.navigation.NavigationView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.bramerel.blender.PhotoBlender;
import com.bramerel.gallery.multiselection.Multi_PhotoSelectionActivity;
import com.bramerel.gallery.pro.GlobalAppData;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.meltadex.PixabayMainActivity;
import com.meltadex.PixabayMainActivity_Offline;

import app.ads.ui.DialogDismissListener;
import app.ads.ui.PermissionSettingsListener;
import app.ads.ui.PicsViewApp;
import app.util.FilterEngine;
import frames.catalog.ui.CategoryAdapter;
import frames.catalog.ui.FrameCategory;
import frames.catalog.ui.FrameItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the navigation drawer's item listener, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public  class Act_First extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set from the picked file path just before loadPreview, which returns early while it is null.
     * It is static, so it is shared across instances, and onSaveInstanceState stores it under
     * KEY_CUTCUT_URI.
     */
    public static Uri photoUri;
    /**
     * Null until loadPreview first measures the preview's parent view. After that the first
     * measurement is reused on every later call, and it is saved to the bundle only once set.
     */
    public Integer maxWidth;
    public Integer maxHeight;
    public ImageView previewPane;
    /**
     * Written by loadPreview and used as the segmentation input. When it is null the segmentation
     * request is abandoned. onDestroy recycles it.
     */
    public Bitmap previewBitmap;
    /**
     * A new analyzer is built for each segmentation request and the previous one is stopped first,
     * so at most one is held at a time.
     */
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    /**
     * Written by the segmentation success callback before the next screen is started. Being
     * static, it can be reached without a reference to this activity.
     */
    public static Bitmap foregroundBitmap;
    /**
     * Replaced with a new dialog on each startProgress call. Only code dismisses it, because the
     * dialog is not cancelable.
     */
    public Dialog progressDialog;
    public ImageView bgRemoverView, bgChangerView, emojiBgView, blurDslrView, collageMakerView, freeCollageView, echoMirrorView, photoBlenderView, photoEffectView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public AlertDialog.Builder exitDialogBuilder;
    /**
     * Prefix joined to every product's Preview and BG strings in LoadProductsTask. onCreate
     * assigns it before the task is executed, so the background thread sees it set.
     */
    public String baseUrl;

    /**
     * Static helper that takes the activity explicitly so the anonymous task listeners can call
     * it.
     */
    public static void showFailure(Act_First activity) {
        // Close the progress dialog so the screen does not stay blocked after a failure
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The toast appears even when no dialog was showing.
        Toast.makeText(activity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // FEATURE_NO_TITLE has to be requested before setContentView, or
        // the window throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Like the title feature, the fullscreen flags are applied to the window before the
        // content view is inflated.
        this.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first);

        NavigationView default_NavigationView = findViewById(R.id.nav_view);
        default_NavigationView.setNavigationItemSelectedListener(this);
        bgChangerView = (ImageView) findViewById(R.id.bgchanger);
        bgRemoverView = (ImageView) findViewById(R.id.bgremover);
        emojiBgView = (ImageView) findViewById(R.id.emojibg);
        blurDslrView = (ImageView) findViewById(R.id.blurdslr);
        collageMakerView = (ImageView) findViewById(R.id.collagemaker);
        echoMirrorView = (ImageView) findViewById(R.id.echomirror);
        photoBlenderView = (ImageView) findViewById(R.id.photoblender);
        freeCollageView = (ImageView) findViewById(R.id.freecollage);
        photoEffectView = (ImageView) findViewById(R.id.photoeffect);

        // Tile listeners. When checkStoragePermission returns false it has already started the
        // permission request, so the tap does nothing and must be repeated after granting.
        // Exceptions are swallowed, so a failed launch also does nothing.
        bgChangerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(checkStoragePermission())
                    {
                        // Every flow writes this shared flag before launching, so a TRUE left by
                        // the remover tile never carries into this one.
                        GlobalAppData.isBG_Remove = Boolean.FALSE;
                        // With a network connection the online picker opens. Without one the
                        // offline picker opens and a warning toast is shown.
                        if (PicsViewApp.isNetworkAvailable(Act_First.this)) {
                            startActivity(new Intent(Act_First.this, PixabayMainActivity.class));
                        } else {
                            startActivity(new Intent(Act_First.this, PixabayMainActivity_Offline.class));
                            Toast.makeText(Act_First.this, getResources().getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        bgRemoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(checkStoragePermission()) {
                        GlobalAppData.isBG_Remove = Boolean.TRUE;
                        Act_First activity_first = Act_First.this;
                        // Request code 2060 is matched in onActivityResult, which forwards the
                        // picked path to the cutout screen without segmentation.
                        activity_first.startActivityForResult(new Intent(activity_first, PhotoSelectionActivity.class), 2060);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        emojiBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(checkStoragePermission()) {
                        GlobalAppData.isBG_Remove = Boolean.FALSE;
                        Act_First activity_first = Act_First.this;
                        // Request code 2040 leads to body segmentation, then the emoji background
                        // screen.
                        activity_first.startActivityForResult(new Intent(activity_first, PhotoSelectionActivity.class), 2040);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        blurDslrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blur tile goes through openPhotoSelection, which uses request code 2030.
                openPhotoSelection();
            }
        });
        collageMakerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both collage tiles open the same multi-selection activity and differ only in the
                // isAdEnabled value: FALSE here and TRUE for the free collage tile.
                openMultiSelection();
            }
        });
        echoMirrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(checkStoragePermission()) {
                        GlobalAppData.isBG_Remove = Boolean.FALSE;
                        startActivity(new Intent(Act_First.this, ACT_Echo_GRID.class));
                    }
                } catch (Exception ignored) {
                }
            }
        });
        photoBlenderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike most tiles, the blender and collage tiles start without a permission
                // check.
                openPhotoBlender();
            }
        });
        freeCollageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCollageMultiSelection();
            }
        });
        photoEffectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(checkStoragePermission()) {
                        GlobalAppData.isBG_Remove = Boolean.FALSE;
                        startActivity(new Intent(Act_First.this, Act_SelectPhotoFrame.class));
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // Decoded once here and used only as a URL prefix for products.
        baseUrl = Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==");
        try {
            // Lifts StrictMode's thread checks for the main thread, so disk or network work done
            // there is not flagged.
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);
            // The shared lists are replaced with empty ones before the task starts.
            // doInBackground's contains checks therefore compare only against this load, and a
            // recreated activity does not append to the previous load's data.
            PicsViewApp.categoryIds = new ArrayList<String>();
            PicsViewApp.categoryIndexes = new ArrayList<Integer>();
            PicsViewApp.categoryNames = new ArrayList<String>();
            PicsViewApp.categoryTypes = new ArrayList<Integer>();
            PicsViewApp.itemsByCategory = new HashMap<String, ArrayList<FrameItem>>();
            // doInBackground fills the static lists on a worker thread, and onPostExecute then
            // builds the category list on the main thread.
            new LoadProductsTask().execute();
        } catch (Exception unused) {
        }
        this.previewPane = (ImageView) findViewById(R.id.previewPane);
        try {
            findViewById(R.id.lin_creation).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if(checkStoragePermission()) {
                            Intent intent = new Intent(getApplicationContext(), Activity_Creation.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            findViewById(R.id.ic_menu).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                        // Without a START drawer this throws and the catch swallows
                        // it, so the menu tap then does nothing.
                        drawerLayout.openDrawer(GravityCompat.START);
                    } catch (Exception unused) {
                    }
                }
            });
        } catch (Exception e) {
        }
        try {

            // createFile runs only when the permission is already held. Otherwise this check
            // starts the permission request at launch, and the answer arrives in
            // onRequestPermissionsResult with code 123.
            if(checkStoragePermission()) {
                GlobalAppData.instance.createFile();
            }
        } catch (Exception unused2) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (segmentationAnalyzer != null) {
                try {
                    // A failed stop is logged and does not prevent the bitmaps below from being
                    // recycled.
                    segmentationAnalyzer.stop();
                } catch (IOException ex) {
                    Log.e("CaptureImage", "Stop analyzer failed: " + ex.getMessage());
                }
            }
            Bitmap[] bitmaps = new Bitmap[]{previewBitmap, foregroundBitmap, null};
            for (Bitmap bmp : bitmaps) {
                // Null entries and bitmaps already recycled are skipped, so recycle runs at most
                // once per bitmap here.
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code checkStoragePermission uses. Only the first result is read, and
        // checkStoragePermission puts WRITE_EXTERNAL_STORAGE first. An empty result array, as when
        // the request is interrupted, also counts as refused.
        if (requestCode == 123) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // The explanation dialog covers the screen. Its two buttons get
                // DialogDismissListener and PermissionSettingsListener, both built with this
                // activity and the dialog.
                Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                // The window is fully transparent, so only the layout's own background
                // shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Touches outside the dialog do not close it, so one of its buttons has to be
                // pressed.
                dialog.setCanceledOnTouchOutside(false);
                Button btnLATER = dialog.findViewById(R.id.btnLATER);
                Button btnDOES = dialog.findViewById(R.id.btnDOES);
                btnLATER.setOnClickListener(new DialogDismissListener(this, dialog));
                btnDOES.setOnClickListener(new PermissionSettingsListener(this, dialog));
                dialog.show();
            }
        }
    }

    @SuppressLint("InlinedApi")
    public final boolean checkStoragePermission() {

            // Only WRITE_EXTERNAL_STORAGE is checked. If it is missing, both WRITE and READ are
            // requested with code 123 and false is returned. A held READ alone still gives false.
            // Callers treat false as "request pending" and do not proceed.
            int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissionArray = new ArrayList<String>();

        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionArray.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, permissionArray.toArray(new String[permissionArray.size()]), 123);
            return false;
        }
    }

    /**
     * Shows photoUri in previewPane at up to twice the size of previewPane's parent view.
     */
    public final void loadPreview() {
        if (photoUri == null) {
            return;
        }
        if (maxWidth == null) {
            // The parent's size is read once, on first use, and cached. It reflects the layout at
            // that moment and is not re-measured later.
            maxWidth = ((View) previewPane.getParent()).getWidth();
        }
        Integer height;
        Integer width = maxWidth;
        if (maxHeight == null) {
            maxHeight = ((View) previewPane.getParent()).getHeight();
        }
        height = maxHeight;
        Log.i("CaptureImage", "height " + height + ", width " + width);
        Pair<Integer, Integer> targetSize = new Pair<>(width, height);
        // The bitmap is loaded for double the parent size. For example, a 540x960 parent asks
        // FilterEngine.loadScaled for 1080x1920. The result may be null, which is checked before
        // logging.
        previewBitmap = FilterEngine.loadScaled(this, photoUri, targetSize.first * 2, targetSize.second * 2);
        if (previewBitmap != null) Log.i("CaptureImage", "width " + previewBitmap.getWidth() + ", height " + previewBitmap.getHeight());
        // When the load returns null, the preview is cleared.
        previewPane.setImageBitmap(previewBitmap);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the selection didn't happen, return
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Each branch requires RESULT_OK and non-null data. A result code other than canceled or
        // OK, or missing data, matches no branch and nothing happens.
        if (requestCode == 2060 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("imgUrl");
            Intent intent = new Intent(this, CutCutActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
        // Emoji flow. The progress dialog is shown first and is dismissed by the segmentation
        // callbacks, or at once when the picture can't be decoded.
        if (requestCode == 2040 && resultCode == RESULT_OK && data != null) {
            // startProgress must run before the preview load, because the else branch below
            // dismisses the dialog it creates.
            startProgress();
            String path = data.getStringExtra("imgUrl");
            photoUri = Uri.fromFile(new File(path));
            loadPreview();
            // Create an image segmenter
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG).setExact(true)
                    .create();
            // A new analyzer replaces the previous one, which is stopped first. onDestroy stops
            // the one held last.
            if (segmentationAnalyzer != null) try { segmentationAnalyzer.stop(); } catch (IOException ignored) {}
            segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            // Create an MLFrame object using the bitmap, which is the image data in bitmap format.
            if (previewBitmap != null) {
                MLFrame frame = new MLFrame.Creator().setBitmap(previewBitmap).create();
                // The analysis is asynchronous. The listeners run later and capture the local
                // path, which is passed on to the next screen as "path".
                Task<MLImageSegmentation> task = segmentationAnalyzer.asyncAnalyseFrame(frame);
                task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation segmentation) {
                        // Transacts the success logic for the segmentation task.
                        if (segmentation != null) {
                            // The foreground is stored before the dialog is dismissed and the next
                            // screen is started, so the static field is already set when that
                            // screen launches.
                            foregroundBitmap = segmentation.getForeground();
                            // Transacts the logic for processing the segmentation object.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (foregroundBitmap != null) {
                                Intent intent = new Intent(Act_First.this, EmojiBackgroundActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);

                            } else {
                                // A result without a foreground only shows a retry toast and stays
                                // on this screen.
                                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            // Transacts the logic for failure case.
                            showFailure(Act_First.this);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Transacts the logic for failure case.
                        showFailure(Act_First.this);
                    }
                });
            } else {
                // No decodable preview: the dialog from startProgress is closed here, because no
                // segmentation callback will run. The analyzer built above is kept until the next
                // request or onDestroy.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            }
        }
        // Blur flow, started by openPhotoSelection. It matches the 2040 branch step for step
        // except that it opens BlurBackgroundActivity, so a change to one branch usually needs the
        // same change in the other.
        if (requestCode == 2030 && resultCode == RESULT_OK && data != null) {
            startProgress();
            String path = data.getStringExtra("imgUrl");
            photoUri = Uri.fromFile(new File(path));
            loadPreview();
            // Create an image segmenter
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG).setExact(true)
                    .create();
            if (segmentationAnalyzer != null) try { segmentationAnalyzer.stop(); } catch (IOException ignored) {}
            segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            // Create an MLFrame object using the bitmap, which is the image data in bitmap format.
            if (previewBitmap != null) {
                MLFrame frame = new MLFrame.Creator().setBitmap(previewBitmap).create();
                Task<MLImageSegmentation> task = segmentationAnalyzer.asyncAnalyseFrame(frame);
                task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation segmentation) {
                        // Transacts the success logic for the segmentation task.
                        if (segmentation != null) {
                            foregroundBitmap = segmentation.getForeground();
                            // Transacts the logic for processing the segmentation object.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (foregroundBitmap != null) {
                                Intent intent = new Intent(Act_First.this, BlurBackgroundActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);

                            } else {
                                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            // Transacts the logic for failure case.
                            showFailure(Act_First.this);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Transacts the logic for failure case.
                        showFailure(Act_First.this);
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startProgress() {
        // Each call creates a new dialog and overwrites the field. A dialog still showing from an
        // earlier call is no longer reachable through progressDialog.
        progressDialog = new Dialog(this, R.style.AlertDialogDanger);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close it, so it stays up until a segmentation
        // callback, showFailure or the no-preview branch dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.cutcut_progressview);
        progressDialog.show();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onBackPressed() {
        try {
            // Order of back handling: close the START drawer, else close the END drawer, else ask
            // before exiting. Exceptions are swallowed, so without the drawer layout a back press
            // does nothing.
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            // An open drawer is closed before the exit prompt is offered.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                exitDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
                exitDialogBuilder.setMessage("Are you sure want to exit this application?");
                exitDialogBuilder.setCancelable(true);
                exitDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @SuppressLint("InlinedApi")
                    public void onClick(DialogInterface dialog, int id) {
                        // Only this activity is finished.
                        finish();
                    }
                });
                exitDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // A new builder and dialog are made on every back press that reaches this branch.
                exitDialogBuilder.create().show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The drawer's items: each closes the drawer; "My creations" then opens the saved pictures as
     * the lin_creation button does.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_creation) {
            // performClick runs the lin_creation listener again, including its storage-permission
            // check.
            findViewById(R.id.lin_creation).performClick();
        }
        // Returning true marks the tapped item as handled and selected.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // photoUri may be null here. The sizes are written only after loadPreview has measured
        // them, so a reader of this bundle must handle missing keys.
        bundle.putParcelable("KEY_CUTCUT_URI", photoUri);
        Integer width = maxWidth;
        if (width != null) {
            bundle.putInt("KEY_CUTCUT_MAX_WIDTH", width);
        }
        Integer height = maxHeight;
        if (height != null) {
            bundle.putInt("KEY_CUTCUT_MAX_HEIGHT", height);
        }
    }

    public void openPhotoSelection() {
        try {
            GlobalAppData.isBG_Remove = Boolean.FALSE;
            if(checkStoragePermission()) {
                // Request code 2030 sends the picked picture into the blur flow in
                // onActivityResult. The flag is reset even when the permission check then fails.
                startActivityForResult(new Intent(new Intent(this, PhotoSelectionActivity.class)), 2030);
            }
        } catch (Exception e) {
        }
    }

    public void openMultiSelection() {
        try {
            GlobalAppData.isBG_Remove = Boolean.FALSE;
            // isAdEnabled receives the FALSE just written to isBG_Remove.
            PicsViewApp.isAdEnabled = GlobalAppData.isBG_Remove;
            startActivity(new Intent(this, Multi_PhotoSelectionActivity.class));
        } catch (Exception e) {
        }
    }

    public void openPhotoBlender() {
        try {
            GlobalAppData.isBG_Remove = Boolean.FALSE;
            startActivity(new Intent(this, PhotoBlender.class));
        } catch (Exception e) {
        }
    }

    public void openCollageMultiSelection() {
        try {
            GlobalAppData.isBG_Remove = Boolean.FALSE;
            PicsViewApp.isAdEnabled = Boolean.TRUE;
            startActivity(new Intent(this, Multi_PhotoSelectionActivity.class));
        } catch (Exception e) {
        }
    }

    /**
     * Inner class, so it can read baseUrl and call findViewById on this activity. Its two fields
     * hold the arrays of the most recently parsed category.
     */
    public class LoadProductsTask extends AsyncTask<String, String, String> {
        public JSONArray category = null;
        public JSONArray productArray = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            JSONObject rootObject;
            JSONObject categoryObject;
            try {
                // The file is expected to hold {"data":[{cat_name, cat_id, type,
                // product_details:[{isPro, Preview, BG}]}]}. A JSON or IO error is printed and
                // stops parsing, leaving the static lists filled only up to the failing entry.
                rootObject = new JSONObject(PicsViewApp.readFileText(PicsViewApp.getAppTxtFile(Act_First.this).getAbsolutePath()));
                ArrayList<FrameItem> arrayList2 = new ArrayList<>();
                category = rootObject.getJSONArray("data");
                for (int i = 0; i < category.length(); i++) {
                    categoryObject = this.category.getJSONObject(i);
                    String categoryName = categoryObject.getString("cat_name");
                    String categoryId = categoryObject.getString("cat_id");
                    int type = categoryObject.getInt("type");
                    // onPostExecute pairs categoryNames.get(i) with categoryIds.get(i). The two
                    // lists line up only while every category has both a distinct id and a
                    // distinct name.
                    if (!PicsViewApp.categoryIds.contains(categoryId)) {
                        PicsViewApp.categoryIds.add(categoryId);
                    }
                    // Collects the indexes 0 to n-1, one each, in order.
                    if (!PicsViewApp.categoryIndexes.contains(Integer.valueOf(i))) {
                        PicsViewApp.categoryIndexes.add(Integer.valueOf(i));
                    }
                    if (!PicsViewApp.categoryNames.contains(categoryName)) {
                        PicsViewApp.categoryNames.add(categoryName);
                    }
                    // Holds distinct types only, so positions do not follow categories. For
                    // example, types 1, 1, 2 give [1, 2].
                    if (!PicsViewApp.categoryTypes.contains(Integer.valueOf(type))) {
                        PicsViewApp.categoryTypes.add(Integer.valueOf(type));
                    }
                    productArray = categoryObject.getJSONArray("product_details");
                    for (int j = 0; j < productArray.length(); j++) {
                        JSONObject productObject = productArray.getJSONObject(j);

                        // The category's list is fetched for each product, created when absent,
                        // and put back after every add. Two categories sharing one cat_id
                        // therefore merge their products into one list.
                        arrayList2 = PicsViewApp.itemsByCategory.get(categoryId);
                        if (arrayList2 == null) {
                            arrayList2 = new ArrayList<>();
                        }

                        FrameItem Model = new FrameItem();
                        Model.categoryId = categoryId;
                        Model.type = type;
                        // Row is the category index in "data", matching categoryIndexes.
                        Model.categoryIndex = i;
                        Model.categoryName = categoryName;
                        Model.isPro = productObject.getBoolean("isPro");
                        // Both URLs are plain concatenations of baseUrl and the relative strings
                        // from the file.
                        Model.previewUrl = baseUrl + productObject.getString("Preview");
                        Model.zipUrl= baseUrl + productObject.getString("BG");
                        arrayList2.add(Model);
                        PicsViewApp.itemsByCategory.put(categoryId, arrayList2);
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            // The result is unused. All output travels through the PicsViewApp static fields.
            return null;
        }

        @Override
        public void onCancelled(String result) {
            super.onCancelled(result);
        }

        @Override
        public void onPostExecute(String result) {
            ArrayList<FrameItem> stickerArrayList = null;
            try {
                PicsViewApp.homeCategories = new ArrayList<Object>();
                PicsViewApp.templateCategories = new ArrayList<Object>();
                // Runs once per distinct category id, taking the name at the same index.
                for (int i = 0; i < PicsViewApp.categoryIds.size(); i++) {
                    // A fresh list per category, so each FrameCategory owns its own items. When
                    // the loop ends, categoryItems refers to the last category's list.
                    PicsViewApp.categoryItems = new ArrayList<FrameItem>();
                    FrameCategory childModel = new FrameCategory(PicsViewApp.categoryNames.get(i).toString(), PicsViewApp.categoryItems);
                    PicsViewApp.homeCategories.add(childModel);
                    // homeCategories and templateCategories hold the same FrameCategory objects, so
                    // a change through one is seen through the other.
                    PicsViewApp.templateCategories.add(childModel);
                    String id = "" + PicsViewApp.categoryIds.get(i).toString();
                    // The loop bound is recomputed on each pass and is 0 when the id has no
                    // products, so such a category gets an empty FrameCategory.
                    for (int j = 0; j < (PicsViewApp.itemsByCategory.get(id) == null ? 0 : PicsViewApp.itemsByCategory.get(id).size()); j++) {
                        stickerArrayList = PicsViewApp.itemsByCategory.get(id);
                        if (stickerArrayList == null) {
                            stickerArrayList = new ArrayList<FrameItem>();
                        }
                        FrameItem sticker = stickerArrayList.get(j);
                        // The same FrameItem objects are shared between itemsByCategory and
                        // categoryItems; only the list holding them is new.
                        PicsViewApp.categoryItems.add(sticker);
                    }
                }
                // Any exception while building the list is swallowed, leaving the RecyclerView
                // without an adapter.
                recyclerView = (RecyclerView) findViewById(R.id.parent_recyclerview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(Act_First.this);
                // The adapter receives homeCategories itself, so later changes to that list show
                // up only after the adapter is notified.
                adapter = new CategoryAdapter(Act_First.this, PicsViewApp.homeCategories);
                recyclerView.setAdapter(adapter);
                // The layout manager is set after the adapter, before the next layout pass shows
                // the rows.
                recyclerView.setLayoutManager(layoutManager);
            } catch (Exception e) {
            }
        }

    }

}
