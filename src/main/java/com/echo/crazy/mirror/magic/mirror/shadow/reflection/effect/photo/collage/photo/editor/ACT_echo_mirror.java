/*
 * Shows one person cut out of a picked photo, repeated across many preset frame and mirror
 * layouts, and saves the visible composition as a JPEG. A picked file is decoded, sent to a body
 * segmentation analyzer, trimmed to its opaque bounds, fitted to a frameWidth by frameHeight box
 * and mirrored. refreshFrameImages then pushes scaledBitmap, mirroredBitmap and two tinted copies
 * into every image view, whether its layout is shown or not. selectBgs shows the one layout a
 * clicked thumbnail picks, a pinch and a drag zoom and pan rel_for_zoom, and saving captures
 * crop_rel1 on the main thread and writes it on a background task before the share screen opens.
 */
package com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorlalin.photocut.focus.CutCutActivity;
import com.hb.picsview.photo.editor.Activity_Creation;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.image.drawing.view.EmptyRecyclerView;
import com.image.drawing.view.PulsatorLayout;
import com.bramerel.gallery.pro.GlobalAppData;
import com.bramerel.gallery.pro.PhotoSelectionActivity;

import app.common.AdUtils;
import mirror.gallery.adapter.MirrorItemAdapter;
import app.ads.ui.PicsViewApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import app.util.FilterEngine;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows the selected photo in echo and mirror frame layouts
 */
@SuppressLint("NewApi")
public class ACT_echo_mirror extends Activity{
    /**
     * Shows the plain decoded pick before segmentation finishes. On the first gallery result, the
     * size of its parent view sets maxWidth and maxHeight, so the parent must already be laid out
     * by then.
     */
    public ImageView previewPane;
    /**
     * Read by SaveImageTask after a successful save, and shown only when it is not null, so saving
     * works the same whether or not an ad has loaded.
     */
    public InterstitialAd interstitialAd;
    /**
     * Hidden in onCreate and made visible only after a gallery pick, because the cut screen it
     * opens needs imagePath, which is set by that pick.
     */
    public AppCompatTextView retouchButton;
    /**
     * Null until the first gallery result, then fixed to the preview parent's width and reused for
     * every later pick, so a later change in layout does not change the decode bound.
     * onSaveInstanceState writes it only once it is set.
     */
    public Integer maxWidth;
    /**
     * Same lazy rule as maxWidth, but taken from the preview parent's height.
     */
    public Integer maxHeight;
    /**
     * File Uri of the last picked image. It is static, so every instance of this activity shares
     * it and it outlives a single instance; onSaveInstanceState also puts it into the saved
     * bundle.
     */
    public static Uri cutImageUri;
    /**
     * Must stay different from galleryRequestCode (2020), because onActivityResult tells the cut
     * screen's result from the picker's only by comparing this code.
     */
    public int retouchRequestCode = 202020 ;
    public PulsatorLayout pulsator;
    /**
     * Screen size in pixels, read from the display metrics in onCreate and used with density to
     * size the frame box.
     */
    public int screenWidth,screenHeight;
    /**
     * Pixels per dp, for example 3.0 on a 480 dpi screen; onCreate uses it to turn the 76dp margin
     * into pixels before the frame box is derived.
     */
    public float density;
    /**
     * Set once in onCreate and then used as the target box of scaleBitmapToFit for the demo image,
     * for each gallery cut-out and for each retouched result.
     */
    public int frameWidth; // Width of each frame image
    public int frameHeight;
    /**
     * Prefix that FrameListTask puts in front of each Preview and BG value from the JSON; the two
     * strings are joined directly, with no separator added between them.
     */
    public String basePath;
    /**
     * Built in setupFestivalList over the shared AdUtils.previewPaths list; ImageDownloadTask
     * calls notifyDataSetChanged on it after a download.
     */
    public MirrorItemAdapter festivalAdapter ;
    public EmptyRecyclerView festivalRecycler;
    /**
     * ImageDownloadTask.onPostExecute calls isShowing on this dialog with no null check, so it
     * must be assigned before that task finishes.
     */
    public ProgressDialog      downloadProgress ;
    /**
     * Recreated on every save click by SaveClickListener, so each tap builds a fresh confirmation
     * dialog.
     */
    public AlertDialog.Builder         saveDialogBuilder ;
    public int             galleryRequestCode = 2020;
    /**
     * The layout that pinch scale and drag translation are applied to; resetTransform returns it
     * to scale 1, pivot at its top-left and zero offset.
     */
    public RelativeLayout zoomLayout;
    /**
     * Created in SaveImageTask.onPreExecute and dismissed in its onPostExecute, so it covers the
     * whole background write.
     */
    public ProgressDialog     saveProgress;
    /**
     * Strip of mirror choices. MirrorClickListener toggles it and ToggleBarClickListener hides it
     * first, so after any tap on those two buttons it and backgroundBar are not both visible.
     */
    public HorizontalScrollView mirrorScroll ;
    /**
     * Bottom bar buttons; onCreate attaches the save, flip, mirror and background listeners to
     * them after the first refresh.
     */
    public  LinearLayout backgroundButton,saveButton,flipButton,mirrorButton;
    /**
     * Background strip; toggled by ToggleBarClickListener and hidden by MirrorClickListener, the
     * mirror image of mirrorScroll's rule.
     */
    public LinearLayout backgroundBar;
    /**
     * Hold the layouts with ids frame1 to frame15. The ones for ids frame10 to frame13 are the
     * fields ending in Layout2, because the fields named frame10Layout to frame13Layout hold the
     * First_17 to First_20 layouts instead.
     */
    public RelativeLayout frame1Layout ,   frame2Layout ,  frame3Layout,   frame4Layout,   frame5Layout,   frame6Layout,   frame7Layout,
            frame8Layout ,   frame9Layout ,  frame10Layout2,   frame11Layout2,   frame12Layout2,   frame13Layout2,   frame14Layout,   frame15Layout ;

    /**
     * Holds the layout with id First_17, the one onCreate and ditto_img_1 make visible;
     * frame11Layout, frame12Layout, frame13Layout and first21Layout hold First_18, First_19,
     * First_20 and First_21 in the same way.
     */
    public RelativeLayout    frame10Layout;
    public RelativeLayout    frame11Layout;
    public RelativeLayout    frame12Layout;
    public RelativeLayout    frame13Layout;
    public RelativeLayout    first21Layout;
    /**
     * Background image, loaded by Glide in onCreate from the PhotoFrame intent extra and reloaded
     * by ImageDownloadTask from a downloaded file.
     */
    public ImageView bgImage ;

    // series for mirror
    public RelativeLayout backLayout ,    series2Layout ,    series3Layout ,    series4Layout ,    series5Layout ,
    seriesBackLayout ,    seriesBack1Layout ,    seriesBack3Layout ,    seriesBack4Layout ,    seriesBack5Layout ,    seriesBack6Layout ,    seriesBack7Layout;
    /**
     * Every view in this group shows scaledBitmap after refreshFrameImages, except frame11_2 and
     * frame11_3, which end with a light blue tinted copy, and frame11_4 and frame11_5, which end
     * with an orange one.
     */
    public ImageView frame1_1Image,frame1_2Image,frame1_3Image,frame1_4Image,
            frame2_1Image,frame2_2Image,frame2_3Image,
            frame3_1Image,frame3_2Image,frame3_3Image,
            frame4_1Image,frame4_2Image,frame4_3Image,
            frame5_1Image,frame5_2Image,frame5_3Image,frame5_4Image,
            frame6_1Image,frame6_2Image,frame6_3Image,
            frame7_1Image,frame7_2Image,frame7_3Image,frame7_4Image,
            frame8_1Image,frame8_2Image,frame8_3Image,frame8_4Image,frame8_5Image,
            frame9_1Image ,   frame10_1Image ,frame10_2Image,
            frame11_1Image ,frame11_2Image,frame11_3Image,frame11_4Image,frame11_5Image,
            frame12_1Image,frame12_2Image,frame12_3Image,   frame12_4Image,frame12_5Image,
            frame13_1Image ,frame13_2Image,frame14_1Image,frame14_2Image,frame14_3Image,frame14_4Image,frame14_5Image,
            frame15_1Image,frame15_2Image,frame15_3Image ;

    /**
     * Image views of the imagef17 to imagef21 groups; refreshFrameImages gives each of them
     * scaledBitmap with no alpha or tint change.
     */
    public ImageView imagef17_1Image,imagef17_2Image,imagef17_3Image,imagef17_4Image,imagef17_5Image,imagef17_6Image,
            imagef18_1Image,imagef18_2Image,imagef18_3Image,imagef18_4Image,imagef18_5Image,imagef18_7Image,
            imagef19_1Image,imagef19_2Image,imagef19_3Image,imagef19_4Image,imagef19_5Image,imagef19_6Image,imagef18_6Image,
            imagef19_7Image,imagef19_8Image,
            imagef20_1Image,imagef20_2Image,imagef20_3Image,imagef20_4Image,imagef20_5Image,imagef20_6Image;

    public ImageView imagef21_1Image,imagef21_2Image,imagef21_3Image,imagef21_4Image,imagef21_5Image;

    /**
     * Series views. refreshFrameImages gives views 2 to 6 of this first group falling alpha
     * values, so the repeated copies fade out across the series.
     */
    public ImageView img_series_11Image,img_series_2Image,img_series_3Image,img_series_4Image,img_series_5Image,img_series_6Image;
    public ImageView img_series_2_22Image,img_series_2_2Image,img_series_2_3Image,img_series_2_4Image,img_series_2_5Image,img_series_2_6Image;
    public ImageView img_series_3_33Image,img_series_3_2Image,img_series_3_3Image,img_series_3_4Image,img_series_3_1Image;
    public ImageView img_series_4_1Image,img_series_4_2Image,img_series_4_3Image,img_series_4_4Image,img_series_4_5Image;
    public ImageView img_series_5_1Image,img_series_5_22Image,img_series_5_3Image,img_series_5_4Image,img_series_5_5Image,img_series_5_6Image,
            img_series_5_7Image,img_series_5_8Image,img_series_5_9Image;
    public ImageView img_series_6_1Image,img_series_6_2Image,img_series_6_3Image;
    public ImageView img_series_7_1Image,img_series_7_2Image,img_series_7_3Image;
    public ImageView img_series_8_1Image,img_series_8_2Image,img_series_8_3Image,img_series_8_4Image,
            img_series_8_5Image,img_series_8_6Image,img_series_8_7Image,img_series_8_8Image,img_series_8_9Image;
    /**
     * In the series 9 and 10 groups, views 1 to 3 show scaledBitmap and views 4 to 6 show
     * mirroredBitmap, so each of these layouts pairs the image with its horizontal flip.
     */
    public ImageView img_series_9_1Image,img_series_9_2Image,img_series_9_3Image,img_series_9_4Image,img_series_9_5Image,img_series_9_6Image;
    public ImageView img_series_10_1Image,img_series_10_2Image,img_series_10_3Image,img_series_10_4Image,img_series_10_5Image,img_series_10_6Image;
    public ImageView img_series_11_1Image,img_series_11_2Image,img_series_11_3Image,img_series_11_4Image,
            img_series_11_5Image,img_series_11_6Image,img_series_11_7Image,img_series_11_8Image,img_series_11_91Image;
    public ImageView img_series_12_1Image,img_series_12_2Image,img_series_12_3Image,img_series_12_4Image,
            img_series_12_5Image,img_series_12_6Image,img_series_12_7Image,img_series_12_8Image,img_series_12_9Image;

    /**
     * Preferences file named HELP. Its Close key, read with a default of true, decides whether the
     * close button is shown when the screen opens.
     */
    public SharedPreferences prefs;

    /**
     * Builds the horizontal frame strip over AdUtils.previewPaths, which FrameListTask or the
     * offline branch of onCreate fills first. It touches views, so it has to run on the main
     * thread, which is why FrameListTask calls it from onPostExecute rather than doInBackground.
     */
    public final void  setupFestivalList(){
        //Frame List
        festivalRecycler = findViewById(R.id.recyleview_Festival);
        // A horizontal, non-reversed layout manager makes the strip scroll sideways, with the
        // first path at the left.
        festivalRecycler.setLayoutManager(new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false));
        festivalRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this activity and the shared preview list; the parallel
        // AdUtils.backgroundPaths list keeps the same index for the same frame.
        festivalAdapter  = new MirrorItemAdapter(ACT_echo_mirror.this, AdUtils.previewPaths);
        festivalRecycler.setAdapter(festivalAdapter);
        festivalRecycler.invalidate();
        festivalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns at once, leaving the current image, zoom and button state as
        // they were.
        if(resultCode==Activity.RESULT_CANCELED){return;}
        // data must be non-null here even though the bitmap itself is read from GlobalAppData and
        // not from data.
        if ((data!=null) && (resultCode == Activity.RESULT_OK) && (requestCode == this.retouchRequestCode)) {
            if (GlobalAppData.cutBitmap != null) {
                try {
                    originalBitmap  = GlobalAppData.cutBitmap;
                    // Example: a cut-out of 426 by 568 in a 213 by 142 box gives ratios 0.5 and
                    // 0.25; the smaller one, 0.25, is used, giving 106.5 by 142, which the int
                    // casts in scaleBitmapToFit make 106 by 142.
                    scaledBitmap    = scaleBitmapToFit(originalBitmap,frameWidth,frameHeight);
                    // Derived from the new scaledBitmap, so the two stay horizontal flips of each
                    // other, as refreshFrameImages expects for the series 9 and 10 views.
                    mirroredBitmap  = mirrorBitmap(scaledBitmap);
                    //Refresh
                    resetTransform();
                    // resetTransform runs just before this, so the new image appears at scale 1
                    // with no pan offset left over from the previous one.
                    refreshFrameImages();
                }
                catch (Exception e){
                    // Any exception while scaling, mirroring or refreshing returns without a
                    // message, and the views keep whatever they last showed.
                    return;
                }
            }
            else {
                // Reached when the cut screen returned OK but left no bitmap in GlobalAppData; the
                // current image is kept.
                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }
        // The picker returns a file path in the imgUrl extra.
        if ((requestCode == galleryRequestCode) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            // A blocking loading dialog appears before decoding and stays up until the
            // asynchronous segmentation reports back; each outcome below, success, empty result,
            // failure or no decoded picture, dismisses it.
            loadingDialog = new Dialog(this, R.style.AlertDialogDanger);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable and not closable by an outside tap, so the user cannot leave it while
            // analysis runs; only the code below closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(R.layout.cutcut_progressview);
            loadingDialog.show();
            // The picker's imgUrl extra holds a plain file path, which is why it is wrapped with
            // Uri.fromFile below and passed as a path to the cut screen.
            this.imagePath = data.getStringExtra("imgUrl");
            if (this.retouchButton != null) {
                // Retouch is offered only after a picture has been picked.
                this.retouchButton.setVisibility(View.VISIBLE);
            }
            // The picked file is recorded both as cutImageUri and as imagePath;
            // onSaveInstanceState keeps the Uri and the retouch button uses the path.
            Uri pickedUri = Uri.fromFile(new File(this.imagePath));
            cutImageUri = pickedUri;
            if (pickedUri != null) {
                // Read lazily and cached: the first pick takes the preview parent's laid-out
                // width, and every later pick reuses it even if the layout has changed since.
                if (maxWidth == null) {
                    maxWidth = Integer.valueOf(((View) previewPane.getParent()).getWidth());
                }
                Integer maxW = maxWidth;
                // Same lazy caching for the height; both bounds are saved under the KEY_CUTCUT
                // keys in onSaveInstanceState.
                if (maxHeight == null) {
                    maxHeight = Integer.valueOf(((View) previewPane.getParent()).getHeight());
                }
                Integer maxH = maxHeight;
                Log.i("CaptureImage", "height " + maxH + ", width " + maxW);
                Pair<Integer, Integer> pair = new Pair<>(maxW, maxH);
                // Asks FilterEngine.loadScaled for twice the preview parent's size, for example up
                // to 2160 by 3000 for a 1080 by 1500 parent, so the segmenter gets more detail
                // than the preview area alone shows.
                Bitmap picked = FilterEngine.loadScaled(this, cutImageUri, pair.first * 2, pair.second * 2);
                // decodedBitmap is the bitmap handed to the segmenter below; if it is null the
                // analysis is skipped entirely.
                this.decodedBitmap = picked;
                if (picked != null) Log.i("CaptureImage", "width " + picked.getWidth() + ", height " + this.decodedBitmap.getHeight());
                // The plain decoded photo appears at once in the preview, before the cut-out is
                // ready.
                this.previewPane.setImageBitmap(this.decodedBitmap);
            }
            // A new analyzer is built for every pick and then kept in segmenter; the previous one is
            // stopped first.
            try { if (this.segmenter != null) this.segmenter.stop(); } catch (IOException ignored) {}
            // Asks for body segmentation in exact mode. The foreground it returns is later trimmed
            // by cropTransparentBorders, which relies on the removed background pixels having an
            // ARGB value of exactly zero.
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(MLImageSegmentationSetting.BODY_SEG).setExact(true).create();
            // The analyzer created here is kept in segmenter so the next pick can stop it before
            // building its own.
            this.segmenter = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            Bitmap bitmap = this.decodedBitmap;
            // hasPicture records whether a picture was decoded, so the toast below is shown only
            // when there was nothing to analyse.
            boolean hasPicture = bitmap != null;
            // Analysis starts only when a picture was decoded; otherwise the dialog is closed
            // below and a toast asks for a picture.
            if (hasPicture) {
                // asyncAnalyseFrame returns at once and the listeners run later, so the hasPicture
                // check after this block runs before any result arrives.
                MLFrame frame = new MLFrame.Creator().setBitmap(bitmap).create();
                this.segmenter.asyncAnalyseFrame(frame).addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation segmentation) {
                        // A null segmentation counts as a failure: the dialog closes and a Fail
                        // toast is shown, with the current image kept.
                        if (segmentation != null) {
                            // The foreground is trimmed to its opaque bounds so the person, and
                            // not the whole photo canvas, is what scaleBitmapToFit fits into the
                            // frame box.
                            foregroundBitmap = segmentation.getForeground();
                            croppedBitmap = cropTransparentBorders(foregroundBitmap);
                            if (croppedBitmap != null) {
                                try {
                                    // Same pipeline as the retouch result: the trimmed cut-out
                                    // becomes originalBitmap, is scaled and mirrored, the zoom is
                                    // reset and every view refreshed.
                                    originalBitmap  = croppedBitmap;
                                    scaledBitmap    = scaleBitmapToFit(originalBitmap,frameWidth,frameHeight);
                                    mirroredBitmap  = mirrorBitmap(scaledBitmap);
                                    //Refresh
                                    resetTransform();
                                    refreshFrameImages();
                                }
                                catch (Exception e){
                                    // An exception in the pipeline only closes the dialog and
                                    // returns; the views keep the last image they showed.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    return;
                                }
                                // Dismissed only after the views are refreshed, so the dialog
                                // covers the refresh work as well as the analysis.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                // The trimmed result was null: the dialog closes and a retry toast
                                // is shown, leaving the earlier image in place.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                Toast.makeText(ACT_echo_mirror.this.getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(ACT_echo_mirror.this.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exc) {
                        // Analysis failed: the dialog closes and a Fail toast appears; the plain
                        // decoded photo stays in the preview and the frames keep the previous
                        // cut-out.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(ACT_echo_mirror.this.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (loadingDialog != null && loadingDialog.isShowing()) {
                // With no decoded picture nothing was sent for analysis, so no listener will close
                // the dialog; it is closed here and the toast below explains why.
                loadingDialog.dismiss();
            }
            if (!hasPicture) {
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //---------------------------------------------Code For Extract Foreground-----------------------------------------------------------
    public PointF                      touchStart;
    /**
     * The bitmap pipeline: decodedBitmap is the decoded pick, foregroundBitmap the segmentation
     * output, croppedBitmap its trimmed copy, originalBitmap the current unscaled cut-out,
     * scaledBitmap its frame-sized form shown in most views, mirroredBitmap the horizontal flip of
     * scaledBitmap, and saveBitmap the captured crop_rel1 layout that saveCaptureToFile writes.
     */
    public Bitmap                      foregroundBitmap,saveBitmap,originalBitmap, scaledBitmap,mirroredBitmap,croppedBitmap,decodedBitmap;
    /**
     * Plain file path of the last pick; the retouch button sends it to the cut screen under the
     * path extra.
     */
    public String imagePath;
    /**
     * Current scale of zoomLayout, moved by 0.02 per onScale call; panning in onTouchEvent happens
     * only while it is not exactly 1.0.
     */
    public float                       zoomScale           = 1.0f;
    /**
     * True from onScaleBegin until a pointer lifts after onScaleEnd; while it is true, drags do
     * not move the layout.
     */
    public boolean                     scaling;
    /**
     * Set by onScaleEnd so that onTouchEvent can clear scaling on the next ACTION_POINTER_UP
     * instead of at the moment the pinch ends.
     */
    public boolean                     scaleEnded;
    /**
     * Offset applied to zoomLayout; resetTransform replaces it with a new zero point and
     * onTouchEvent rewrites its fields in place during a drag.
     */
    public PointF                      translation;
    /**
     * Receives every touch event from onTouchEvent and reports pinches to ScaleListener.
     */
    public ScaleGestureDetector        scaleDetector;
    /**
     * Blocking progress dialog of a gallery pick, created anew for each result.
     */
    public Dialog loadingDialog;
    /**
     * Null until the first gallery pick; afterwards it holds the analyzer that the latest pick
     * created.
     */
    public MLImageSegmentationAnalyzer segmenter;
    /**
     * Written on the background thread by SaveImageTask and read in its onPostExecute; an empty
     * string there means the save failed.
     */
    public String savedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen with no title bar; requestWindowFeature before this has to come before
        // setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_file_ditto);
        // FrameListTask reads basePath while building paths, so it has to be set here, before that
        // task starts further down.
        this.basePath = Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==");
        try {
            // The HELP preferences are read later for the Close key, so prefs must be set before
            // the close button setup runs.
            this.prefs = this.getSharedPreferences("HELP", Context.MODE_PRIVATE);
            String pathGlob   = PicsViewApp.getEcchoMirrorDir(ACT_echo_mirror.this).getAbsolutePath().toString() ;
            // Creates the local frame folder if it is absent; the offline branch below lists this
            // same folder for frame files.
            if (!new File(pathGlob).exists()) {
                new File(pathGlob).mkdirs();
            }
            // for cutcut
            previewPane = findViewById(R.id.previewPane);
        } catch (Exception e) {}

        // for cutcut
        this.retouchButton = findViewById(R.id.btn_retouch);
        // Starts invisible until a gallery pick sets imagePath, since the cut screen it opens
        // needs that path.
        this.retouchButton.setVisibility(View.INVISIBLE);
        this.retouchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isRetouch flag is set before launching, so the cut screen knows it is
                // editing and its result comes back under retouchRequestCode.
                GlobalAppData.isRetouch = Boolean.TRUE;
                // The path extra names the file to edit; the edited bitmap comes back through
                // GlobalAppData.cutBitmap and is read in onActivityResult's retouch branch.
                Intent intent = new Intent(ACT_echo_mirror.this, CutCutActivity.class);
                intent.putExtra("path", ACT_echo_mirror.this.imagePath);
                ACT_echo_mirror.this.startActivityForResult(intent, ACT_echo_mirror.this.retouchRequestCode);
            }
        });

        try {
            // The pulsing view is the entry to the photo picker and so to the gallery branch of
            // onActivityResult.
            this.pulsator = findViewById(R.id.pulsator);
            this.pulsator.start();
        } catch (Exception e) {}

        pulsator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking is allowed only with a network connection; offline the user gets a toast
                // and nothing opens.
                if (PicsViewApp.isNetworkAvailable(ACT_echo_mirror.this.getApplicationContext())) {
                    Intent startActivity1 = new Intent(new Intent(ACT_echo_mirror.this, PhotoSelectionActivity.class));
                    ACT_echo_mirror.this.startActivityForResult(startActivity1, galleryRequestCode);
                } else {
                    Toast.makeText(ACT_echo_mirror.this.getApplicationContext(), "Please Check Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });
        try {
            // Online, the frame list is built from the JSON text that FrameListTask reads;
            // offline, from files already in the local frame folder. permitAll lifts StrictMode's
            // checks on this thread.
            if(PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                //Frame List
                FrameListTask asyncTask_ = new FrameListTask();
                // Runs doInBackground off the main thread and then setupFestivalList on it in
                // onPostExecute.
                asyncTask_.execute();
            }
            else{
                try {
                    // New lists replace any earlier ones so the same paths are not added twice
                    // when the screen is opened again.
                    AdUtils.previewPaths = new ArrayList<String>();
                    AdUtils.backgroundPaths = new ArrayList<String>();
                } catch (Exception ignored) { }
                try {
                    File baseDir_ = new File(PicsViewApp.getEcchoMirrorDir(ACT_echo_mirror.this) + "/");
                    // Each local file becomes both its preview and its background path, so index i
                    // is the same frame in both lists. If listFiles returns null the loop throws,
                    // the catch skips setupFestivalList, and the strip gets no adapter.
                    for (File frameFile : baseDir_.listFiles()) {
                        AdUtils.previewPaths.add(frameFile.getAbsolutePath());
                        AdUtils.backgroundPaths.add(frameFile.getAbsolutePath().toString());
                    }
                    setupFestivalList();
                } catch (Exception ignored) {}
                // Shown in the offline branch whether or not local frames were found.
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){}

        // Image Frame code
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Used with screenWidth just below to derive the frame box in pixels.
        density = getResources().getDisplayMetrics().density;

        // Available width for frames: screen width minus 76dp
        float availableWidth = screenWidth - (76 * density);

        // Calculate individual frame width and height
        frameWidth = (int) (availableWidth / 4); // Divide available width by 4
        // Example: a 1080 pixel wide screen at density 3 leaves 1080 minus 228, that is 852
        // pixels, so frameWidth is 213 and frameHeight 142; the box is about 3 to 2 on any screen,
        // give or take the truncation.
        frameHeight = (int) (availableWidth / 6); // Divide available width by 6

        ACT_Echo_zoom zoomLayoutManager = new
                ACT_Echo_zoom(this, screenWidth, screenHeight);
        try
        {
            // Ad setup sits in a catch, so any exception it raises is swallowed and the rest of
            // onCreate still runs.
            AdUtils.initialize(this,  new OnInitializationCompleteListener()  {  @Override    public void onInitializationComplete ( final InitializationStatus initializationStatus)    {}  });
            AdRequest.Builder requestBuilder   = new AdRequest.Builder();
            AdRequest adRequest               = requestBuilder.build();
            // Loads an interstitial with the ad unit id from the string resources, passing an
            // InterstitialCallback built on this activity.
            InterstitialAd.load(ACT_echo_mirror.this, getResources().getString(R.string.ads_interstial), adRequest, new InterstitialCallback(ACT_echo_mirror.this));
        }
        catch(Exception e){}

        mirrorScroll    = findViewById(R.id.hz_for_mirror);
        // Both option strips start hidden; the mirror and background buttons toggle them.
        mirrorScroll.setVisibility(View.INVISIBLE);

        // The frame1 to frame15 layouts go into frame1Layout to frame9Layout, then frame10Layout2
        // to frame13Layout2, then frame14Layout and frame15Layout.
        frame1Layout    = findViewById(R.id.frame1);
        frame2Layout    = findViewById(R.id.frame2);
        frame3Layout    = findViewById(R.id.frame3);
        frame4Layout    = findViewById(R.id.frame4);
        frame5Layout    = findViewById(R.id.frame5);
        frame6Layout    = findViewById(R.id.frame6);
        frame7Layout    = findViewById(R.id.frame7);
        frame8Layout    = findViewById(R.id.frame8);
        frame9Layout    = findViewById(R.id.frame9);
        frame10Layout2  = findViewById(R.id.frame10);
        frame11Layout2  = findViewById(R.id.frame11);
        frame12Layout2  = findViewById(R.id.frame12);
        frame13Layout2  = findViewById(R.id.frame13);
        frame14Layout   = findViewById(R.id.frame14);
        frame15Layout   = findViewById(R.id.frame15);

        // The First_17 to First_21 layouts go into frame10Layout to frame13Layout and
        // first21Layout, not into the similarly numbered frame fields.
        frame10Layout  = findViewById(R.id.First_17);
        frame11Layout  = findViewById(R.id.First_18);
        frame12Layout  = findViewById(R.id.First_19);
        frame13Layout  = findViewById(R.id.First_20);
        first21Layout  = findViewById(R.id.First_21);

        // The twelve mirror series layouts; selectBgs shows one of them for each mirror_img id.
        backLayout          = findViewById(R.id.rel_for_back);
        series2Layout       = findViewById(R.id.rel_series2);
        series3Layout       = findViewById(R.id.rel_series3);
        series4Layout       = findViewById(R.id.rel_series4);
        series5Layout       = findViewById(R.id.rel_series_5);
        seriesBackLayout    = findViewById(R.id.rel_series_back);
        seriesBack1Layout   = findViewById(R.id.rel_series_back1);
        seriesBack3Layout   = findViewById(R.id.rel_series_back3);
        seriesBack4Layout   = findViewById(R.id.rel_series_back4);
        seriesBack5Layout   = findViewById(R.id.rel_series_back5);
        seriesBack6Layout   = findViewById(R.id.rel_series_back6);
        seriesBack7Layout   = findViewById(R.id.rel_series_back7);

        // Every layout starts hidden except First_17 below, which is the same state selectBgs sets
        // for ditto_img_1.
        backLayout.setVisibility(View.INVISIBLE);
        series2Layout.setVisibility(View.INVISIBLE);
        series3Layout.setVisibility(View.INVISIBLE);
        series4Layout.setVisibility(View.INVISIBLE);
        series5Layout.setVisibility(View.INVISIBLE);
        seriesBackLayout.setVisibility(View.INVISIBLE);
        seriesBack1Layout.setVisibility(View.INVISIBLE);
        seriesBack3Layout.setVisibility(View.INVISIBLE);
        seriesBack4Layout.setVisibility(View.INVISIBLE);
        seriesBack5Layout.setVisibility(View.INVISIBLE);
        seriesBack6Layout.setVisibility(View.INVISIBLE);
        seriesBack7Layout.setVisibility(View.INVISIBLE);

        frame1Layout.setVisibility(View.INVISIBLE);
        frame2Layout.setVisibility(View.INVISIBLE);
        frame3Layout.setVisibility(View.INVISIBLE);
        frame4Layout.setVisibility(View.INVISIBLE);
        frame5Layout.setVisibility(View.INVISIBLE);
        frame6Layout.setVisibility(View.INVISIBLE);
        frame7Layout.setVisibility(View.INVISIBLE);
        frame8Layout.setVisibility(View.INVISIBLE);
        frame9Layout.setVisibility(View.INVISIBLE);
        frame10Layout2.setVisibility(View.INVISIBLE);
        frame11Layout2.setVisibility(View.INVISIBLE);
        frame12Layout2.setVisibility(View.INVISIBLE);
        frame13Layout2.setVisibility(View.INVISIBLE);
        frame14Layout.setVisibility(View.INVISIBLE);
        frame15Layout.setVisibility(View.INVISIBLE);

        // First_17 is the only layout visible when the screen opens.
        frame10Layout.setVisibility(View.VISIBLE);
        frame11Layout.setVisibility(View.INVISIBLE);
        frame12Layout.setVisibility(View.INVISIBLE);
        frame13Layout.setVisibility(View.INVISIBLE);
        first21Layout.setVisibility(View.INVISIBLE);

        bgImage = findViewById(R.id.img_bg);
        // Loads the background named by the PhotoFrame extra. DiskCacheStrategy.ALL caches it on
        // disk and skipMemoryCache makes Glide skip its memory cache for this load.
        Glide.with(this).load(getIntent().getStringExtra("PhotoFrame")).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(bgImage);

       // all frames
        frame1_1Image   = findViewById(R.id.frame1_1);
        // Each image view of each layout is looked up once here; refreshFrameImages dereferences
        // every one of them.
        frame1_2Image   = findViewById(R.id.frame1_2);
        frame1_3Image   = findViewById(R.id.frame1_3);
        frame1_4Image   = findViewById(R.id.frame1_4);

        frame2_1Image   = findViewById(R.id.frame2_1);
        frame2_2Image   = findViewById(R.id.frame2_2);
        frame2_3Image   = findViewById(R.id.frame2_3);

        frame3_1Image   = findViewById(R.id.frame3_1);
        frame3_2Image   = findViewById(R.id.frame3_2);
        frame3_3Image   = findViewById(R.id.frame3_3);

        frame4_1Image   = findViewById(R.id.frame4_1);
        frame4_2Image   = findViewById(R.id.frame4_2);
        frame4_3Image   = findViewById(R.id.frame4_3);

        frame5_1Image   = findViewById(R.id.frame5_1);
        frame5_2Image   = findViewById(R.id.frame5_2);
        frame5_3Image   = findViewById(R.id.frame5_3);
        frame5_4Image   = findViewById(R.id.frame5_4);

        frame6_1Image   = findViewById(R.id.frame6_1);
        frame6_2Image   = findViewById(R.id.frame6_2);
        frame6_3Image   = findViewById(R.id.frame6_3);

        frame7_1Image   = findViewById(R.id.frame7_1);
        frame7_2Image   = findViewById(R.id.frame7_2);
        frame7_3Image   = findViewById(R.id.frame7_3);
        frame7_4Image   = findViewById(R.id.frame7_4);

        frame8_1Image   = findViewById(R.id.frame8_1);
        frame8_2Image   = findViewById(R.id.frame8_2);
        frame8_3Image   = findViewById(R.id.frame8_3);
        frame8_4Image   = findViewById(R.id.frame8_4);
        frame8_5Image   = findViewById(R.id.frame8_5);

        frame9_1Image   = findViewById(R.id.frame9_1);

        frame10_1Image  = findViewById(R.id.frame10_1);
        frame10_2Image  = findViewById(R.id.frame10_2);

        frame11_1Image   = findViewById(R.id.frame11_1);
        frame11_2Image   = findViewById(R.id.frame11_2);
        frame11_3Image   = findViewById(R.id.frame11_3);
        frame11_4Image   = findViewById(R.id.frame11_4);
        frame11_5Image   = findViewById(R.id.frame11_5);

        frame12_1Image   = findViewById(R.id.frame12_1);
        frame12_2Image   = findViewById(R.id.frame12_2);
        frame12_3Image   = findViewById(R.id.frame12_3);
        frame12_4Image   = findViewById(R.id.frame12_4);
        frame12_5Image   = findViewById(R.id.frame12_5);

        frame13_1Image   = findViewById(R.id.frame13_1);
        frame13_2Image  =   findViewById(R.id.frame13_2);

        frame14_1Image   = findViewById(R.id.frame14_1);
        frame14_2Image   = findViewById(R.id.frame14_2);
        frame14_3Image   = findViewById(R.id.frame14_3);
        frame14_4Image   = findViewById(R.id.frame14_4);
        frame14_5Image   = findViewById(R.id.frame14_5);

        frame15_1Image   = findViewById(R.id.frame15_1);
        frame15_2Image   = findViewById(R.id.frame15_2);
        frame15_3Image   = findViewById(R.id.frame15_3);

        // for frame17
        imagef17_1Image   = findViewById(R.id.imagef17_1);
        // Views of the imagef17 group; refreshFrameImages gives all six scaledBitmap.
        imagef17_2Image   = findViewById(R.id.imagef17_2);
        imagef17_3Image   = findViewById(R.id.imagef17_3);
        imagef17_4Image   = findViewById(R.id.imagef17_4);
        imagef17_5Image   = findViewById(R.id.imagef17_5);
        imagef17_6Image   = findViewById(R.id.imagef17_6);

        // for frame18
        imagef18_1Image   = findViewById(R.id.imagef18_1);
        imagef18_2Image   = findViewById(R.id.imagef18_2);
        imagef18_3Image   = findViewById(R.id.imagef18_3);
        imagef18_4Image   = findViewById(R.id.imagef18_4);
        imagef18_5Image   = findViewById(R.id.imagef18_5);
        imagef18_6Image   = findViewById(R.id.imagef18_6);
        imagef18_7Image   = findViewById(R.id.imagef18_7);

        // for frame19
        imagef19_1Image   = findViewById(R.id.imagef19_1);
        imagef19_2Image   = findViewById(R.id.imagef19_2);
        imagef19_3Image   = findViewById(R.id.imagef19_3);
        imagef19_4Image   = findViewById(R.id.imagef19_4);
        imagef19_5Image   = findViewById(R.id.imagef19_5);
        imagef19_6Image   = findViewById(R.id.imagef19_6);
        imagef19_7Image   = findViewById(R.id.imagef19_7);
        imagef19_8Image   = findViewById(R.id.imagef19_8);

        //for frame20
        imagef20_1Image   = findViewById(R.id.imagef20_1);
        imagef20_2Image   = findViewById(R.id.imagef20_2);
        imagef20_3Image   = findViewById(R.id.imagef20_3);
        imagef20_4Image   = findViewById(R.id.imagef20_4);
        imagef20_5Image   = findViewById(R.id.imagef20_5);
        imagef20_6Image   = findViewById(R.id.imagef20_6);

        //for 21
        imagef21_1Image   = findViewById(R.id.imagef21_1);
        imagef21_2Image   = findViewById(R.id.imagef21_2);
        imagef21_3Image   = findViewById(R.id.imagef21_3);
        imagef21_4Image   = findViewById(R.id.imagef21_4);
        imagef21_5Image   = findViewById(R.id.imagef21_5);

        //  mirror for img series
        img_series_11Image  = findViewById(R.id.img_series_11);
        // First series group; refreshFrameImages gives views 2 to 6 alpha values from 240 down to
        // 100.
        img_series_2Image   = findViewById(R.id.img_series_2);
        img_series_3Image   = findViewById(R.id.img_series_3);
        img_series_4Image   = findViewById(R.id.img_series_4);
        img_series_5Image   = findViewById(R.id.img_series_5);
        img_series_6Image   = findViewById(R.id.img_series_6);

        img_series_2_22Image= findViewById(R.id.img_series_2_22);
        img_series_2_2Image = findViewById(R.id.img_series_2_2);
        img_series_2_3Image = findViewById(R.id.img_series_2_3);
        img_series_2_4Image = findViewById(R.id.img_series_2_4);
        img_series_2_5Image = findViewById(R.id.img_series_2_5);
        img_series_2_6Image = findViewById(R.id.img_series_2_6);

        img_series_3_33Image= findViewById(R.id.img_series_3_33);
        img_series_3_2Image = findViewById(R.id.img_series_3_2);
        img_series_3_3Image = findViewById(R.id.img_series_3_3);
        img_series_3_4Image = findViewById(R.id.img_series_3_4);
        img_series_3_1Image = findViewById(R.id.img_series_3_1);

        img_series_4_1Image = findViewById(R.id.img_series_4_1);
        img_series_4_2Image = findViewById(R.id.img_series_4_2);
        img_series_4_3Image = findViewById(R.id.img_series_4_3);
        img_series_4_4Image = findViewById(R.id.img_series_4_4);
        img_series_4_5Image = findViewById(R.id.img_series_4_5);

        img_series_5_1Image = findViewById(R.id.img_series_5_1);
        img_series_5_22Image= findViewById(R.id.img_series_5_22);
        img_series_5_3Image = findViewById(R.id.img_series_5_3);
        img_series_5_4Image = findViewById(R.id.img_series_5_4);
        img_series_5_5Image = findViewById(R.id.img_series_5_5);
        img_series_5_6Image = findViewById(R.id.img_series_5_6);
        img_series_5_7Image = findViewById(R.id.img_series_5_7);
        img_series_5_8Image = findViewById(R.id.img_series_5_8);
        img_series_5_9Image = findViewById(R.id.img_series_5_9);

        img_series_6_1Image = findViewById(R.id.img_series_6_1);
        img_series_6_2Image = findViewById(R.id.img_series_6_2);
        img_series_6_3Image = findViewById(R.id.img_series_6_3);

        img_series_7_1Image = findViewById(R.id.img_series_7_1);
        img_series_7_2Image = findViewById(R.id.img_series_7_2);
        img_series_7_3Image = findViewById(R.id.img_series_7_3);

        img_series_8_1Image = findViewById(R.id.img_series_8_1);
        img_series_8_2Image = findViewById(R.id.img_series_8_2);
        img_series_8_3Image = findViewById(R.id.img_series_8_3);
        img_series_8_4Image = findViewById(R.id.img_series_8_4);
        img_series_8_5Image = findViewById(R.id.img_series_8_5);
        img_series_8_6Image = findViewById(R.id.img_series_8_6);
        img_series_8_7Image = findViewById(R.id.img_series_8_7);
        img_series_8_8Image = findViewById(R.id.img_series_8_8);
        img_series_8_9Image = findViewById(R.id.img_series_8_9);

        img_series_9_1Image = findViewById(R.id.img_series_9_1);
        img_series_9_2Image = findViewById(R.id.img_series_9_2);
        img_series_9_3Image = findViewById(R.id.img_series_9_3);
        img_series_9_4Image = findViewById(R.id.img_series_9_4);
        img_series_9_5Image = findViewById(R.id.img_series_9_5);
        img_series_9_6Image = findViewById(R.id.img_series_9_6);

        img_series_10_1Image= findViewById(R.id.img_series_10_1);
        img_series_10_2Image= findViewById(R.id.img_series_10_2);
        img_series_10_3Image= findViewById(R.id.img_series_10_3);
        img_series_10_4Image= findViewById(R.id.img_series_10_4);
        img_series_10_5Image= findViewById(R.id.img_series_10_5);
        img_series_10_6Image= findViewById(R.id.img_series_10_6);

        img_series_11_1Image= findViewById(R.id.img_series_11_1);
        img_series_11_2Image= findViewById(R.id.img_series_11_2);
        img_series_11_3Image= findViewById(R.id.img_series_11_3);
        img_series_11_4Image= findViewById(R.id.img_series_11_4);
        img_series_11_5Image= findViewById(R.id.img_series_11_5);
        img_series_11_6Image= findViewById(R.id.img_series_11_6);
        img_series_11_7Image= findViewById(R.id.img_series_11_7);
        img_series_11_8Image= findViewById(R.id.img_series_11_8);
        img_series_11_91Image= findViewById(R.id.img_series_11_91);

        img_series_12_1Image= findViewById(R.id.img_series_12_1);
        img_series_12_2Image= findViewById(R.id.img_series_12_2);
        img_series_12_3Image= findViewById(R.id.img_series_12_3);
        img_series_12_4Image= findViewById(R.id.img_series_12_4);
        img_series_12_5Image= findViewById(R.id.img_series_12_5);
        img_series_12_6Image= findViewById(R.id.img_series_12_6);
        img_series_12_7Image= findViewById(R.id.img_series_12_7);
        img_series_12_8Image= findViewById(R.id.img_series_12_8);
        img_series_12_9Image= findViewById(R.id.img_series_12_9);

        backgroundBar = findViewById(R.id.hz_for_background);
        // The background strip starts hidden, like the mirror strip above.
        backgroundBar.setVisibility(View.INVISIBLE);

        // Image Frame code
        originalBitmap      = BitmapFactory.decodeResource(getResources(), R.drawable.echo_demo);
        // Until a photo is picked, the frames show the bundled echo_demo image fitted to the frame
        // box; it becomes originalBitmap just above.
        Resources resources = getResources();
        int screenWidth1    = resources.getDisplayMetrics().widthPixels;

        // Same fitting as for a picked cut-out, so the demo image and later picks share one size
        // rule.
        Bitmap imageBitmap  = scaleBitmapToFit(originalBitmap, frameWidth, frameHeight);
        scaledBitmap        = imageBitmap;

        //  Create the folder if it doesn't exist
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Tempecho");
        // Creates DCIM/Tempecho on public external storage if it does not exist; the outcome is
        // only logged.
        if (!folder.exists()) {
            Log.d("TAG", "Folder doesn't exist, creating it...");
            boolean folderCreated = folder.mkdirs();
            Log.d("TAG", "Folder creation " + (folderCreated ? "success" : "failed"));
        } else {
            Log.d("TAG", "Folder already exists.");
        }

        // The PNG write is skipped when there is no usable fitted bitmap.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            File imageFile = new File(folder, "abc.png");
            FileOutputStream fos = null;
            // A failure to open abc.png is ignored, fos stays null, and nothing is written.
            try {
                fos = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
            }

            if (fos != null) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        saveButton          = findViewById(R.id.imgbtn_save1);
        flipButton          = findViewById(R.id.imgbtn_flip);
        mirrorButton        = findViewById(R.id.imgbtn_mirror);
        backgroundButton    = findViewById(R.id.imgbtn_background);
        zoomLayout          = findViewById(R.id.rel_for_zoom);

        // The close button's listener gets the button itself so it can hide it after storing the
        // choice.
        ImageButton closeButton = findViewById(R.id.imgbtn_close);
        closeButton.setOnClickListener(new CloseClickListener(closeButton));
        // Once tapped, the button stays hidden on later launches: CloseClickListener stores Close
        // as false, and this read, default true, then hides it.
        Boolean showbutton_ = Boolean.valueOf(prefs.getBoolean("Close", true));

        if (showbutton_ == false) {
            closeButton.setVisibility(View.INVISIBLE);
        }

        // mirroredBitmap must exist before refreshFrameImages, which puts it into the series 9 and
        // 10 views.
        mirroredBitmap      = mirrorBitmap(scaledBitmap);

        //Refresh
        refreshFrameImages();

        // Listeners are attached after the first refresh, so a tap can only act on views that
        // already hold images.
        saveButton.setOnClickListener(new SaveClickListener());
        mirrorButton.setOnClickListener(new MirrorClickListener());
        backgroundButton.setOnClickListener(new ToggleBarClickListener());
        flipButton.setOnClickListener(new FlipClickListener());
        // The detector sees only the events that onTouchEvent hands to it.
        scaleDetector      = new ScaleGestureDetector(this, new ScaleListener());
        // Called last: it needs zoomLayout, found above, and it creates translation, which
        // onTouchEvent and applyTranslation read.
        resetTransform();
    }

    /**
     * Returns zoomLayout to its unzoomed state: pivot at the top-left, scale 1 on both axes, a new
     * zero translation, and no pinch in progress. onCreate calls it at the end of setup and
     * onActivityResult before each refresh with a new image. scaleEnded is left as it is.
     */
    public final void resetTransform() {
        zoomLayout.setPivotX(0);
        zoomLayout.setPivotY(0);
        zoomScale = 1.0f;
        zoomLayout.setScaleX(1.0f);
        zoomLayout.setScaleY(zoomScale);
        // A new PointF rather than zeroing the old one; onTouchEvent writes into whichever object
        // translation holds at the time.
        translation = new PointF(0, 0);
        applyTranslation();

        scaling = false;
    }

    /**
     * Pushes the current images into every image view of every layout, shown or hidden, so
     * switching layouts in selectBgs needs no refresh. Most views get scaledBitmap; views 4 to 6
     * of series 9 and 10 get mirroredBitmap, and frame11 views 2 to 5 end with tinted copies.
     * Callers must set scaledBitmap and mirroredBitmap first. Each call makes two new full-size
     * copies of scaledBitmap for the tints.
     */
    public void refreshFrameImages() {
        //All Frames

            frame1_1Image.setImageBitmap(scaledBitmap);
            frame1_2Image.setImageBitmap(scaledBitmap);
            frame1_3Image.setImageBitmap(scaledBitmap);
            frame1_4Image.setImageBitmap(scaledBitmap);
            frame2_1Image.setImageBitmap(scaledBitmap);
            frame2_2Image.setImageBitmap(scaledBitmap);
            frame2_3Image.setImageBitmap(scaledBitmap);
            frame3_1Image.setImageBitmap(scaledBitmap);
            frame3_2Image.setImageBitmap(scaledBitmap);
            frame3_3Image.setImageBitmap(scaledBitmap);
            frame4_1Image.setImageBitmap(scaledBitmap);
            frame4_2Image.setImageBitmap(scaledBitmap);
            frame4_3Image.setImageBitmap(scaledBitmap);
            frame5_1Image.setImageBitmap(scaledBitmap);
            frame5_2Image.setImageBitmap(scaledBitmap);
            frame5_3Image.setImageBitmap(scaledBitmap);
            frame5_4Image.setImageBitmap(scaledBitmap);

            frame6_1Image.setImageBitmap(scaledBitmap);
            frame6_2Image.setImageBitmap(scaledBitmap);
            frame6_3Image.setImageBitmap(scaledBitmap);

            frame7_1Image.setImageBitmap(scaledBitmap);
            frame7_2Image.setImageBitmap(scaledBitmap);
            frame7_3Image.setImageBitmap(scaledBitmap);
            frame7_4Image.setImageBitmap(scaledBitmap);

            frame8_1Image.setImageBitmap(scaledBitmap);
            frame8_2Image.setImageBitmap(scaledBitmap);
            frame8_3Image.setImageBitmap(scaledBitmap);
            frame8_4Image.setImageBitmap(scaledBitmap);
            frame8_5Image.setImageBitmap(scaledBitmap);

            frame9_1Image.setImageBitmap(scaledBitmap);

            frame10_1Image.setImageBitmap(scaledBitmap);
            frame10_2Image.setImageBitmap(scaledBitmap);

            frame11_1Image.setImageBitmap(scaledBitmap);
            frame11_2Image.setImageBitmap(scaledBitmap);
            frame11_3Image.setImageBitmap(scaledBitmap);
            frame11_4Image.setImageBitmap(scaledBitmap);
            frame11_5Image.setImageBitmap(scaledBitmap);

            frame12_1Image.setImageBitmap(scaledBitmap);
            frame12_2Image.setImageBitmap(scaledBitmap);
            frame12_3Image.setImageBitmap(scaledBitmap);
            frame12_4Image.setImageBitmap(scaledBitmap);
            frame12_5Image.setImageBitmap(scaledBitmap);

            frame13_1Image.setImageBitmap(scaledBitmap);
            frame13_2Image.setImageBitmap(scaledBitmap);

            frame14_1Image.setImageBitmap(scaledBitmap);
            frame14_2Image.setImageBitmap(scaledBitmap);
            frame14_3Image.setImageBitmap(scaledBitmap);
            frame14_4Image.setImageBitmap(scaledBitmap);
            frame14_5Image.setImageBitmap(scaledBitmap);

            frame15_1Image.setImageBitmap(scaledBitmap);
            frame15_2Image.setImageBitmap(scaledBitmap);
            frame15_3Image.setImageBitmap(scaledBitmap);

            // for frame17
            imagef17_1Image.setImageBitmap(scaledBitmap);
            imagef17_2Image.setImageBitmap(scaledBitmap);
            imagef17_3Image.setImageBitmap(scaledBitmap);
            imagef17_4Image.setImageBitmap(scaledBitmap);
            imagef17_5Image.setImageBitmap(scaledBitmap);
            imagef17_6Image.setImageBitmap(scaledBitmap);


            //for frame 18
            imagef18_1Image.setImageBitmap(scaledBitmap);
            imagef18_2Image.setImageBitmap(scaledBitmap);
            imagef18_3Image.setImageBitmap(scaledBitmap);
            imagef18_4Image.setImageBitmap(scaledBitmap);
            imagef18_5Image.setImageBitmap(scaledBitmap);
            imagef18_6Image.setImageBitmap(scaledBitmap);
            imagef18_7Image.setImageBitmap(scaledBitmap);

            //for frame 19
            imagef19_1Image.setImageBitmap(scaledBitmap);
            imagef19_2Image.setImageBitmap(scaledBitmap);
            imagef19_3Image.setImageBitmap(scaledBitmap);
            imagef19_4Image.setImageBitmap(scaledBitmap);
            imagef19_5Image.setImageBitmap(scaledBitmap);
            imagef19_6Image.setImageBitmap(scaledBitmap);
            imagef19_7Image.setImageBitmap(scaledBitmap);
            imagef19_8Image.setImageBitmap(scaledBitmap);

            //for frame 20
            imagef20_1Image.setImageBitmap(scaledBitmap);
            imagef20_2Image.setImageBitmap(scaledBitmap);
            imagef20_3Image.setImageBitmap(scaledBitmap);
            imagef20_4Image.setImageBitmap(scaledBitmap);
            imagef20_5Image.setImageBitmap(scaledBitmap);
            imagef20_6Image.setImageBitmap(scaledBitmap);

            //for frame 21
            imagef21_1Image.setImageBitmap(scaledBitmap);
            imagef21_2Image.setImageBitmap(scaledBitmap);
            imagef21_3Image.setImageBitmap(scaledBitmap);
            imagef21_4Image.setImageBitmap(scaledBitmap);
            imagef21_5Image.setImageBitmap(scaledBitmap);

            //  mirror for img series
            img_series_11Image.setImageBitmap(scaledBitmap);
            img_series_2Image.setImageBitmap(scaledBitmap);
            img_series_3Image.setImageBitmap(scaledBitmap);
            img_series_4Image.setImageBitmap(scaledBitmap);
            img_series_5Image.setImageBitmap(scaledBitmap);
            img_series_6Image.setImageBitmap(scaledBitmap);

            img_series_2_22Image.setImageBitmap(scaledBitmap);
            img_series_2_2Image.setImageBitmap(scaledBitmap);
            img_series_2_3Image.setImageBitmap(scaledBitmap);
            img_series_2_4Image.setImageBitmap(scaledBitmap);
            img_series_2_5Image.setImageBitmap(scaledBitmap);
            img_series_2_6Image.setImageBitmap(scaledBitmap);

            img_series_3_33Image.setImageBitmap(scaledBitmap);
            img_series_3_2Image.setImageBitmap(scaledBitmap);
            img_series_3_3Image.setImageBitmap(scaledBitmap);
            img_series_3_4Image.setImageBitmap(scaledBitmap);
            img_series_3_1Image.setImageBitmap(scaledBitmap);

            img_series_4_1Image.setImageBitmap(scaledBitmap);
            img_series_4_2Image.setImageBitmap(scaledBitmap);
            img_series_4_3Image.setImageBitmap(scaledBitmap);
            img_series_4_4Image.setImageBitmap(scaledBitmap);
            img_series_4_5Image.setImageBitmap(scaledBitmap);

            img_series_5_1Image.setImageBitmap(scaledBitmap);
            img_series_5_22Image.setImageBitmap(scaledBitmap);
            img_series_5_3Image.setImageBitmap(scaledBitmap);
            img_series_5_4Image.setImageBitmap(scaledBitmap);
            img_series_5_5Image.setImageBitmap(scaledBitmap);
            img_series_5_6Image.setImageBitmap(scaledBitmap);
            img_series_5_7Image.setImageBitmap(scaledBitmap);
            img_series_5_8Image.setImageBitmap(scaledBitmap);
            img_series_5_9Image.setImageBitmap(scaledBitmap);

            img_series_6_1Image.setImageBitmap(scaledBitmap);
            img_series_6_2Image.setImageBitmap(scaledBitmap);
            img_series_6_3Image.setImageBitmap(scaledBitmap);

            img_series_7_1Image.setImageBitmap(scaledBitmap);
            img_series_7_2Image.setImageBitmap(scaledBitmap);
            img_series_7_3Image.setImageBitmap(scaledBitmap);

            img_series_8_1Image.setImageBitmap(scaledBitmap);
            img_series_8_2Image.setImageBitmap(scaledBitmap);
            img_series_8_3Image.setImageBitmap(scaledBitmap);
            img_series_8_4Image.setImageBitmap(scaledBitmap);
            img_series_8_5Image.setImageBitmap(scaledBitmap);
            img_series_8_6Image.setImageBitmap(scaledBitmap);
            img_series_8_7Image.setImageBitmap(scaledBitmap);
            img_series_8_8Image.setImageBitmap(scaledBitmap);
            img_series_8_9Image.setImageBitmap(scaledBitmap);

            img_series_9_1Image.setImageBitmap(scaledBitmap);
            img_series_9_2Image.setImageBitmap(scaledBitmap);
            img_series_9_3Image.setImageBitmap(scaledBitmap);
            // Series 9 pairs three plain copies with three flipped ones; series 10 below does the
            // same.
            img_series_9_4Image.setImageBitmap(mirroredBitmap);
            img_series_9_5Image.setImageBitmap(mirroredBitmap);
            img_series_9_6Image.setImageBitmap(mirroredBitmap);

            img_series_10_1Image.setImageBitmap(scaledBitmap);
            img_series_10_2Image.setImageBitmap(scaledBitmap);
            img_series_10_3Image.setImageBitmap(scaledBitmap);
            img_series_10_4Image.setImageBitmap(mirroredBitmap);
            img_series_10_5Image.setImageBitmap(mirroredBitmap);
            img_series_10_6Image.setImageBitmap(mirroredBitmap);

            img_series_11_1Image.setImageBitmap(scaledBitmap);
            img_series_11_2Image.setImageBitmap(scaledBitmap);
            img_series_11_3Image.setImageBitmap(scaledBitmap);
            img_series_11_4Image.setImageBitmap(scaledBitmap);
            img_series_11_5Image.setImageBitmap(scaledBitmap);
            img_series_11_6Image.setImageBitmap(scaledBitmap);
            img_series_11_7Image.setImageBitmap(scaledBitmap);
            img_series_11_8Image.setImageBitmap(scaledBitmap);
            img_series_11_91Image.setImageBitmap(scaledBitmap);

            img_series_12_1Image.setImageBitmap(scaledBitmap);
            img_series_12_2Image.setImageBitmap(scaledBitmap);
            img_series_12_3Image.setImageBitmap(scaledBitmap);
            img_series_12_4Image.setImageBitmap(scaledBitmap);
            img_series_12_5Image.setImageBitmap(scaledBitmap);
            img_series_12_6Image.setImageBitmap(scaledBitmap);
            img_series_12_7Image.setImageBitmap(scaledBitmap);
            img_series_12_8Image.setImageBitmap(scaledBitmap);
            img_series_12_9Image.setImageBitmap(scaledBitmap);

            // The alpha ladder fades the repeated copies. setAlpha takes 0 to 255, so 240 is about
            // 94 percent opaque, 210 about 82, 167 about 65, 127 about half and 100 about 39.
            img_series_2Image.setAlpha(240);
            img_series_3Image.setAlpha(210);
            img_series_4Image.setAlpha(167);
            img_series_5Image.setAlpha(127);
            img_series_6Image.setAlpha(100);

            // Series 2 uses the same ladder but stops at 127, giving views 5 and 6 the same alpha.
            img_series_2_2Image.setAlpha(240);
            img_series_2_3Image.setAlpha(210);
            img_series_2_4Image.setAlpha(167);
            img_series_2_5Image.setAlpha(127);
            img_series_2_6Image.setAlpha(127);

            // Series 3 and 4 skip the 167 step: 240, 210, 127, then 100.
            img_series_3_2Image.setAlpha(240);
            img_series_3_3Image.setAlpha(210);
            img_series_3_4Image.setAlpha(127);
            img_series_3_1Image.setAlpha(100);

            img_series_4_2Image.setAlpha(240);
            img_series_4_3Image.setAlpha(210);
            img_series_4_4Image.setAlpha(127);
            img_series_4_5Image.setAlpha(100);

            // Series 5 runs the other way, from 127 on view 1 up to 240 on view 6.
            img_series_5_1Image.setAlpha(127);
            img_series_5_22Image.setAlpha(180);
            img_series_5_3Image.setAlpha(180);
            img_series_5_4Image.setAlpha(210);
            img_series_5_5Image.setAlpha(210);
            img_series_5_6Image.setAlpha(240);
            img_series_5_6Image.setAlpha(240);

            // Series 8 views 4 to 9 fade in pairs: 220, 180, then 127; views 1 to 3 stay fully
            // opaque.
            img_series_8_4Image.setAlpha(220);
            img_series_8_5Image.setAlpha(220);
            img_series_8_6Image.setAlpha(180);
            img_series_8_7Image.setAlpha(180);
            img_series_8_8Image.setAlpha(127);
            img_series_8_9Image.setAlpha(127);

            // Two tint colours for the frame11 layout, parsed from hex strings into ARGB ints.
            int newColor1 = Color.parseColor("#4FC3F7"); // light blue
            int newColor2 = Color.parseColor("#FFA726"); // orange
            Bitmap originalBitmap = scaledBitmap;
            // Each tint works on its own mutable copy, so scaledBitmap, shared by every other
            // view, keeps its colours.
            Bitmap mutableBitmap1 = originalBitmap.copy(originalBitmap.getConfig(), true);
            Paint paint1 = new Paint();
            // LightingColorFilter multiplies each channel by the mul colour's channel over 255,
            // then adds the add colour's channel and clamps at 255. The add value 1 is the colour
            // 0x000001, so only blue gains 1. Example with #4FC3F7: a white pixel's red becomes
            // 255 times 79 over 255, which is 79, green 195, and blue 247 plus 1, which is 248.
            ColorFilter filter = new LightingColorFilter(newColor1, 1);
            paint1.setColorFilter(filter);

            Canvas canvas1 = new Canvas(mutableBitmap1);
            canvas1.drawBitmap(mutableBitmap1, 0, 0, paint1);


            Bitmap originalBitmap1 = scaledBitmap;
            Bitmap mutableBitmap2 = originalBitmap1.copy(originalBitmap1.getConfig(), true);
            Paint paint2 = new Paint();
            // Same filter with orange #FFA726: a white pixel becomes red 255, green 167 and blue
            // 38 plus 1, which is 39.
            ColorFilter filter2 = new LightingColorFilter(newColor2, 1);
            paint2.setColorFilter(filter2);

            Canvas canvas2 = new Canvas(mutableBitmap2);
            canvas2.drawBitmap(mutableBitmap2, 0, 0, paint2);


            // These calls come after the plain scaledBitmap assignments above, so they win in
            // these four views: views 2 and 3 show blue, views 4 and 5 orange.
            frame11_2Image.setImageBitmap(mutableBitmap1);
            frame11_3Image.setImageBitmap(mutableBitmap1);
            frame11_4Image.setImageBitmap(mutableBitmap2);
            frame11_5Image.setImageBitmap(mutableBitmap2);

    }
    //Here For Mirror Image
    public Bitmap mirrorBitmap(Bitmap bitmap) {
        // preScale(-1, 1) flips around the left edge; createBitmap moves the transformed bounds
        // back to the origin, so the result has the same width and height as the input. Flipping
        // twice restores the original orientation, which FlipClickListener relies on.
        Matrix matrix       = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // Create a new bitmap using the mirrored matrix
        Bitmap mirroredBitmap   = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // DisplayMetrics.DENSITY_DEFAULT is 160 dpi; the flipped bitmap carries that density
        // whatever density the input had.
        mirroredBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return mirroredBitmap;
    }

    /**
     * Copies translation onto zoomLayout; translation must not be null, which resetTransform
     * ensures before any touch event can reach here.
     */
    @SuppressLint("NewApi")
    public final void applyTranslation() {
        zoomLayout.setTranslationX(translation.x);
        zoomLayout.setTranslationY(translation.y);
    }
    /**
     * Fits a bitmap inside a width by height box, keeping its aspect ratio, by using the smaller
     * of the two ratios so neither side overflows. Example: 800 by 400 into 200 by 150 gives
     * ratios 0.25 and 0.375; 0.25 wins, so the result is 200 by 100. Images smaller than the box
     * are scaled up the same way. If anything throws, such as a target side of zero, the input
     * bitmap is returned unscaled.
     */
    public Bitmap scaleBitmapToFit(Bitmap bitmap, int width, int height) {
        try {
            int imageWidth  = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            float scaledWidth;
            float scaledHeight;

            // A bitmap already exactly width by height skips the ratio step and is rescaled to the
            // same size.
            if (imageHeight != height || imageWidth != width) {
                float ratioWidth    = (float) width / imageWidth;
                float tempHeight    = (float) height / imageHeight;

                // Taking the minimum keeps the whole image inside the box; the other side ends up
                // smaller than or equal to its limit.
                float scaleFactor   = Math.min(ratioWidth, tempHeight);

                scaledHeight        = imageHeight * scaleFactor;
                scaledWidth         = imageWidth * scaleFactor;

            } else {
                // Image already fits the desired size
                scaledWidth     = width;
                scaledHeight    = height;
            }

            // The int casts truncate, so a computed 106.5 becomes 106; the true flag turns on
            // bilinear filtering for smoother scaling.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
        } catch (Exception e) {
        }
        // The same reference comes back when scaling threw, so callers cannot tell a failed scale
        // from a successful one.
        return bitmap;
    }

    //code for save
    public class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A confirmation dialog is built on every click; only its Yes button captures and
            // saves.
            saveDialogBuilder = new AlertDialog.Builder(ACT_echo_mirror.this, R.style.AlertDialogDanger);
            saveDialogBuilder.setMessage("Are you sure want to save?");
            saveDialogBuilder.setCancelable(true);
            saveDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint({"InlinedApi"})
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // captureZoomLayout runs twice, once as the check and once for the stored
                        // bitmap, each drawing the current crop_rel1 layout into a new ARGB_8888
                        // bitmap. Bitmap.createBitmap throws when the layout has zero width or
                        // height, and the empty catch below then ends the click without a message.
                        if (ACT_echo_mirror.captureZoomLayout(ACT_echo_mirror.this) != null) {
                            saveBitmap = ACT_echo_mirror.captureZoomLayout(ACT_echo_mirror.this);
                            // saveBitmap is set before the task starts because SaveImageTask reads
                            // it on its background thread.
                            new SaveImageTask().execute(new Void[0]);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // No just closes the dialog; nothing is captured.
            saveDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = saveDialogBuilder.create();
            alertDialog.show();
        }
    }

    // class for mirror
    public class MirrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Hides the background strip first, so the two strips do not show together, then flips
            // the mirror strip between visible and invisible.
            backgroundBar.setVisibility(View.INVISIBLE);
            if (mirrorScroll.getVisibility() == View.INVISIBLE) {
                mirrorScroll.setVisibility(View.VISIBLE);
            } else {
                mirrorScroll.setVisibility(View.INVISIBLE);
            }
        }
    }

    // class for background
    public class ToggleBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Hides the mirror strip first, then flips the background strip, the reverse of
            // MirrorClickListener.
            mirrorScroll.setVisibility(View.INVISIBLE);
            LinearLayout linearLayout = backgroundBar;
            linearLayout.setVisibility(linearLayout.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // class for flip
    public class FlipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Both bitmaps are flipped, so scaledBitmap and mirroredBitmap stay mirror images of
            // each other and the tinted copies are rebuilt from the flipped one. originalBitmap is
            // not flipped, so the next picked or retouched image starts unflipped.
            scaledBitmap    = mirrorBitmap(scaledBitmap);
            mirroredBitmap  = mirrorBitmap(mirroredBitmap);

            //All Frames
            refreshFrameImages();
        }
    }
    // close button
    public class CloseClickListener implements View.OnClickListener {
        public final ImageButton closeButton;

        public CloseClickListener(ImageButton closeButton2) {
            this.closeButton = closeButton2;
        }

        @Override
        public void onClick(View view) {
            // commit writes synchronously, so Close is stored as false before the button is
            // hidden.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("Close", false);
            edit.commit();
            this.closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only forwards to super. The platform calls this two-argument form only for activities
        // declared to persist across reboots, and it does not run the setup in the one-argument
        // onCreate.
        super.onCreate(savedInstanceState, persistentState);
    }

    // for cutcut
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the picked Uri and the cached preview bounds under the KEY_CUTCUT keys; each bound
        // is written only when set, because a null Integer cannot be stored as an int.
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("KEY_CUTCUT_URI", cutImageUri);
        if (maxWidth != null)  bundle.putInt("KEY_CUTCUT_MAX_WIDTH", maxWidth.intValue());
        if (maxHeight != null) bundle.putInt("KEY_CUTCUT_MAX_HEIGHT", maxHeight.intValue());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The scale detector sees every event first, so a pinch has already set scaling when the
        // pan code below checks it.
        scaleDetector.onTouchEvent(motionEvent);
        // Raw screen coordinates are used because they do not move when zoomLayout itself is
        // translated or scaled.
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();

        // In this block, dragging is acted on only while zoomed and not in a pinch.
        if (zoomScale != 1.0f && !scaling) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
               // The down point is stored only while zoomed and not pinching, so a drag that
               // starts at scale 1 has no start point.
               touchStart = new PointF(x, y);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && touchStart != null) {
                PointF pointF = translation;
                // The offset is measured from the latest ACTION_DOWN and replaces the previous
                // offset rather than adding to it. Example: down at (100, 200) and a move to (130,
                // 260) set translation to (30, 60).
                pointF.x = x - this.touchStart.x;
                pointF.y = y - this.touchStart.y;
                applyTranslation();
            }
        }
        if (zoomScale != 1.0f && !scaling && motionEvent.getAction() == MotionEvent.ACTION_MOVE && touchStart != null) {
            PointF pointF2 = translation;
            pointF2.x = x - this.touchStart.x;
            pointF2.y = y - this.touchStart.y;
            applyTranslation();
        }
        // The pointer index is masked off before the action is compared. The pinch state is
        // cleared only after onScaleEnd has set scaleEnded and a finger has lifted.
        if (scaling && scaleEnded && motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // Both flags are cleared together, so the next one-finger drag can pan again.
            scaleEnded = false;
            scaling = false;
        }
        // Returns true for every event, so the activity keeps receiving the rest of each gesture.
        return true;
    }
    // Shows the frame or mirror layout picked by the clicked view
    public void selectBgs(View view) {
        // Ids ditto_img_1 to ditto_img_5 show First_17 to First_21; ditto_img_6 to ditto_img_15
        // show frame1 to frame10; ditto_img_17 to ditto_img_21 show frame11 to frame15. Each ditto
        // case sets all twelve series and all twenty frame layouts, so exactly one of these 32
        // layouts is visible afterwards.
        switch (view.getId()) {
            case R.id.ditto_img_1:
                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                // The same layout that onCreate shows when the screen opens.
                frame10Layout.setVisibility(View.VISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_2:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.VISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;

            case R.id.ditto_img_3:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.VISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_4:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.VISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_5:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.VISIBLE);

                break;

            case R.id.ditto_img_6:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                // ditto_img_6 starts the run that maps onto frame1 to frame10 in order.
                frame1Layout.setVisibility(View.VISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_7:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.VISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_8:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.VISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;
            case R.id.ditto_img_9:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.VISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_10:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.VISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_11:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.VISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;
            case R.id.ditto_img_12:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.VISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_13:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.VISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;
            case R.id.ditto_img_14:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.VISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;
            case R.id.ditto_img_15:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                // ditto_img_15 shows the layout with id frame10, which lives in frame10Layout2.
                frame10Layout2.setVisibility(View.VISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;
            case R.id.ditto_img_17:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                // ditto_img_17 shows frame11, held in frame11Layout2; ditto_img_18 and
                // ditto_img_19 follow with frame12Layout2 and frame13Layout2.
                frame11Layout2.setVisibility(View.VISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;
            case R.id.ditto_img_18:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.VISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_19:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.VISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_20:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.VISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            case R.id.ditto_img_21:

                backLayout.setVisibility(View.INVISIBLE);
                series2Layout.setVisibility(View.INVISIBLE);
                series3Layout.setVisibility(View.INVISIBLE);
                series4Layout.setVisibility(View.INVISIBLE);
                series5Layout.setVisibility(View.INVISIBLE);
                seriesBackLayout.setVisibility(View.INVISIBLE);
                seriesBack1Layout.setVisibility(View.INVISIBLE);
                seriesBack3Layout.setVisibility(View.INVISIBLE);
                seriesBack4Layout.setVisibility(View.INVISIBLE);
                seriesBack5Layout.setVisibility(View.INVISIBLE);
                seriesBack6Layout.setVisibility(View.INVISIBLE);
                seriesBack7Layout.setVisibility(View.INVISIBLE);

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.VISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);

                break;

            // Any id that matched no ditto case is tried as a mirror choice.
            default:
                // mirror selection
                switch (view.getId()) {
                    // mirror_img_1 hides the frame layouts itself and returns, so it skips the
                    // shared hiding after the inner switch.
                    case R.id.mirror_img_1:
                        frame1Layout.setVisibility(View.INVISIBLE);
                        frame2Layout.setVisibility(View.INVISIBLE);
                        frame3Layout.setVisibility(View.INVISIBLE);
                        frame4Layout.setVisibility(View.INVISIBLE);
                        frame5Layout.setVisibility(View.INVISIBLE);
                        frame6Layout.setVisibility(View.INVISIBLE);
                        frame7Layout.setVisibility(View.INVISIBLE);
                        frame8Layout.setVisibility(View.INVISIBLE);
                        frame9Layout.setVisibility(View.INVISIBLE);
                        frame10Layout2.setVisibility(View.INVISIBLE);
                        frame11Layout2.setVisibility(View.INVISIBLE);
                        frame12Layout2.setVisibility(View.INVISIBLE);
                        frame13Layout2.setVisibility(View.INVISIBLE);
                        frame14Layout.setVisibility(View.INVISIBLE);
                        frame15Layout.setVisibility(View.INVISIBLE);

                        frame10Layout.setVisibility(View.INVISIBLE);
                        frame11Layout.setVisibility(View.INVISIBLE);
                        frame12Layout.setVisibility(View.INVISIBLE);
                        frame13Layout.setVisibility(View.INVISIBLE);
                        first21Layout.setVisibility(View.INVISIBLE);

                        backLayout.setVisibility(View.VISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        return;

                    // mirror_img_2 to mirror_img_12 only set the twelve series layouts, showing
                    // series2 to series5 and then seriesBack, seriesBack1 and seriesBack3 to
                    // seriesBack7 in that order; the frames are hidden after the switch.
                    case R.id.mirror_img_2:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.VISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_3:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.VISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_4:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.VISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_5:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.VISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_6:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.VISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_7:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.VISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_8:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.VISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;
                    case R.id.mirror_img_9:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.VISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_10:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.VISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);

                        break;

                    case R.id.mirror_img_11:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.VISIBLE);
                        seriesBack7Layout.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.mirror_img_12:

                        backLayout.setVisibility(View.INVISIBLE);
                        series2Layout.setVisibility(View.INVISIBLE);
                        series3Layout.setVisibility(View.INVISIBLE);
                        series4Layout.setVisibility(View.INVISIBLE);
                        series5Layout.setVisibility(View.INVISIBLE);
                        seriesBackLayout.setVisibility(View.INVISIBLE);
                        seriesBack1Layout.setVisibility(View.INVISIBLE);
                        seriesBack3Layout.setVisibility(View.INVISIBLE);
                        seriesBack4Layout.setVisibility(View.INVISIBLE);
                        seriesBack5Layout.setVisibility(View.INVISIBLE);
                        seriesBack6Layout.setVisibility(View.INVISIBLE);
                        seriesBack7Layout.setVisibility(View.VISIBLE);
                        break;
                    // An id that matches no case at all returns with every layout unchanged.
                    default:
                        return;
                }
                // Reached only through the break of a mirror case from mirror_img_2 to
                // mirror_img_12; hides every frame layout so the chosen series layout is the only
                // one of the 32 shown.
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout2.setVisibility(View.INVISIBLE);
                frame11Layout2.setVisibility(View.INVISIBLE);
                frame12Layout2.setVisibility(View.INVISIBLE);
                frame13Layout2.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // Reads the frame list from the bundled JSON asset
    public class FrameListTask extends AsyncTask<String, Integer, String>
    {
        // Frame List
        public JSONArray applications      = null;
        @Override
        public void onPreExecute()  {}
        @Override
        public String doInBackground(String... urls)
        {
            // The text comes from PicsViewApp.readAssetText for dripart/echo_mirror.json. It must
            // parse as an object with an Applications array whose items each carry Preview and BG
            // strings. Malformed text ends the task here, before the shared lists are replaced, so
            // they keep whatever they held.
            JSONObject jsonObj;
            // Read Frame List JSON file
            try {
                jsonObj = new JSONObject(PicsViewApp.readAssetText(ACT_echo_mirror.this,"dripart/echo_mirror.json"));}
            catch (JSONException e) {e.printStackTrace(); return null;}
            // Parse JSON object and get Frame List
            try
            {
                // New lists are made before the loop so a rerun does not duplicate entries; the
                // two lists are then filled in step so index i is the same frame in both.
                try {  AdUtils.previewPaths = new ArrayList<String>();AdUtils.backgroundPaths = new ArrayList<String>();} catch (Exception ignored) { }
                // Get FrameList
                applications = jsonObj.getJSONArray("Applications");
                for (int i = 0; i < applications.length(); i++)
                {
                    // Get each Frame JSON object
                    JSONObject application = applications.getJSONObject(i);
                    // Example: an item with Preview f1.png adds basePath immediately followed by
                    // f1.png; BG is handled the same way into backgroundPaths.
                    AdUtils.previewPaths.add(basePath + application.getString("Preview"));
                    AdUtils.backgroundPaths.add(basePath + application.getString("BG"));
                }
            }
            catch (JSONException e)  {e.printStackTrace();}
            // A JSON error part way through the array keeps the entries already added, and the
            // strip shows only those.
            return null;
        }
        @Override
        public void onPostExecute(String result)
        {
            // Update adapter for the Frame List
            try {
                // onPostExecute runs on the main thread, so building the strip is allowed here; it
                // also runs when doInBackground stopped early, and an exception in the setup is
                // swallowed.
                setupFestivalList();
            }
            catch (Exception e){}
        }
    }
    /***Background operation for downloading an image*/
    public class ImageDownloadTask extends AsyncTask<String, Integer, String>
    {
        public URL downloadUrl;
        /**
         * Holds the local file path written in doInBackground; onPostExecute loads that path into
         * bgImage.
         */
        public StringBuilder pathBuilder;
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        public String doInBackground(String... urls)
        {
            InputStream input;
            try {
                // Image download URL
                downloadUrl = new URL(urls[0]);
                // Streams urls[0] to a file named by PicsViewApp.getFileName inside the folder at
                // PicsViewApp.defaultText, creating that folder first if needed.
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();
                // Input stream to read file - with 8k buffer
                input = new BufferedInputStream(downloadUrl.openStream(), 8192);
                File nomedia_file   = new File(PicsViewApp.defaultText);
                if(!nomedia_file.exists()) {
                    nomedia_file.mkdirs();
                }
                // Output stream to write file
                pathBuilder =new StringBuilder();
                pathBuilder.append(PicsViewApp.defaultText);
                pathBuilder.append(File.separator);
                pathBuilder.append(PicsViewApp.getFileName(downloadUrl));
                //For Delete Duplicate Entry
                File tmpFile    = new File(pathBuilder.toString());
                // An existing file with the same name is deleted first, so the download replaces
                // it instead of appending to it.
                if(tmpFile.isFile())
                    tmpFile.delete();
                OutputStream output = new FileOutputStream(tmpFile);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream,
                // writing only the count actually read each time.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure is only logged; onPostExecute still runs afterwards.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }
        @Override
        public void onPostExecute(String result)
        {
            //Hide Dialog
            if (downloadProgress.isShowing()){
                // downloadProgress is dereferenced here without a null check, so whoever starts
                // this task must have assigned it first.
                downloadProgress.dismiss();
            }
            // Refreshes the strip, then loads the downloaded file into bgImage with the same Glide
            // cache options onCreate uses.
            festivalAdapter.notifyDataSetChanged();
            //Show Image to bgImage
            Glide.with(ACT_echo_mirror.this)
                    .load(pathBuilder.toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(bgImage);
        }
    }

    // Save Image call for save task
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... arg0)
        {
            try {
                Thread.sleep(0);
                // Writes saveBitmap on the background thread; savedPath receives either the file
                // path or an empty string.
                savedPath = ACT_echo_mirror.saveCaptureToFile(ACT_echo_mirror.this);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground and shows a progress dialog that
            // onPostExecute closes.
            saveProgress = new ProgressDialog(ACT_echo_mirror.this);
            saveProgress.setMessage("Please wait ...");
            saveProgress.setCanceledOnTouchOutside(false);
            saveProgress.show();
            super.onPreExecute();
        }
        @Override
        public void onPostExecute(Void result)
        {
            //Hide Dialog
            if (saveProgress != null && saveProgress.isShowing()) {
                saveProgress.dismiss();
            }
            // An empty savedPath is the failure signal from saveCaptureToFile; a toast then
            // replaces the share screen.
            if (savedPath.equals("")) {
                Toast.makeText(ACT_echo_mirror.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // MediaScanner indexes the new file; the share screen gets a data Uri parsed from
                // the plain path, and the interstitial, when present, is shown after that screen
                // is started.
                new MediaScanner(getApplicationContext(), new File(savedPath));
                Intent shareIntent = new Intent().setClass(ACT_echo_mirror.this, Activity_Share.class);
                shareIntent.setData(Uri.parse(savedPath));
                startActivity(shareIntent);
                InterstitialAd   interstitialAd = ACT_echo_mirror.this.interstitialAd;
                if (interstitialAd != null)  { interstitialAd.show(ACT_echo_mirror.this); }
            }
            super.onPostExecute(result);
        }
    }
    /*!
 * Asks the media scanner to index the saved image file
 */
    public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient
    {
        /**
         * Absolute path of the file to scan, kept until the connection is ready.
         */
        public String filePath;
        public MediaScannerConnection mp;
        /**
         * Connecting starts the chain: onMediaScannerConnected asks for the scan, and
         * onScanCompleted closes the connection. The caller does not keep this object.
         */
        public MediaScanner(Context context, File file)
        {
            filePath = file.getAbsolutePath();
            mp    = new MediaScannerConnection(context, this);
            mp.connect();
        }
        @Override
        public void onMediaScannerConnected()
        {
            // A null MIME type lets the scanner infer the type from the file extension, here .jpg.
            mp.scanFile(filePath, null);
        }
        @Override
        public void onScanCompleted(String path, Uri uri)
        {
            // Disconnects once the scan finishes so the service connection is not held open.
            mp.disconnect();
        }
    }
    /***Capture image and save to a file*/
    public static String saveCaptureToFile(ACT_echo_mirror act) {
        // Saves into a PicsView_Files folder under the public DCIM directory, creating it when
        // missing and only logging the outcome.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files");
        if (!folder.exists()) {
            Log.d("TAG", "Folder doesn't exist, creating it...");
            boolean created = folder.mkdirs();
            Log.d("TAG", "Folder creation " + (created ? "success" : "failed"));
        } else {
            Log.d("TAG", "Folder already exists.");
        }
        // The file name is the current time in milliseconds followed by .jpg.
        String path             = folder + "/" +  System.currentTimeMillis() + ".jpg";
        File imageFile          = new File(path);
        File parentDir          = imageFile.getParentFile();
        parentDir.mkdirs();
        OutputStream out = null;
        try {
            // Save the bitmap to a file
            out = new FileOutputStream(path);
            // saveBitmap is first trimmed to its non-transparent bounds, then written as JPEG at
            // quality 100; JPEG has no alpha channel. A false return from compress becomes an
            // IOException so the partial file is deleted and the path cleared.
            if (!act.cropTransparentBorders(act.saveBitmap).compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("JPEG not written");
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The file could not be opened, so there is nothing to delete; only the path is
            // cleared.
            path = "";
        } catch (IOException e) {
            e.printStackTrace();
            // The file was created but not fully written, so it is removed before returning an
            // empty path.
            imageFile.delete();
            path = "";
        } finally {
            // Closing again after a successful close is harmless for a file stream; this covers
            // the exception paths.
            if (out != null) try { out.close(); } catch (IOException ignored) {}
        }

        // When opening or writing the file threw, the empty path tells the caller to show its
        // error toast.
        return path;
    }
    //For Capture image
    public static Bitmap captureZoomLayout(ACT_echo_mirror act) {
        // Reads the layout with id crop_rel1, not the zoomLayout field, and draws it at its
        // current size into a new ARGB_8888 bitmap. It must run after layout, since a width or
        // height of 0 makes createBitmap throw.
        RelativeLayout zoomLayout = act.findViewById(R.id.crop_rel1);
        Bitmap bmp  =  Bitmap.createBitmap(zoomLayout.getWidth(), zoomLayout.getHeight(), Bitmap.Config.ARGB_8888);
        zoomLayout.draw(new Canvas(bmp));
        return bmp;
    }
    /**
     * Scans every pixel with getPixel, column by column, and keeps the bounding box of pixels
     * whose ARGB value is not exactly 0, so a pixel with zero alpha but non-zero colour still
     * counts. Example: in a 4 by 4 bitmap with visible pixels only at (1, 1) and (2, 3), the box
     * runs x 1 to 2 and y 1 to 3, giving a 2 by 3 crop at (1, 1). Cost grows with width times
     * height.
     */
    public final Bitmap cropTransparentBorders(Bitmap bitmap) {
        // The minimums start past the last index and the maximums at 0, so the first visible pixel
        // sets all four bounds.
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = 0;
        int maxY = 0;

        // Find the bounds of the non-transparent region
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                }
            }
        }

        // Create the cropped bitmap if bounds are valid
        int width = maxX - minX + 1;
        // Both bounds are inclusive, hence the plus one: a single visible pixel gives a 1 by 1
        // crop.
        int height = maxY - minY + 1;
        // If no pixel is found, minX stays at the width and maxX at 0, so the width is not
        // positive and the input bitmap comes back unchanged.
        if (width > 0 && height > 0) {
            // The crop keeps only the bounding box, so the cut-out fills the frame box as fully as
            // its aspect ratio allows when scaleBitmapToFit runs next.
            return Bitmap.createBitmap(bitmap, minX, minY, width, height);
        } else {
            return bitmap; // Return original if no valid bounds found
        }
    }

    /**
     * Turns pinch callbacks into fixed zoom steps on zoomLayout and keeps the scaling flags that
     * onTouchEvent uses to hold panning off during a pinch.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
    {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            scaling = true;
            scaleEnded = false;
            // Only the direction of getScaleFactor matters: each callback moves zoomScale by 0.02
            // whatever the pinch speed, so ten spreading callbacks from 1.0 give 1.2. A factor of
            // exactly 1 leaves it unchanged.
            if(scaleGestureDetector.getScaleFactor() < 1)
                zoomScale -= .02f;
            else if(scaleGestureDetector.getScaleFactor() > 1)
                zoomScale += .02f;
            // Both axes get the same value, so the layout keeps its aspect ratio while zooming
            // around the pivot set in onScaleBegin.
            zoomLayout.setScaleX(zoomScale);
            zoomLayout.setScaleY(zoomScale);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // The pivot moves to the pinch focus so the zoom grows around the fingers;
            // resetTransform moves it back to the top-left.
            float pivotX = scaleGestureDetector.getFocusX();
            float pivotY = scaleGestureDetector.getFocusY();

            zoomLayout.setPivotX(pivotX);
            zoomLayout.setPivotY(pivotY);

            // Both flags are set at the start so a drag already in progress stops moving the
            // layout as soon as the pinch begins.
            scaling = true;
            scaleEnded = false;

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            // Only marks the end; scaling stays true until onTouchEvent sees the next pointer
            // lift.
            scaleEnded = true;
        }
    }
}
