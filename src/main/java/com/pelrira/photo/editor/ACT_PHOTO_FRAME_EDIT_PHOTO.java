/*
 * Runs a single-photo editor screen. It loads a frame photo into a GPU-filtered image view and a
 * second gallery photo into a movable collage view, then lets the user stack image and text
 * stickers over them, tune seven image adjustments and a lookup filter, and save the composed
 * screen as a cropped JPEG. onCreate reads the "PhotoFrame" and "GalleryPhotoPath" extras, binds
 * the views and listeners, and registers a one-shot layout listener that sizes the sticker area to
 * the photo's aspect ratio. dispatchTouchEvent sees every touch first to pick, focus and
 * double-tap-edit stickers, while the int adjustment fields feed applyFilters, which re-renders
 * from originalBitmap each time. Saving goes through the storage permission, then SaveImageTask
 * captures mainLayout on the UI thread, writes it in the background and opens the share screen.
 */
package com.pelrira.photo.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlalin.paste.text.Activity_Text;
import com.hb.picsview.photo.editor.Activity_Creation;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.bramerel.gallery.pro.PhotoSelectionActivity;

import app.sticker.StickerAdapter2;
import app.sticker.BackgroundAdapter;
import app.editor.CustomAlertDialog;
import app.editor.SaveAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import app.photoframe.AdjustSeekListener;
import app.photoframe.BannerAdSetup;
import app.photoframe.CloseDialogListener;
import app.photoframe.CollageImageView;
import app.photoframe.ColorAdapter;
import app.photoframe.ColorGalleryAdapter;
import app.photoframe.DensityUtil;
import app.photoframe.DialogActivity;
import app.photoframe.EditPhotoBridge;
import app.photoframe.EffectAdapter;
import app.photoframe.EmptyAdListener;
import app.photoframe.FontAdapter;
import app.photoframe.FontEditHost;
import app.photoframe.GalleryAdapter;
import app.photoframe.GalleryLayoutListener;
import app.photoframe.InterstitialLoadCallback;
import app.photoframe.FrameExitDialog;
import app.photoframe.PermissionRequestListener;
import app.photoframe.PhotoEditorBase;
import app.sticker.SquareImageCallback;
import app.photoframe.RetryClickListener;
import lib.editor.sticker.view.StickerView;
import app.ads.ui.PicsViewApp;
import app.common.AdUtils;
import app.image.ImagePathUtils;
import app.touch.MultiTouchListener;
import app.util.FilterEngine;
import app.util.LayoutInflaters;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the host for CollageImageView callbacks and as a SquareImageCallback. The sticker grid
 * adapters are given this activity, and a chosen sticker file path comes back through
 * onStickerSelected.
 */
public class ACT_PHOTO_FRAME_EDIT_PHOTO extends DialogActivity implements CollageImageView.CollageHost, SquareImageCallback {
    public GalleryAdapter stickerAdapter;
    public ImageView contrastIcon;

    public AdView adView;
    public FrameLayout adContainer;
    public FrameLayout dialogAdContainer;
    public InterstitialAd interstitialAd;
    public AutofitTextView overlayText;
    public LinearLayout adjustButton;
    public ImageView vintageIcon;
    public ImageView exposureIcon;
    public RelativeLayout textEditLayout;
    public TextView loadingText;
    public RelativeLayout adjustSeekContainer;
    /**
     * applyFilters adds a lookup filter only when this name does not contain the default value, so
     * leaving it at the default keeps the photo free of any lookup table.
     */
    public String filterThumbName = "thumb_show_00001";//default filter
    /**
     * Set by the first tap inside a sticker's content and consumed by a second tap within 300 ms
     * of lastTapTime. One flag serves all stickers, so the two taps are not tied to the same
     * sticker.
     */
    public boolean doubleTapPending = false;
    public long lastTapTime;
    public RecyclerView colorRecycler;
    public EffectAdapter galleryListAdapter;
    /**
     * Replaced by a fresh GPUImage on each applyFilters call and used only for that call's render.
     */
    public GPUImage gpuImage;
    public GPUImageFilter filterEffectList;
    public ImageView sharpenIcon;
    public RelativeLayout mainLayout;
    public EditText textInput;
    /**
     * When true, colors passed to applyTextStyle go into shadowColor instead of the overlay text
     * color. The shadow button sets it and clears it when the shadow is toggled off; the text
     * color button clears it.
     */
    public Boolean isShadowMode = false;
    public RelativeLayout editorLayer;
    /**
     * Set on ACTION_DOWN when the touch hits any part or handle of a sticker. ACTION_UP reads it
     * to decide whether all stickers lose focus.
     */
    public boolean isStickerTouched;
    public ImageView highlightIcon;
    public ImageView temperatureIcon;
    public ColorGalleryAdapter colorAdapter;
    public ImageView alignmentIcon;
    public Drawable saveIcon;
    public CustomAlertDialog exitDialog;
    public SaveAlertDialog confirmDialog;
    public GridView stickerGrid;
    public LinearLayout stickersButton;
    public Dialog stickerDialog;
    public StickerAdapter2 stickerListAdapter;
    public LinearLayout saveButton;
    public LinearLayout mainBottomBar;
    public LinearLayout galleryButton;
    public LinearLayout filterButton;
    public ImageView textShadowIcon;
    /**
     * Ends up holding the R.color.whitebg color from initDefaults and tints the done and save
     * icons in onCreate.
     */
    public int iconTint;
    public LinearLayout stickerButton;
    public LinearLayout textButton;
    public ImageView shadowIcon;
    public LinearLayout bottomAccessBar;
    public RecyclerView toolRecycler;
    public AppCompatTextView guideText;
    public BackgroundAdapter backgroundAdapter;

    public SeekBar adjustSeekBar;
    public TextView adjustValueText;
    public ProgressDialog progressDialog;
    public Drawable doneIcon;
    public AdView bannerAd;
    /**
     * Static, so it outlives this activity. Holds the gallery photo shown by the CollageImageView
     * children of editorLayer, and is replaced by the gallery result, the Glide load in onCreate
     * and the adjust button.
     */
    public static Bitmap sourceBitmap;
    /**
     * Static holder for the sticker area, rebound to R.id.editor_main_btm in each onCreate. Its
     * StickerView children are hit-tested from the last child, drawn on top, down to the first.
     */
    public static RelativeLayout stickerContainer;
    public ImageView editorImageView;

    /**
     * centerX, stepWidth and thumbSize are computed once in onCreate from the screen width.
     * applyAdjustmentValue uses them to slide the value label along the seek bar.
     */
    public int centerX;
    public int stepWidth;
    public int screenWidth;
    public int thumbSize;
    public String titleText;
    public String savedPath;
    public String photoPath;
    /**
     * Static source for every applyFilters render, so filters are never applied on top of their
     * own output. onCreate scales it to at most screenWidth wide, and FilterToggleListener
     * replaces it with a snapshot of editorImageView.
     */
    public static Bitmap originalBitmap;
    public String[] fontNames;
    /**
     * Every entry is a #RRGGBB string that Color.parseColor accepts. The same list feeds the text
     * color, text shadow and sticker color pickers.
     */
    public String[] textColors = {
            "#ffffff", "#d4d4d4", "#828282", "#515A5A", "#444444", "#000000", "#873600", "#9C640C", "#9A7D0A",
            "#1D8348", "#0E6655", "#1A5276", "#2980B9", "#5B2C6F", "#F08080", "#7B241C", "#CB4335", "#e60012",
            "#499157", "#f44444", "#d38f23", "#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2", "#f24c4c", "#ffa0f5",
            "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e", "#cc5200", "#8b00cc", "#cc008b", "#a3cc00"
    };
    /**
     * Starts as an empty array and is handed to the GalleryAdapter that StickerOpenListener puts
     * in toolRecycler.
     */
    public int[] stickerIds = new int[0];

    /**
     * Exposure and temperature rest at 6, and the other five adjustments rest at 0. applyFilters
     * adds a filter only for a value away from its rest value, so all-rest values give the plain
     * base render.
     */
    public int contrastValue = 0;
    public int highlightValue = 0;
    public int textStateMode = 0; // 0 = idle, 1 = editing a text sticker, 3 = adjusting filters
    public int shadowColor = Color.WHITE;
    public int exposureValue = 6;
    /**
     * Both start at 6. In mode 3 the back key copies them into exposureValue and temperatureValue,
     * which are the two fields that rest at 6.
     */
    public int defaultContrastValue = 6;
    public int defaultSharpenValue = 6;

    public int shadowValue = 0;
    public int sharpenValue = 0;
    public int temperatureValue = 6;
    /**
     * 0 means no adjustment is chosen. Values 1 to 7 select exposure, contrast, sharpen,
     * highlight, shadow, temperature and vintage, matching the icon listeners and the switch in
     * applyAdjustmentValue.
     */
    public int selectedAdjustment = 0;
    public int vintageValue = 0;

    /**
     * Called with a file path when a sticker is picked from a grid. The sticker is added before
     * the dialog closes, and a dialog that has already closed is left alone.
     */
    public void onStickerSelected(String path) {
        addStickerFromFile(path);
        if (stickerDialog.isShowing()) {
            stickerDialog.dismiss();
        }
    }

    /**
     * Adds a full-size StickerView to stickerContainer, aligned top and bottom to
     * R.id.imgitem_color, and gives it the decoded file scaled so its longer side is half the
     * screen width. For a 1080 px screen, an 800x600 image becomes 540x405 and a 600x800 image
     * becomes 405x540, using integer division.
     */
    public final void addStickerFromFile(String path) {
        StickerView stickerView = new StickerView(ACT_PHOTO_FRAME_EDIT_PHOTO.this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgitem_color);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.imgitem_color);
        stickerContainer.addView(stickerView, params);
        Bitmap scaledBitmap = BitmapFactory.decodeFile(path);
        // A square image takes this branch, so both of its sides become screenWidth / 2.
        if (scaledBitmap.getWidth() >= scaledBitmap.getHeight()) {
            scaledBitmap = FilterEngine.scaleBitmap(scaledBitmap, screenWidth / 2, (scaledBitmap.getHeight() * (screenWidth / 2)) / scaledBitmap.getWidth());
        } else {
            scaledBitmap = FilterEngine.scaleBitmap(scaledBitmap, (scaledBitmap.getWidth() * (screenWidth / 2)) / scaledBitmap.getHeight(), (screenWidth / 2));
        }
        stickerView.setImage(scaledBitmap, true);
    }

    /**
     * Same layout and half-screen scaling as addStickerFromFile, for a bitmap already in memory
     * such as PicsViewApp.previewBitmap added in onResume.
     */
    public final void addStickerFromBitmap(Bitmap bitmap) {
        StickerView stickerView = new StickerView(ACT_PHOTO_FRAME_EDIT_PHOTO.this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgitem_color);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.imgitem_color);
        stickerContainer.addView(stickerView, params);
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = FilterEngine.scaleBitmap(bitmap, screenWidth / 2, (bitmap.getHeight() * (screenWidth / 2)) / bitmap.getWidth());
        } else {
            bitmap = FilterEngine.scaleBitmap(bitmap, (bitmap.getWidth() * (screenWidth / 2)) / bitmap.getHeight(), (screenWidth / 2));
        }
        stickerView.setImage(bitmap, true);
    }

    /**
     * Toggles the filter, text and adjust buttons and the sticker area together while a text or
     * adjustment mode is entered or left. The gallery, sticker, stickers and save buttons are not
     * changed here.
     */
    public final void setEditorClickable(boolean clickable) {
        this.filterButton.setClickable(clickable);
        this.textButton.setClickable(clickable);
        this.adjustButton.setClickable(clickable);
        stickerContainer.setClickable(clickable);
    }

    /**
     * Replaces the default finish with an exit confirmation dialog. If building or showing it
     * throws, the exception is swallowed and the back press has no effect.
     */
    @Override
    public void onBackPressed() {
        try {
            exitDialog = new FrameExitDialog(ACT_PHOTO_FRAME_EDIT_PHOTO.this, this, "YES", "NO,THANKS", true);
            exitDialog.show();
        } catch (Exception unused) {
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's content view. Exceptions
     * are swallowed, so calling it with no keyboard open is harmless.
     */
    public static void hideKeyboard(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Draws mainLayout and its child views into a new ARGB_8888 bitmap of mainLayout's current
     * size. It must run on the UI thread after layout, because Bitmap.createBitmap rejects a zero
     * width or height.
     */
    public final Bitmap captureEditorBitmap() {
        RelativeLayout relativeLayout = this.mainLayout;
        Bitmap createBitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        relativeLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Builds the online sticker path list off the UI thread, then fills the sticker dialog's grid
     * on the UI thread.
     */
    public class StickerLoadTask extends AsyncTask<String, String, String> {
        public JSONArray stickerArray = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Expects a JSON object whose "Applications" array holds objects with a "Sticker"
                // string. Each path is the string from Activity_Creation.decryptString followed by
                // that value.
                JSONObject json = new JSONObject(PicsViewApp.readAssetText(ACT_PHOTO_FRAME_EDIT_PHOTO.this, "dripart/Sticker.json"));
                // The shared list is replaced only after the asset parses as JSON. If parsing
                // fails here the previous list stays; if an entry fails later, the list keeps the
                // entries added before it.
                AdUtils.stickerPaths = new ArrayList<>();
                this.stickerArray = json.getJSONArray("Applications");
                for (int i = 0; i < this.stickerArray.length(); i++) {
                    JSONObject entry = this.stickerArray.getJSONObject(i);
                    AdUtils.stickerPaths.add(Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==") + entry.getString("Sticker"));
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            // The task's result is not used, because onPostExecute reads the shared
            // AdUtils.stickerPaths instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Any exception here is swallowed, and the loading text then stays visible.
                stickerListAdapter = new StickerAdapter2(ACT_PHOTO_FRAME_EDIT_PHOTO.this, R.layout.items_sticker, AdUtils.stickerPaths, ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                stickerGrid.setAdapter(stickerListAdapter);
                loadingText.setVisibility(View.GONE);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Writes FilterEngine.currentBitmap, cropped to its drawn pixels, as a JPEG under the public
     * DCIM directory. The path is built from the R.string.address_file text and the current time
     * in milliseconds. It runs on the AsyncTask background thread, and the pixel scan calls
     * getPixel once per pixel, for example 1.62 million calls for 1080x1500.
     */
    public static String saveEditedPhoto(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + activity.getString(R.string.address_file) + System.currentTimeMillis() + ".jpg";
        // The mkdirs result is not checked. If the directory cannot be made, the FileOutputStream
        // constructor throws FileNotFoundException and the method returns the empty path.
        new File(path).getParentFile().mkdirs();
        OutputStream fileOutputStream = null;
        try {
            // SaveImageTask.onPreExecute has drawn the capture into FilterEngine.currentBitmap on
            // the UI thread. The compress below always reads that static field.
            fileOutputStream = new FileOutputStream(path);
            Bitmap bitmap = FilterEngine.currentBitmap;
            int minX = bitmap.getWidth();
            int minY = bitmap.getHeight();
            int maxX = 0;
            int maxY = 0;
            // bounds of the non-transparent pixels
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    // Color.TRANSPARENT is 0, so a pixel counts as drawn when any of its ARGB bits
                    // are set.
                    if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                        if (minY > y) {
                            minY = y;
                        }
                        if (maxY < y) {
                            maxY = y;
                        }
                        if (minX > x) {
                            minX = x;
                        }
                        if (maxX < x) {
                            maxX = x;
                        }
                    }
                }
            }
            // The crop spans the smallest and largest x and y that hold a non-zero pixel, both
            // included. If no such pixel exists, min stays at the full size and max at 0, so both
            // spans are not positive and the uncropped bitmap is written.
            int cropWidth = maxX - minX + 1;
            int cropHeight = maxY - minY + 1;
            // For drawn pixels spanning x 10 to 1069 and y 0 to 1499, the crop is 1060x1500
            // starting at (10, 0). A false return from compress becomes an IOException, so the
            // partial file is deleted below.
            if (!(cropWidth > 0 && cropHeight > 0 ? Bitmap.createBitmap(bitmap, minX, minY, cropWidth, cropHeight) : bitmap)
                    .compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) throw new IOException("JPEG not written");
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            path = "";
        } catch (IOException exception2) {
            exception2.printStackTrace();
            new File(path).delete();
            path = "";
        } finally {
            if (fileOutputStream != null) try { fileOutputStream.close(); } catch (IOException ignored) {}
        }
        // A failed write returns the empty path, on which the caller shows its error toast.
        return path;
    }

    /**
     * Started by requestStoragePermission once the write permission is held. It shows a progress
     * dialog, captures the screen, saves it and then opens the share screen.
     */
    public class SaveImageTask extends AsyncTask<Void, String, String> {
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
            progressDialog.setMessage("Save Image ...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The layout is drawn here, on the UI thread, and saveEditedPhoto writes this capture.
            FilterEngine.currentBitmap = captureEditorBitmap();
        }

        @Override
        public String doInBackground(Void... params) {
            // savedPath is written here on the background thread and read by onPostExecute, which
            // AsyncTask runs on the UI thread after this method returns.
            savedPath = saveEditedPhoto(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
            return "";
        }

        @Override
        @SuppressLint({"ShowToast", "UseValueOf"})
        public void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // An empty savedPath is the failure signal from saveEditedPhoto.
            if (savedPath.equals("")) {
                Toast.makeText(ACT_PHOTO_FRAME_EDIT_PHOTO.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = getApplicationContext();
                File file = new File(savedPath);
                // Registers the new file with the media scanner. The client object connects, scans
                // and disconnects by itself, so no reference is kept.
                new MediaScanClient(applicationContext, file);
                Intent intent = new Intent().setClass(ACT_PHOTO_FRAME_EDIT_PHOTO.this, Activity_Share.class);
                // The intent data is the bare file path parsed as a Uri, with no scheme.
                intent.setData(Uri.parse(ACT_PHOTO_FRAME_EDIT_PHOTO.this.savedPath));

                ACT_PHOTO_FRAME_EDIT_PHOTO.this.startActivity(intent);
                // The interstitial is shown only when the field holds an ad, after the share
                // screen has been started.
                if (interstitialAd != null) {
                    interstitialAd.show(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                }
            }
        }

    }

    /**
     * Scans one file through the media scanner. The constructor connects, onMediaScannerConnected
     * requests the scan once the connection is up, and onScanCompleted disconnects.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mFilename;
        public MediaScannerConnection mMs;

        public MediaScanClient(Context ctx, File file) {
            mFilename = file.getAbsolutePath();
            mMs = new MediaScannerConnection(ctx, this);
            mMs.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(mFilename, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }
    }

    /**
     * Starts the save when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for it
     * with request code 102, first through an explanation dialog when the system says a rationale
     * should be shown. onRequestPermissionsResult calls this again after a grant, and that second
     * call then finds the permission and saves.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            String string = getString(R.string.permission2);
            // Before API 23 there is no runtime rationale call, so the direct request branch is
            // taken.
            boolean showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") : false;
            if (showRationale) {
                String string2 = getString(R.string.permission1);
                PermissionRequestListener permissionRequestListener = new PermissionRequestListener(this, "android.permission.WRITE_EXTERNAL_STORAGE", 102);
                String string3 = getString(R.string.btnok);
                String string4 = getString(R.string.btncancle);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(string2).setMessage(string).setPositiveButton(string3, permissionRequestListener).setNegativeButton(string4, null);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Keeps the dialog in the dialog field inherited from DialogActivity.
                this.dialog = dialog;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            }
        } else {
            new SaveImageTask().execute();
        }
    }

    /**
     * Moves the seek bar to i and sets and positions the value label for the selected adjustment.
     * Exposure and temperature show i - 6, so 8 reads "2" and 4 reads "-2"; the others show i
     * itself. Exceptions are swallowed, so a failure leaves the label unchanged.
     */
    public static void applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO activity, int i) {
        try {
            activity.adjustSeekBar.setProgress(i);
            switch (activity.selectedAdjustment) {
                case 1: // exposure, 6 is neutral
                    activity.adjustValueText.setText(String.valueOf(i - 6));
                    break;
                case 2: // contrast
                case 3: // sharpen
                case 4: // highlight
                case 5: // shadow
                    activity.adjustValueText.setText(String.valueOf(i));
                    break;
                case 6: // temperature, 6 is neutral
                    activity.adjustValueText.setText(String.valueOf(i - 6));
                    break;
                case 7: // vintage
                    activity.adjustValueText.setText(String.valueOf(i));
                    break;
                default:
                    break;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.adjustValueText.getLayoutParams();
            // The left margin is (i - 6) * stepWidth + centerX - thumbSize. On a 1080 px screen
            // with a 90 px thumb, stepWidth is 75 and centerX is 540, so i = 6 gives 450 and i = 8
            // gives 600.
            layoutParams.setMargins(((i - 6) * activity.stepWidth) + (activity.centerX - activity.thumbSize), DensityUtil.dpToPx(activity, 5f), 0, 0);
            activity.adjustValueText.setLayoutParams(layoutParams);
        } catch (Exception unused) {
        }
    }

    /**
     * Runs sticker picking before normal dispatch, so sticker focus changes even when a child view
     * also handles the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;
        // Picking happens only while both the text editing panel and the adjustment bar are gone;
        // otherwise touches go straight to the views.
        if (this.textEditLayout.getVisibility() == View.GONE && this.bottomAccessBar.getVisibility() == View.GONE) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isStickerTouched = false;
                // Shifts the touch point by the offsets FilterEngine reports for stickerContainer,
                // so it can be compared with each sticker's own hit tests.
                int leftOffset = ((int) motionEvent.getX()) - FilterEngine.getLeftOffset(stickerContainer);
                int topOffset = ((int) motionEvent.getY()) - FilterEngine.getTopOffset(stickerContainer);
                // walk the stickers from the topmost one down
                for (int index = stickerContainer.getChildCount() - 1; index >= 0; index--) {
                    try {
                        if (stickerContainer.getChildAt(index) instanceof StickerView) {
                            StickerView stickerView = (StickerView) stickerContainer.getChildAt(index);
                            float x = leftOffset;
                            float y = topOffset;
                            // A touch on the edit or delete handle of a focused sticker skips this
                            // block. It is then marked as touched and the search stops, leaving
                            // the gesture to that sticker.
                            if ((!stickerView.hitTestEdit(x, y) || !stickerView.isFocusable())
                                    && (!stickerView.hitTestDelete(x, y) || !stickerView.isFocusable())) {
                                // Touching the flip handle of a focused text sticker enters text
                                // editing mode 1 and stops the search.
                                if (stickerView.hitTestFlip(x, y) && stickerView.isFocusable()) {
                                    isStickerTouched = true;
                                    if (!stickerView.getText().equals("")) {
                                        textStateMode = 1;
                                        stickerView.setEdit(true);
                                        break;
                                    }
                                    // For a non-text sticker the flip handle instead puts a color
                                    // gallery into toolRecycler, with an empty click listener, and
                                    // the search goes on to the stickers below.
                                    colorAdapter = new ColorGalleryAdapter(textColors, this, toolRecycler.getHeight());
                                    toolRecycler.setAdapter(colorAdapter);
                                    colorAdapter.listener = new ColorGalleryAdapter.GalleryClickListener() {};
                                    continue;
                                }
                                // A touch on the scale handle of a focused sticker falls through
                                // to the touched-and-stop lines below; otherwise only the sticker
                                // body is checked.
                                if (!stickerView.hitTestScale(x, y) || !stickerView.isFocusable()) {
                                    if (stickerView.getContentRect().contains(x, y)) {
                                        isStickerTouched = true;
                                        // An unfocused sticker that is hit becomes the only
                                        // focused one and is raised above the others.
                                        if (!stickerView.isFocusable()) {
                                            clearStickerFocus();
                                            stickerView.setFocusable(true);
                                            stickerView.bringToFront();
                                        }

                                        // A second body tap within 300 ms of the first opens a
                                        // text sticker for editing. For an image sticker it just
                                        // clears the pending flag.
                                        if (doubleTapPending && System.currentTimeMillis() - lastTapTime <= 300) {
                                            doubleTapPending = false;
                                            if (!stickerView.getText().equals("")) {
                                                textStateMode = 1;
                                                stickerView.setEdit(true);
                                                break;
                                            }
                                            continue;
                                        }
                                        // remember the first tap to detect a double tap
                                        doubleTapPending = true;
                                        lastTapTime = System.currentTimeMillis();
                                    }
                                    // After a body hit the loop goes on to lower stickers, so a
                                    // sticker underneath can also be hit by the same touch.
                                    continue;
                                }
                            }
                            isStickerTouched = true;
                            break;
                        }
                    } catch (Exception exception) {
                        // A failure on one sticker is logged and the loop moves on to the next.
                        Log.i("Photos to Collage", String.valueOf(exception.getMessage()));
                    }
                }
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Covers the full screen width across the vertical band of toolRecycler.
                Rect rect = new Rect(0, this.toolRecycler.getTop(), this.screenWidth, this.toolRecycler.getTop() + this.toolRecycler.getHeight());
                // Focus is cleared on release unless a sticker was hit on the press, or the color
                // gallery is in toolRecycler and the release lands in its band. The second case
                // keeps the sticker focused while a color is picked.
                if (!this.isStickerTouched && (this.toolRecycler.getAdapter() != this.colorAdapter || !rect.contains((int) motionEvent.getX(), (int) motionEvent.getY()))) {
                    clearStickerFocus();
                }
            }
        }
        try {
            // Normal dispatch always runs afterwards. If it throws, the event is reported as not
            // handled.
            handled = super.dispatchTouchEvent(motionEvent);
        } catch (Exception exception) {
        }
        return handled;
    }

    /**
     * Removes focus from every StickerView in stickerContainer. The handle tests in
     * dispatchTouchEvent check focus, so only a focused sticker responds to its handles.
     */
    public final void clearStickerFocus() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            try {
                if (stickerContainer.getChildAt(i) instanceof StickerView) {
                    stickerContainer.getChildAt(i).setFocusable(false);
                }
            } catch (Exception exception) {
                Log.i("Photos to Collage", exception.getMessage());
            }
        }
    }

    /**
     * Sets the icon tint and falls back to the R.string.editphoto text when titleText is empty or
     * null.
     */
    @SuppressLint("PrivateResource")
    public final void initDefaults() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, getResources().getDisplayMetrics());
        iconTint = ContextCompat.getColor(this, R.color.black1);
        iconTint = ContextCompat.getColor(this, R.color.whitebg);
        this.titleText = !TextUtils.isEmpty(this.titleText) ? this.titleText : getResources().getString(R.string.editphoto);
    }

    /**
     * Handles the photo chosen from PhotoSelectionActivity under request code 1020. Its "imgUrl"
     * file path becomes the new PicsViewApp.currentPath, and Glide loads it asynchronously behind
     * a progress dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 1020) {
            Uri fromFile = Uri.fromFile(new File(intent.getStringExtra("imgUrl")));
            if (fromFile != null) {
                PicsViewApp.currentPath = ImagePathUtils.getPathFromUri(fromFile, this);
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait ...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                RequestBuilder<Bitmap> apply = Glide.with(this).asBitmap();
                apply.load(PicsViewApp.currentPath);
                apply.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                        // Swaps the new photo into every CollageImageView in editorLayer, then
                        // closes the progress dialog even when some of the swaps failed.
                        sourceBitmap = obj;
                        try {
                            for (int i = 0; i < editorLayer.getChildCount(); i++) {
                                try {
                                    if (editorLayer.getChildAt(i) instanceof CollageImageView) {
                                        ((CollageImageView) editorLayer.getChildAt(i)).setImage(sourceBitmap);
                                    }
                                } catch (Exception exception) {
                                    Log.i("Photos to Collage", exception.getMessage());
                                }
                            }
                        } catch (Exception unused) {
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a filter group from only the adjustments away from their rest values, in a fixed
     * order: exposure, contrast, sharpen, highlight and shadow, white balance, vignette and
     * lookup. It renders that group over originalBitmap into editorImageView. Any exception is
     * swallowed and leaves the previous image shown.
     */
    public final void applyFilters() {
        try {
            Boolean bool = false;
            GPUImageFilterGroup aGPUImageFilterGroup = new GPUImageFilterGroup(null);
            if (exposureValue != 6) {
                bool = true;
                GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
                // The expression reduces to 1.0 - (exposureValue - 6) * 0.1, so 8 gives 0.8 and 0
                // gives 1.6.
                exposureFilter.setExposure(2.0f - (1.0f + ((exposureValue - 6) * 0.1f)));
                aGPUImageFilterGroup.addFilter(exposureFilter);
            }
            if (contrastValue != 0) {
                bool = true;
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                // A contrastValue of 5 gives a contrast of 1.5.
                contrastFilter.setContrast(1.0f + (contrastValue * 0.1f));
                aGPUImageFilterGroup.addFilter(contrastFilter);
            }
            if (sharpenValue != 0) {
                bool = true;
                GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                sharpenFilter.setSharpness(sharpenValue * 0.1f);
                aGPUImageFilterGroup.addFilter(sharpenFilter);
            }
            // One filter serves both sliders. A highlightValue of 5 gives highlights of 0.6, and a
            // shadowValue of 5 gives shadows of 0.4.
            if (highlightValue != 0 || shadowValue != 0) {
                bool = true;
                float f = shadowValue * 0.08f;
                GPUImageHighlightShadowFilter highlightShadowFilter = new GPUImageHighlightShadowFilter();
                highlightShadowFilter.setHighlights(1.0f - (highlightValue * 0.08f));
                highlightShadowFilter.setShadows(f);
                aGPUImageFilterGroup.addFilter(highlightShadowFilter);
            }
            if (temperatureValue != 6) {
                bool = true;
                float f;

                // Steps below 6 move 200 and steps above 6 move 400 from 5000, so 4 gives 4600 and
                // 9 gives 6200.
                if (temperatureValue < 6) {
                    f = 200;
                } else {
                    f = 400;
                }
                float temperature = 5000.0f + ((this.temperatureValue - 6) * f);
                GPUImageWhiteBalanceFilter gPUImageWhiteBalanceFilter = new GPUImageWhiteBalanceFilter();
                gPUImageWhiteBalanceFilter.setTemperature(temperature);
                aGPUImageFilterGroup.addFilter(gPUImageWhiteBalanceFilter);
            }
            if (vintageValue != 0) {
                bool = true;

                PointF pointF = new PointF();
                pointF.x = 0.5f;
                pointF.y = 0.5f;
                // A black vignette centered on the image that starts at 0.3 and ends at 1.0 -
                // vintageValue * 0.01, so 10 gives 0.9.
                aGPUImageFilterGroup.addFilter(new GPUImageVignetteFilter(pointF, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 1.0f - (this.vintageValue * 0.01f)));
            }
            if (!filterThumbName.contains("thumb_show_00001")) {
                bool = true;

                GPUImageTwoInputFilter lookupFilter = new GPUImageLookupFilter();
                // The name minus "thumb_", with "jpg" replaced by "png", is the texture loaded at
                // 512 by 512. For example, "thumb_show_00002.jpg" becomes "show_00002.png".
                lookupFilter.setBitmap(FilterEngine.loadTextureBitmap(this, new int[]{512, 512}, filterThumbName.replace("thumb_", "").replace("jpg", "png")));
                aGPUImageFilterGroup.addFilter(lookupFilter);
            }
            if (bool) {
                GPUImage engine = new GPUImage(getApplicationContext());
                this.gpuImage = engine;
                engine.setFilter(aGPUImageFilterGroup);
                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                editorImageView.setImageBitmap(bitmap);
                return;
            }
            // With no adjustment away from rest, the image is still re-rendered from
            // originalBitmap through PhotoEditorBase, so leaving the panel shows the unfiltered
            // source.
            GPUImage engine = new GPUImage(getApplicationContext());
            this.gpuImage = engine;
            PhotoEditorBase baseFilter = new PhotoEditorBase();
            engine.setFilter(baseFilter);
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            editorImageView.setImageBitmap(bitmap);
        } catch (Exception exception) {
        }
    }

    /**
     * An empty argument leaves that property unchanged, so callers pass "" for the parts they do
     * not set. A color goes to shadowColor in shadow mode and to the overlay text otherwise;
     * Color.parseColor throws on strings it cannot parse.
     */
    public final void applyTextStyle(String color, String fontPath, String text) {
        if (!text.equals("")) {
            overlayText.setText(text);
            textInput.setText(text);
        }
        if (!color.equals("")) {
            if (isShadowMode) {
                shadowColor = Color.parseColor(color);
            } else {
                overlayText.setTextColor(Color.parseColor(color));
            }
        }
        if (!fontPath.equals("")) {
            overlayText.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
        }
    }

    /**
     * Sets up ads, loads both photos, binds every button, the text panel and the adjustment bar,
     * and finally sizes the photo area after the first layout. Most of the later steps need
     * originalBitmap to have decoded.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_photo_frame);

        try {
            AdUtils.initialize(ACT_PHOTO_FRAME_EDIT_PHOTO.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {

                }
            });
            ArrayList<String> variableList = new ArrayList<>();
            // An empty test device list is passed to the ad request configuration.
            AdUtils.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(variableList).build());

            this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            // Posting defers the banner setup until the container has been laid out, so its width
            // is known.
            this.adContainer.post(new Runnable() {
                @Override
                public void run() {
                    bannerAd = new AdView(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                    bannerAd.setAdUnitId(getResources().getString(R.string.ads_banners));
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAd);
                    DisplayMetrics windowManagerDisplayMetrics = LayoutInflaters.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                    float density = windowManagerDisplayMetrics.density;
                    float f = adContainer.getWidth();
                    // A container not yet measured falls back to the full screen width.
                    if (f == 0.0f) {
                        f = windowManagerDisplayMetrics.widthPixels;
                    }
                    // The adaptive banner width is given in dp, for example 1080 px at density 3.0
                    // gives 360.
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ACT_PHOTO_FRAME_EDIT_PHOTO.this, (int) (f / density));
                    AdRequest.Builder builderLC = LayoutInflaters.newAdRequestBuilder(bannerAd, adSize);
                    AdRequest requestLC = builderLC.build();
                    bannerAd.loadAd(requestLC);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            AdUtils.initialize(ACT_PHOTO_FRAME_EDIT_PHOTO.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {

                }
            });
            AdRequest.Builder builderLC = new AdRequest.Builder();
            AdRequest requestLC = builderLC.build();
            // The load result goes to InterstitialLoadCallback, which is given this activity.
            InterstitialAd.load(ACT_PHOTO_FRAME_EDIT_PHOTO.this, getResources().getString(R.string.ads_interstial), requestLC,
                    new InterstitialLoadCallback(this));
        } catch (Exception exception) {

        }

        this.photoPath = getIntent().getStringExtra("PhotoFrame");
        PicsViewApp.currentPath = getIntent().getExtras().getString("GalleryPhotoPath");
        editorLayer = (RelativeLayout) findViewById(R.id.editor_rel_stickerview);
        getIntent();
        initDefaults();
        screenWidth = DensityUtil.getScreenWidth(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
        // Decoded at full size from the "PhotoFrame" path. A null result ends onCreate right after
        // the toast, so none of the views below are bound.
        originalBitmap = BitmapFactory.decodeFile(this.photoPath);
        if (originalBitmap == null) {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }

        editorImageView = (ImageView) findViewById(R.id.editor_img_gpu_a);
        editorImageView.setImageBitmap(originalBitmap);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        RequestBuilder<Bitmap> apply = Glide.with(ACT_PHOTO_FRAME_EDIT_PHOTO.this).asBitmap();
        apply.load(PicsViewApp.currentPath);
        // The gallery photo loads asynchronously. The progress dialog shown above is dismissed in
        // this callback once the photo sits in editorLayer.
        apply.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                Bitmap bitmap = sourceBitmap = obj;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;

                // The collage view gets the full screen size at the origin, drags through
                // MultiTouchListener together with editorImageView, and is tagged "isimage".
                CollageImageView handler = new CollageImageView(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                ImageView targetView = editorImageView;
                handler.host = ACT_PHOTO_FRAME_EDIT_PHOTO.this;
                handler.setOnTouchListener(new MultiTouchListener(handler.new TouchGestureListener(null), targetView));
                handler.setImage(bitmap);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                handler.setLayoutParams(params);
                handler.setX(0);
                handler.setY(0);
                editorLayer.addView(handler);
                handler.setTag("isimage");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Scales a wider image down to the screen width, keeping the aspect ratio. For example,
        // 2160x1440 on a 1080 px screen becomes 1080x720.
        if (originalBitmap.getWidth() > screenWidth) {
            Bitmap bitmap = originalBitmap;
            originalBitmap = FilterEngine.scaleBitmap(bitmap, screenWidth, bitmap.getHeight() * screenWidth / originalBitmap.getWidth());
        }
        doneIcon = getDrawable(R.drawable.done_big);
        // mutate gives each icon its own drawable state, so the color filter does not tint other
        // users of the same resource.
        doneIcon.mutate();
        doneIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
        saveIcon = getDrawable(R.drawable.saveforall_img);
        saveIcon.mutate();
        saveIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
        stickerContainer = (RelativeLayout) findViewById(R.id.editor_main_btm);
        mainLayout = (RelativeLayout) findViewById(R.id.relativeMainEditor);

        this.toolRecycler = (RecyclerView) findViewById(R.id.editor_recycleview1);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.toolRecycler.setLayoutManager(linearlayoutmanager);
        this.adjustButton = (LinearLayout) findViewById(R.id.editor_adjustment);
        this.adjustButton.setOnClickListener(new ImageEffectListener());
        this.filterButton = (LinearLayout) findViewById(R.id.editor_gpu_filter);
        this.galleryButton = (LinearLayout) findViewById(R.id.editor_gallery_bottom);
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolRecycler.setVisibility(View.GONE);
                // Request code 1020 is the one onActivityResult handles.
                startActivityForResult(new Intent(new Intent(ACT_PHOTO_FRAME_EDIT_PHOTO.this, PhotoSelectionActivity.class)), 1020);
            }
        });
        this.filterButton.setOnClickListener(new FilterToggleListener());
        this.stickerButton = (LinearLayout) findViewById(R.id.editor_sticker);
        this.stickerButton.setOnClickListener(new StickerOpenListener());
        this.stickersButton = (LinearLayout) findViewById(R.id.editor_stickers);
        stickersButton.setOnClickListener(new StickerDialogListener());
        this.textButton = (LinearLayout) findViewById(R.id.editor_text);
        saveButton = (LinearLayout) findViewById(R.id.img_Save);
        this.textButton.setOnClickListener(new TextButtonListener());
        this.saveButton.setOnClickListener(new SaveConfirmListener());

        this.textEditLayout = (RelativeLayout) findViewById(R.id.editor_rel_txt_main);
        this.colorRecycler = (RecyclerView) findViewById(R.id.editor_recycle_color);
        this.overlayText = (AutofitTextView) findViewById(R.id.editor_autofittext1);
        this.textInput = (EditText) findViewById(R.id.editor_edittxt);
        ((ImageView) findViewById(R.id.editor_txtdialog_keyboard)).setOnClickListener(new KeyboardButtonListener());
        this.textInput.addTextChangedListener(new TextChangeWatcher());

        ((ImageView) findViewById(R.id.editor_txtdialog_font)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorRecycler.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.GONE);
                hideKeyboard(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                colorRecycler.setLayoutManager(new LinearLayoutManager(ACT_PHOTO_FRAME_EDIT_PHOTO.this, LinearLayoutManager.HORIZONTAL, false));

                try {
                    // Lists the asset "fonts" folder and prefixes each name, so "a.ttf" becomes
                    // "fonts/a.ttf", the asset path Typeface.createFromAsset expects.
                    fontNames = getAssets().list("fonts");
                } catch (IOException exception) {
                    exception.printStackTrace();
                }

                if (fontNames != null) {
                    for (int i = 0; i < fontNames.length; i++) {
                        fontNames[i] = LayoutInflaters.createPathBuilder("fonts/").append(fontNames[i]).toString();
                    }
                    FontAdapter fontAdapter = new FontAdapter(fontNames, ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                    colorRecycler.setAdapter(fontAdapter);
                    fontAdapter.listener = new FontEditHost(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                }
            }
        });


        ((ImageView) findViewById(R.id.editor_txtdialog_color_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShadowMode = false;
                colorRecycler.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.GONE);
                hideKeyboard(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                colorRecycler.setLayoutManager(new LinearLayoutManager(ACT_PHOTO_FRAME_EDIT_PHOTO.this, LinearLayoutManager.HORIZONTAL, false));
                ColorAdapter colorAdapter = new ColorAdapter(textColors, ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                colorRecycler.setAdapter(colorAdapter);
                // A picked color goes to the overlay text, because isShadowMode was just cleared.
                colorAdapter.listener = new TextColorListener();
            }

            class TextColorListener implements ColorAdapter.OnColorClickListener {
                @Override
                public void onColorSelected(View view, String color) {
                    applyTextStyle(color, "", "");
                }
            }
        });
        this.alignmentIcon = (ImageView) findViewById(R.id.editor_txtdialog_alignment);
        this.alignmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expects an Integer tag of 1, 2 or 3 and cycles center to left to right and back
                // to center. Any other tag leaves the gravity unchanged.
                if (alignmentIcon.getTag().equals(1)) {
                    overlayText.setGravity(Gravity.LEFT);
                    alignmentIcon.setImageResource(R.drawable.text_align_left);
                    alignmentIcon.setTag(2);
                } else if (alignmentIcon.getTag().equals(2)) {
                    overlayText.setGravity(Gravity.RIGHT);
                    alignmentIcon.setImageResource(R.drawable.text_align_right);
                    alignmentIcon.setTag(3);
                } else if (alignmentIcon.getTag().equals(3)) {
                    overlayText.setGravity(Gravity.CENTER);
                    alignmentIcon.setImageResource(R.drawable.text_align_mian);
                    alignmentIcon.setTag(1);
                }
                hideKeyboard(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
            }
        });
        this.textShadowIcon = (ImageView) findViewById(R.id.editor_txtdialog_shadow);
        this.textShadowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShadowMode = true;
                // Resets the shadow color to white and switches color picks to the shadow.
                shadowColor = Color.WHITE;
                colorRecycler.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.GONE);
                hideKeyboard(ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                colorRecycler.setLayoutManager(new LinearLayoutManager(ACT_PHOTO_FRAME_EDIT_PHOTO.this, LinearLayoutManager.HORIZONTAL, false));
                ColorAdapter colorAdapter = new ColorAdapter(textColors, ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                colorRecycler.setAdapter(colorAdapter);
                colorAdapter.listener = new ShadowColorListener();
                // isShadowMode was set above, so this block runs on every tap. A tag of 0 turns on
                // a white shadow with radius 1.6 and offset 4 by 4, and a tag of 1 removes it and
                // leaves shadow mode.
                if (isShadowMode) {
                    if (textShadowIcon.getTag().equals(0)) {
                        textShadowIcon.setImageResource(R.drawable.text_shadow_click);
                        textShadowIcon.setTag(1);
                        overlayText.setShadowLayer(1.6f, 4, 4, shadowColor);
                    } else if (textShadowIcon.getTag().equals(1)) {
                        isShadowMode = false;
                        textShadowIcon.setTag(0);
                        textShadowIcon.setImageResource(R.drawable.text_shadow);
                        overlayText.setShadowLayer(0, 0, 0, shadowColor);
                    }
                }
            }

            class ShadowColorListener implements ColorAdapter.OnColorClickListener {
                @Override
                public void onColorSelected(View view, String color) {
                    // Because isShadowMode is true, applyTextStyle stores the color in
                    // shadowColor, and the shadow layer is then redrawn with it.
                    applyTextStyle(color, "", "");
                    overlayText.setShadowLayer(1.6f, 4, 4, shadowColor);
                }
            }
        });
        this.exposureIcon = (ImageView) findViewById(R.id.editor_img_exposure);
        this.contrastIcon = (ImageView) findViewById(R.id.editor_img_contrast);
        this.sharpenIcon = (ImageView) findViewById(R.id.editor_img_sharpen);
        this.temperatureIcon = (ImageView) findViewById(R.id.editor_img_temperature);
        this.highlightIcon = (ImageView) findViewById(R.id.editor_img_highlight);
        this.shadowIcon = (ImageView) findViewById(R.id.editor_img_shadow);
        this.vintageIcon = (ImageView) findViewById(R.id.editor_img_vintage);
        this.mainBottomBar = (LinearLayout) findViewById(R.id.editor_lin_bottom);
        this.bottomAccessBar = (LinearLayout) findViewById(R.id.editor_bacend_lin_bottom);
        this.adjustSeekContainer = (RelativeLayout) findViewById(R.id.editor_rel_sb);
        this.adjustSeekBar = (SeekBar) findViewById(R.id.editor_sb_for_edit);
        this.adjustValueText = (TextView) findViewById(R.id.editor_txt_sb);
        try {
            // The seek bar thumb is 30 dp square. The same image, at a third of that size, marks
            // each of the 13 positions, 0 to 12, along the bar.
            Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thum_slide_img);
            this.thumbSize = DensityUtil.dpToPx(this, 30f);
            this.adjustSeekBar.setThumb(new BitmapDrawable(getResources(), FilterEngine.scaleBitmap(thumbBitmap, this.thumbSize, this.thumbSize)));
            int dotSize = this.thumbSize / 3;
            int dotTop = this.thumbSize + dotSize;
            this.centerX = this.screenWidth / 2;
            // Twelve steps span the screen minus a thumb width on each side. For 1080 px and a 90
            // px thumb that is 75 px per step.
            this.stepWidth = (this.screenWidth - (this.thumbSize * 2)) / 12;
            // With a 90 px thumb, the markers are 30 px, sit 120 px from the top and start at 75
            // px, then move 75 px each up to 975.
            int nIntMarginLeftL = this.thumbSize - (dotSize / 2);
            // one marker per seek bar step
            for (int i = 0; i < 13; i++) {
                RelativeLayout.LayoutParams layoutParamsL = new RelativeLayout.LayoutParams(dotSize, dotSize);
                layoutParamsL.setMargins(nIntMarginLeftL, dotTop, 0, 0);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParamsL);
                imageView.setImageBitmap(thumbBitmap);
                adjustSeekContainer.addView(imageView);
                nIntMarginLeftL += stepWidth;
            }
            // Brings the bar above the marker images just added, so it stays touchable.
            this.adjustSeekBar.bringToFront();
            this.adjustSeekBar.setOnSeekBarChangeListener(new AdjustSeekListener(this));

        } catch (Exception exception) {
        }
        this.exposureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each icon selects its adjustment and moves the bar and label to that
                // adjustment's stored value.
                selectedAdjustment = 1;
                applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO.this, exposureValue);
            }
        });
        this.contrastIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAdjustment = 2;
                applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO.this, contrastValue);
            }
        });
        this.sharpenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAdjustment = 3;
                applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO.this, sharpenValue);
            }
        });
        this.highlightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAdjustment = 4;
                applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO.this, highlightValue);
            }
        });
        this.shadowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAdjustment = 5;
                applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO.this, shadowValue);
            }
        });
        this.temperatureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAdjustment = 6;
                applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO.this, temperatureValue);
            }
        });
        this.vintageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAdjustment = 7;
                applyAdjustmentValue(ACT_PHOTO_FRAME_EDIT_PHOTO.this, vintageValue);
            }
        });
        // Runs once, after the first layout, because it removes itself first. It sizes
        // stickerContainer to the photo's aspect ratio within mainLayout's measured size. For a
        // 1080x1440 photo, 1080 px width and 1500 px height, 1080 * 1500 / 1440 = 1125 is over
        // 1080, so it fits the width at 1080x1440; with 1200 px height it gets 900x1200, centered
        // horizontally.
        this.mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight());
                    if (originalBitmap.getHeight() > originalBitmap.getWidth()) {
                        layoutParams = new RelativeLayout.LayoutParams(mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight() - 0);
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mainLayout.setLayoutParams(layoutParams);
                    if (originalBitmap.getWidth() >= originalBitmap.getHeight()) {
                        // A wide photo that would be taller than the available height at full
                        // screen width is instead fitted to the height.
                        if (((screenWidth * originalBitmap.getHeight()) / originalBitmap.getWidth()) > layoutParams.height) {
                            layoutParams = new RelativeLayout.LayoutParams((originalBitmap.getWidth() * layoutParams.height) / originalBitmap.getHeight(), layoutParams.height);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            stickerContainer.setLayoutParams(layoutParams);
                            return;
                        }

                        layoutParams = new RelativeLayout.LayoutParams(screenWidth, (originalBitmap.getHeight() * screenWidth) / originalBitmap.getWidth());
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        stickerContainer.setLayoutParams(layoutParams);
                    } else if (((originalBitmap.getWidth() * layoutParams.height) / originalBitmap.getHeight()) > screenWidth) {
                        layoutParams = new RelativeLayout.LayoutParams(screenWidth, (originalBitmap.getHeight() * screenWidth) / originalBitmap.getWidth());
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        stickerContainer.setLayoutParams(layoutParams);

                    } else {
                        layoutParams = new RelativeLayout.LayoutParams((originalBitmap.getWidth() * layoutParams.height) / originalBitmap.getHeight(), layoutParams.height);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        stickerContainer.setLayoutParams(layoutParams);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Any key, not just back, first closes toolRecycler while it shows, and that key press is
        // consumed.
        if (toolRecycler != null && toolRecycler.isShown()) {
            toolRecycler.setVisibility(View.GONE);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int textState = this.textStateMode;
            if (textState == 0) {
                onBackPressed();
                // After showing the exit dialog, the back key is reported as not handled.
                return false;
            }
            // Mode 1 leaves text editing on every sticker, hides the text panel and re-enables the
            // editor buttons.
            if (textState == 1) {
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    try {
                        if (stickerContainer.getChildAt(i) instanceof StickerView) {
                            ((StickerView) stickerContainer.getChildAt(i)).setEdit(false);
                        }
                    } catch (Exception exception) {
                        Log.i("Photos to Collage", exception.getMessage());
                    }
                }
                this.textStateMode = 0;
                this.textEditLayout.setVisibility(View.GONE);
                setEditorClickable(true);
                return true;
            }
            // Mode 2 only returns to idle and re-enables the buttons.
            if (textState == 2) {
                this.textStateMode = 0;
                setEditorClickable(true);
                return true;
            }
            if (textState == 3) {
                // Mode 3 leaves the adjustment panel by returning every adjustment to its rest
                // value and re-rendering, then restores the main bottom bar.
                exposureValue = defaultContrastValue;
                contrastValue = 0;
                highlightValue = 0;
                shadowValue = 0;
                sharpenValue = 0;
                temperatureValue = defaultSharpenValue;
                vintageValue = 0;
                applyFilters();
                this.textStateMode = 0;
                this.selectedAdjustment = 0;
                this.mainBottomBar.setVisibility(View.VISIBLE);
                this.bottomAccessBar.setVisibility(View.GONE);
                this.adjustSeekContainer.setVisibility(View.GONE);
                setEditorClickable(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Destroys both ad views and closes a progress dialog left open, so it does not outlive the
     * activity window.
     */
    @Override
    public void onDestroy() {
        try {
            BaseAdView adView = this.adView;
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception exception) {
        }

        try {
            BaseAdView adView = this.bannerAd;
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception exception) {
        }

        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Pauses both ad views before the activity pauses.
     */
    @Override
    public void onPause() {
        try {
            BaseAdView adView = this.bannerAd;
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception exception) {
        }
        try {
            BaseAdView adView = this.adView;
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception exception) {
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 102:
                // After a grant the save flow restarts through requestStoragePermission. A denial
                // or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Resumes both ad views, then adds any pending preview bitmap as a sticker.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            BaseAdView adView = this.bannerAd;
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception exception) {
        }
        try {
            BaseAdView adView = this.adView;
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception exception) {
        }
        try {
            // The flag is cleared only after the sticker was added. If the add throws, the flag
            // stays set and the add is tried again on the next resume.
            if (PicsViewApp.isLoading) {
                addStickerFromBitmap(PicsViewApp.previewBitmap);
                PicsViewApp.isLoading = false;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Swaps the color or font list back to the text input and asks for the soft keyboard.
     */
    public class KeyboardButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            colorRecycler.setVisibility(View.GONE);
            textInput.setVisibility(View.VISIBLE);

            textInput.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Bound to the adjust button. It replaces sourceBitmap with the result of
     * FilterEngine.flipBitmap and pushes it into every CollageImageView, so each tap works on the
     * previous tap's result.
     */
    public class ImageEffectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toolRecycler.setVisibility(View.GONE);
            sourceBitmap = FilterEngine.flipBitmap(sourceBitmap, true, false);

            try {
                for (int i = 0; i < editorLayer.getChildCount(); i++) {
                    try {
                        if (editorLayer.getChildAt(i) instanceof CollageImageView) {
                            ((CollageImageView) editorLayer.getChildAt(i)).setImage(sourceBitmap);
                        }
                    } catch (Exception exception) {
                        Log.i("Photos to Collage", exception.getMessage());
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Toggles toolRecycler. When opening it, it snapshots editorImageView into originalBitmap, so
     * later filter renders start from what is currently shown, and it leaves the seek bar choice
     * at none.
     */
    public class FilterToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (toolRecycler.isShown()) {
                toolRecycler.setVisibility(View.GONE);
                return;
            }
            toolRecycler.setVisibility(View.VISIBLE);
            Bitmap bitmap = Bitmap.createBitmap(editorImageView.getWidth(), editorImageView.getHeight(), Bitmap.Config.ARGB_8888);
            editorImageView.draw(new Canvas(bitmap));
            originalBitmap = bitmap;
            selectedAdjustment = 0;
            // Filling the list is left to GalleryLayoutListener, which runs after toolRecycler has
            // been laid out.
            toolRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new GalleryLayoutListener(ACT_PHOTO_FRAME_EDIT_PHOTO.this));
        }
    }

    /**
     * Asks for confirmation before saving. The left button starts the permission and save flow,
     * and the right button only closes the dialog.
     */
    public class SaveConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                confirmDialog = new SaveAlertDialog(ACT_PHOTO_FRAME_EDIT_PHOTO.this, "YES", "NO,THANKS", true) {
                    @Override
                    public void onLeftClick() {
                        if (confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        try {
                            ACT_PHOTO_FRAME_EDIT_PHOTO.this.requestStoragePermission();
                        } catch (Exception unused) {
                        }
                    }

                    @Override
                    public void onRightClick() {
                        if (confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                    }
                };
                confirmDialog.show();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Builds a new full-screen sticker dialog on each tap, with its own banner. Online it loads
     * the sticker list through StickerLoadTask; offline it lists the files in
     * PicsViewApp.getStickerDir.
     */
    public class StickerDialogListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            stickerDialog = new Dialog(ACT_PHOTO_FRAME_EDIT_PHOTO.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            stickerDialog.setContentView(R.layout.items_editor_background);
            stickerDialog.setCancelable(true);
            stickerDialog.setCanceledOnTouchOutside(true);
            guideText = (AppCompatTextView) stickerDialog.findViewById(R.id.txtGuide);
            loadingText = (TextView) stickerDialog.findViewById(R.id.txt_Loading);
            stickerDialog.findViewById(R.id.img_close).setOnClickListener(new CloseDialogListener(ACT_PHOTO_FRAME_EDIT_PHOTO.this));
            loadingText.setVisibility(View.VISIBLE);
            stickerGrid = (GridView) stickerDialog.findViewById(R.id.gridViewDialog);
            try {
                AdUtils.initialize(ACT_PHOTO_FRAME_EDIT_PHOTO.this, new EmptyAdListener(ACT_PHOTO_FRAME_EDIT_PHOTO.this));
                ArrayList<String> variableList = new ArrayList<>();
                AdUtils.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(variableList).build());
                dialogAdContainer = (FrameLayout) stickerDialog.findViewById(R.id.ad_view_container);
                dialogAdContainer.post(new BannerAdSetup(ACT_PHOTO_FRAME_EDIT_PHOTO.this));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                stickerDialog.findViewById(R.id.txt_Reffresh).setOnClickListener(new RetryClickListener(ACT_PHOTO_FRAME_EDIT_PHOTO.this));
            } catch (Exception exception) {
            }
            if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                new StickerLoadTask().execute();
            } else {
                try {
                    AdUtils.stickerPaths = new ArrayList<>();
                    // If the directory cannot be listed, the loop throws, the exception is printed
                    // and the list stays empty.
                    for (File file : new File(PicsViewApp.getStickerDir(ACT_PHOTO_FRAME_EDIT_PHOTO.this) + "/").listFiles()) {
                        AdUtils.stickerPaths.add(file.getAbsolutePath());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    // An empty list shows the R.id.rel_nointernet panel; otherwise the panel is
                    // hidden.
                    if (AdUtils.stickerPaths.size() == 0) {
                        stickerDialog.findViewById(R.id.rel_nointernet).setVisibility(View.VISIBLE);
                    } else {
                        stickerDialog.findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
                    }
                    backgroundAdapter = new BackgroundAdapter(ACT_PHOTO_FRAME_EDIT_PHOTO.this, R.layout.items_editor_2, AdUtils.stickerPaths, ACT_PHOTO_FRAME_EDIT_PHOTO.this);
                    stickerGrid.setAdapter(backgroundAdapter);
                    loadingText.setVisibility(View.GONE);
                } catch (Exception exception2) {
                }
            }
            guideText.setText("Stickers");
            stickerDialog.show();
        }
    }

    /**
     * Opens toolRecycler with a GalleryAdapter over stickerIds and routes its clicks through
     * EditPhotoBridge.
     */
    public class StickerOpenListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toolRecycler.setVisibility(View.VISIBLE);
            stickerAdapter = new GalleryAdapter(stickerIds);
            toolRecycler.setAdapter(stickerAdapter);
            stickerAdapter.listener = new EditPhotoBridge(ACT_PHOTO_FRAME_EDIT_PHOTO.this);

        }
    }

    /**
     * Opens Activity_Text for making a text sticker. A bitmap left in PicsViewApp.previewBitmap
     * with isLoading set is added as a sticker in onResume.
     */
    public class TextButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ACT_PHOTO_FRAME_EDIT_PHOTO.this.startActivity(new Intent(ACT_PHOTO_FRAME_EDIT_PHOTO.this, Activity_Text.class));
        }
    }

    /**
     * Mirrors each edit of textInput into overlayText as it is typed.
     */
    public class TextChangeWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            overlayText.setText(charSequence.toString());
        }
    }
}
