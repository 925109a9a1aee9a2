/*
 * Shows the photo whose file path arrives in the intent and lets the user build a composite over
 * it, then saves that composite as a JPEG. The user can add body cut-outs made by a segmentation
 * analyzer, add image stickers from an asset list or a local directory, tune the focused cut-out
 * with GPUImage filters driven by one SeekBar, and swap the background photo. onCreate lays out
 * the screen, starts the ads, wires the buttons and loads the photo. onActivityResult handles
 * three request codes, and dispatchTouchEvent hit-tests the StickerView children of
 * editorBottomPanel to choose activeSticker. The slider stores one progress value per edit mode
 * and rebuilds the whole filter group from those values. State is shared through the static
 * GlobalAppData.gpuImageView and selectedBitmap, the PicsViewApp flags and AdUtils.stickerPaths.
 */
package com.hb.picsview.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.lorlalin.paste.text.Activity_Text;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.bramerel.gallery.pro.GlobalAppData;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.meltadex.PixabayMainActivity;
import com.meltadex.PixabayMainActivity_Offline;

import app.util.LayoutInflaters;
import app.sticker.EditableSticker;
import app.sticker.SquareImageCallback;
import app.sticker.SquareStickerAdapter;
import app.sticker.StickerAdapter;
import app.sticker.StickerEditListener;
import app.common.AdUtils;
import app.editor.CustomAlertDialog;
import app.editor.SaveAlertDialog;
import lib.editor.sticker.view.StickerCallback;
import lib.editor.sticker.view.StickerView;
import app.photoframe.DensityUtil;
import app.photoframe.PhotoEditorBase;
import app.util.FilterEngine;
import app.ads.ui.PicsViewApp;
import app.ads.ui.SquareAdListener;
import app.ads.ui.SquareAdLoader;
import app.ads.ui.SquareBannerRunnable;
import app.ads.ui.SquareDismissClickListener;
import app.ads.ui.SquareExitDialog;
import app.ads.ui.SquareRetryClickListener;
import app.ads.ui.SquareStickerListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sticker adapters receive this activity as their SquareImageCallback, and the listener
 * classes receive it as their host.
 */
public class Activity_Square extends Activity implements SquareImageCallback {

    public String imageUrl;
    /**
     * Static, so the last cut result outlives this instance; it is set from the "imgUrl" extra and
     * written into the saved state under KEY_CUTCUT_URI.
     */
    public static Uri cutcutUri;
    /**
     * foregroundBitmap is the raw foreground returned by segmentation, and croppedBitmap is that
     * foreground with its transparent border trimmed away.
     */
    public Bitmap croppedBitmap, foregroundBitmap;
    /**
     * The picked image, loaded at twice the preview parent's size; it is the frame handed to the
     * segmentation analyzer.
     */
    public Bitmap sourceBitmap;
    /**
     * Absolute path taken from the intent's data URI, used at the end of onCreate to load the
     * photo a second time as an EditableSticker.
     */
    public String imagePath;

    /**
     * Written on the background thread by SaveImageTask; an empty string means the save failed.
     */
    public String savedPath;
    /**
     * cutRequestCode, pickImageRequest and editRequestCode are the three values onActivityResult
     * dispatches on, so they must stay distinct.
     */
    public int cutRequestCode = 2020;
    public int pickImageRequest = 1000;
    /**
     * Capture of the photo frame taken when the user confirms saving; saveImageFile reads it from
     * this field.
     */
    public Bitmap resultBitmap;
    /**
     * Non-cancelable dialog shown while segmentation runs; each outcome branch dismisses it.
     */
    public Dialog loadingDialog;
    /**
     * Parent of every StickerView cut-out and image sticker; touch hit-testing and
     * clearStickerFocus walk its children.
     */
    public RelativeLayout editorBottomPanel;
    /**
     * Holds the EditableSticker views, which are a separate kind of sticker from the StickerViews
     * in editorBottomPanel.
     */
    public FrameLayout stickerContainer;
    /**
     * The StickerView whose bitmap the slider filters overwrite. It is set by a tap on an
     * unfocused sticker and nulled by the apply button.
     */
    public StickerView activeSticker;

    /**
     * screenWidth is in pixels, and half of it is the long side of every new StickerView;
     * thumbSize is the slider thumb's pixel size.
     */
    public int screenWidth, thumbSize;
    /**
     * EditableStickers in the order they were added; the remove callback in addSticker takes them
     * out again.
     */
    public ArrayList<View> stickerViews;

    public LinearLayout stickerButton, backgroundButton, textButton, saveButton;
    public Button exposureButton, contrastButton, sharpenButton, temperatureButton, highlightButton, shadowButton;
    public Button applyFilterButton, cancelFilterButton;
    public ImageView cutcutButton, previewImage;
    public TextView effectNameText;
    public TextView sliderValueText;
    public SeekBar slider;
    public FrameLayout photoFrame;


    /**
     * Taken lazily from the preview's parent the first time a cut result arrives, then kept so
     * later loads use the same size.
     */
    public Integer maxWidth;
    public Integer maxHeight;

    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    public ImageView photoImage;

    public SaveAlertDialog saveDialog;
    public CustomAlertDialog exitDialog;
    public ProgressDialog savingDialog;

    /**
     * Gates the sticker and text buttons; it starts as true.
     */
    public Boolean hasImage = true;
    public int editRequestCode = 202020;
    public StickerAdapter dialogStickerAdapter;
    public GridView stickerGrid;
    public TextView loadingText;
    public FrameLayout adContainer, dialogAdContainer;
    public AdView bannerAdView, interstitialAdView;
    public InterstitialAd interstitialAd;
    public RelativeLayout sliderLayout;
    /**
     * sliderCenterX and tickSpacing are computed in setupSlider, and updateSliderValue uses them
     * to place the value label over the matching tick.
     */
    public int sliderCenterX;
    public int tickSpacing;

    public SquareStickerAdapter stickerAdapter;
    public AppCompatTextView guideText;
    public Dialog stickerDialog;


    /**
     * The EditableSticker in edit mode. Each add or select first turns edit mode off on the
     * previous one, so only one is in edit at a time.
     */
    public EditableSticker selectedSticker;
    /**
     * deselect ends edit mode on the selected sticker but keeps the reference, so a later select
     * can still switch it off.
     */
    public StickerEditListener stickerEditListener = new StickerEditListener() {
        @Override
        public void deselect() {
            if (selectedSticker != null) {

                selectedSticker.setInEdit(false);
            }
        }
    };

    /**
     * Static panels that swap visibility: the effect panel shows while a StickerView has focus,
     * and the main buttons show otherwise.
     */
    public static LinearLayout effectPanel, mainButtonsPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen and no title must be set before setContentView, or the window feature request
        // fails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cut_square);

        screenWidth = DensityUtil.getScreenWidth(this);
        previewImage = findViewById(R.id.previewPane);

        // Banner ad
        try {
            // The initialization callback is empty, so the banner request below does not wait for
            // initialization to finish.
            AdUtils.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus result) {

                }
            });

            // Create an ad request.
            List<String> testDevices = new ArrayList<>();
            // An empty test-device list is set, so no device is registered as a test device.
            AdUtils.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build());

            // Get the ad container.
            adContainer = findViewById(R.id.ad_view_container);
            // Create the banner once the container has been laid out so its width is known.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after the container has been laid out, so getWidth below reflects its
                    // measured width.
                    bannerAdView = new AdView(Activity_Square.this);

                    // Set the ad unit ID.
                    bannerAdView.setAdUnitId(getResources().getString(R.string.ads_banners)) ;

                    // Clearing first keeps the container holding only this one banner.
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAdView);

                    DisplayMetrics outMetrics = LayoutInflaters.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                    float density = outMetrics.density;

                    float adWidthPixels = adContainer.getWidth();
                    // If the ad hasn't been laid out, default to the full screen width.
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }

                    // Adaptive banner sizes take dp. For example, 1080 px at density 2.75 gives
                    // 392 dp after truncation.
                    int adWidth = (int) (adWidthPixels / density);

                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Activity_Square.this, adWidth);
                    // Build the ad request for the computed banner size and load it.
                    AdRequest.Builder adIdBuilder = LayoutInflaters.newAdRequestBuilder(bannerAdView, adSize);
                    AdRequest adId = adIdBuilder.build();
                    bannerAdView.loadAd(adId);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // load interstitial ad
        try {
            AdUtils.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus result) {
                }
            });

            AdRequest.Builder adIdBuilder = new AdRequest.Builder();
            AdRequest adId = adIdBuilder.build();
            // The load result goes to SquareAdLoader; the interstitialAd field is shown after a
            // successful save.
            InterstitialAd.load(this, getResources()
                    .getString(R.string.ads_interstial), adId, new SquareAdLoader(this));
        }catch (Exception e){
        }

        // Edit picture
        try {
            editorBottomPanel = (RelativeLayout) findViewById(R.id.editor_main_btm);
            // Stored globally so the touch handler, the result handler and the slider all render
            // into the same GPU view.
            GlobalAppData.gpuImageView = (GPUImageView) findViewById(R.id.gpuview);
            effectPanel = (LinearLayout) findViewById(R.id.photoeffect);
            mainButtonsPanel = (LinearLayout) findViewById(R.id.linMainButtons);
            // The effect panel stays hidden until a tap focuses a StickerView.
            effectPanel.setVisibility(View.INVISIBLE);
            mainButtonsPanel.setVisibility(View.VISIBLE);

            exposureButton = (Button) findViewById(R.id.ivchangeexposure);
            contrastButton = (Button) findViewById(R.id.ivchangecontrast);
            sharpenButton = (Button) findViewById(R.id.ivchangesharpen);
            temperatureButton = (Button) findViewById(R.id.ivchangetemperature);
            highlightButton = (Button) findViewById(R.id.ivchangehighlight);
            shadowButton = (Button) findViewById(R.id.ivchangeshadow);
            cancelFilterButton = (Button) findViewById(R.id.cancel_Fillter);
            applyFilterButton = (Button) findViewById(R.id.Apply_final_filter);
            effectNameText = (TextView) findViewById(R.id.txt_effect_name);
            sliderValueText = (TextView) findViewById(R.id.tvslider);
            slider = (SeekBar) findViewById(R.id.sbslider);
            sliderLayout = (RelativeLayout) findViewById(R.id.rlslider);

            // set up the slider
            setupSlider();

            // Set up the initial state
            editMode = 1;
            // Exposure is the starting mode. Its stored value of 6 is the neutral step, so the
            // label starts at 0.
            updateSliderValue(exposureProgress);
            updateEffectName();


            // Set up button listeners

            // Exposure
            exposureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //set up the filter status
                    if (activeSticker.stickerBitmap != null) {
                        // Only the exposure button reloads the GPU preview from the focused
                        // sticker's current bitmap before switching modes.
                        GlobalAppData.gpuImageView.setImage(activeSticker.stickerBitmap);
                    }

                    // set up the edit mode
                    editMode = 1;

                    // set up the slider
                    updateSliderValue(exposureProgress);

                    // update the label
                    updateEffectName();
                }
            });

            // Contrast
            contrastButton.setOnClickListener(new View.OnClickListener() {
                // Each adjustment button sets editMode and moves the slider to that mode's stored
                // progress, so switching modes keeps the earlier settings.
                @Override
                public void onClick(View v) {
                    // set up the edit mode
                    editMode = 2;

                    // set up the slider
                    updateSliderValue(contrastProgress);

                    // update the label
                    updateEffectName();
                }
            });

            // Sharpen
            sharpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set up the edit mode
                    editMode = 3;

                    // set up the slider
                    updateSliderValue(sharpenProgress);

                    // update the label
                    updateEffectName();
                }
            });

            // highlight
            highlightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set up the edit mode
                    editMode = 4;

                    // set up the slider
                    updateSliderValue(highlightProgress);

                    // update the label
                    updateEffectName();
                }
            });

            // Shadow
            shadowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set up the edit mode
                    editMode = 5;

                    // set up the slider
                    updateSliderValue(shadowProgress);

                    // update the label
                    updateEffectName();
                }
            });

            // Temparature
            temperatureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set up the edit mode
                    editMode = 6;

                    // set up the slider
                    updateSliderValue(temperatureProgress);

                    // update the label
                    updateEffectName();
                }
            });

            // Cancel filter
            cancelFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel filter
                    if (GlobalAppData.selectedBitmap != null && activeSticker != null) {
                        // Cancel puts back the bitmap saved when the sticker gained focus, which
                        // discards the filtered bitmap the slider wrote into it.
                        activeSticker.stickerBitmap = GlobalAppData.selectedBitmap;
                        activeSticker.postInvalidate();
                        clearStickerFocus();
                    }
                }
            });

            applyFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Apply filter
                    activeSticker = null;
                    clearStickerFocus();
                }
            });

            photoFrame = findViewById(R.id.frameLayout1);

            // Main
            photoImage = (ImageView) findViewById(R.id.imageView1);

            photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the background photo ends edit mode on the selected
                    // EditableSticker.
                    stickerEditListener.deselect();

                }
            });

            // Only the bounds are decoded here, to size the frame without allocating the full
            // bitmap.
            final String path = getIntent().getExtras().getString("path");
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // query image
            int picwidth = options.outWidth;
            int picheight = options.outHeight;

            // BitmapFactory reports -1 when the bounds could not be decoded; in that case the
            // height is read with a second bounds decode.
            if (picheight == -1) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options2);
                picheight = options2.outHeight;
            }

            // scale image
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // Keeps the aspect ratio at full screen width. For example, a 3000x4000 photo on a
            // 1080 px screen gives 4000*1080/3000 = 1440 px.
            int picscaledheight = (picheight * width) / picwidth;
            photoFrame = findViewById(R.id.frameLayout1);
            photoFrame.getLayoutParams().width = width;
            photoFrame.getLayoutParams().height = picscaledheight;

            final Intent data2 = getIntent();
            // Derived from the intent's data URI, which is separate from the "path" extra used
            // above.
            imagePath = new File(data2.getData().getPath()).getAbsolutePath();
            // The memory cache is skipped and the disk cache kept, so each load decodes again from
            // disk.
            RequestBuilder<Drawable> request = Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.ALL);
            request.skipMemoryCache(true).into(photoImage);

            stickerContainer = findViewById(R.id.frameLayout2);

            stickerViews = new ArrayList<>();

            stickerButton = (LinearLayout) findViewById(R.id.img_editor_sticker);
            backgroundButton = (LinearLayout) findViewById(R.id.img_editor_background);
            cutcutButton = (ImageView) findViewById(R.id.btncutcut);
            textButton = (LinearLayout) findViewById(R.id.img_editor_text);
            saveButton = (LinearLayout) findViewById(R.id.btnSave);

        }
        catch (Exception e){

        }
        try {
            //set listeners
            cutcutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cut flow's result comes back under cutRequestCode carrying an "imgUrl"
                    // extra.
                    Intent intent = new Intent(new Intent(Activity_Square.this, PhotoSelectionActivity.class));
                    startActivityForResult(intent, cutRequestCode);
                }
            });

            stickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasImage) {
                        clearStickerFocus();
                        stickerEditListener.deselect();
                        // A fullscreen dialog with a transparent background hosts the sticker
                        // grid.
                        stickerDialog = new Dialog(Activity_Square.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        stickerDialog.setContentView(R.layout.items_editor_background);
                        stickerDialog.setCancelable(true);
                        stickerDialog.setCanceledOnTouchOutside(true);
                        guideText = stickerDialog.findViewById(R.id.txtGuide);
                        loadingText = stickerDialog.findViewById(R.id.txt_Loading);

                        try {

                            // SquareAdListener handles initialization, and SquareBannerRunnable
                            // builds the dialog's banner after its container has been laid out.
                            AdUtils.initialize(Activity_Square.this, new SquareAdListener(Activity_Square.this));

                            // Create an ad request.
                            List<String> testDevices = new ArrayList<>();
                            AdUtils.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build());

                            dialogAdContainer = stickerDialog.findViewById(R.id.ad_view_container);
                            dialogAdContainer.post(new SquareBannerRunnable(Activity_Square.this));

                        }catch (Exception e)
                        {e.printStackTrace();}

                        // The close and retry listeners call back into this activity, which owns
                        // stickerDialog.
                        stickerDialog.findViewById(R.id.img_close).setOnClickListener(new SquareDismissClickListener(Activity_Square.this));

                        loadingText.setVisibility(View.VISIBLE);
                        stickerGrid = (GridView) stickerDialog.findViewById(R.id.gridViewDialog);
                        try {
                            stickerDialog.findViewById(R.id.txt_Reffresh).setOnClickListener(new SquareRetryClickListener(Activity_Square.this));
                        }
                        catch (Exception e){
                        }

                        // Online, the list comes from the bundled JSON asset on a background task.
                        // Offline, it is the files in the local sticker directory.
                        if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                            new LoadStickersTask().execute();
                        } else {

                            try {
                                // The list is replaced on each open. listFiles returns null for a
                                // missing directory; the exception that follows is caught and
                                // leaves the list empty.
                                AdUtils.stickerPaths = new ArrayList();
                                File root = new File(PicsViewApp.getStickerDir(Activity_Square.this) + "/");
                                File[] files = root.listFiles();
                                for (File file : files) {
                                    AdUtils.stickerPaths.add(file.getAbsolutePath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // An empty list reveals the no-internet panel in place of the
                                // grid.
                                if (AdUtils.stickerPaths.size() == 0) {
                                    stickerDialog.findViewById(R.id.rel_nointernet).setVisibility(View.VISIBLE);
                                } else {
                                    stickerDialog.findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
                                }

                                dialogStickerAdapter = new StickerAdapter(Activity_Square.this, R.layout.items_sticker, AdUtils.stickerPaths, Activity_Square.this);
                                stickerGrid.setAdapter(dialogStickerAdapter);
                                loadingText.setVisibility(View.GONE);

                            } catch (Exception k) {
                            }

                        }
                        guideText.setText("Stickers");
                        stickerDialog.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "First Select Image From Gallery?", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before opening the picker and reset to false when its result is handled
                    // under pickImageRequest.
                    PicsViewApp.isAdReady = true;
                    if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                        Intent intent_local = new Intent(Activity_Square.this, PixabayMainActivity.class);
                        startActivityForResult(intent_local, pickImageRequest);
                    } else {
                        Intent intent_local = new Intent(Activity_Square.this, PixabayMainActivity_Offline.class);
                        startActivityForResult(intent_local, pickImageRequest);

                        Toast.makeText(Activity_Square.this, getResources().getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasImage) {
                        stickerEditListener.deselect();
                        // The text screen is started without expecting a result.
                        Intent intent = new Intent(Activity_Square.this, Activity_Text.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left button saves the composite; the right button only dismisses the
                    // dialog.
                    saveDialog = new SaveAlertDialog(Activity_Square.this, "YES", "NO,THANKS", true) {
                        @Override
                        public void onLeftClick() {
                            if (saveDialog.isShowing()) {
                                saveDialog.dismiss();
                            }
                            try {
                                stickerEditListener.deselect();
                                // The frame is drawn at its current laid-out size, and the JPEG
                                // encoding then runs off the UI thread.
                                if (captureEditor(Activity_Square.this) != null) {
                                    resultBitmap = captureEditor(Activity_Square.this);
                                    new SaveImageTask().execute();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onRightClick() {
                            if (saveDialog.isShowing()) {
                                saveDialog.dismiss();
                            }
                        }
                    };
                    saveDialog.show();
                }
            });

            // When the isReady flag is set, PicsViewApp.cropBitmap is added as an EditableSticker
            // on startup.
            if(PicsViewApp.isReady){
                addSticker();
        }
        }
        catch (Exception e){

        }
        //Add Image
        try {
            // Loads the intent's photo as a bitmap, stores it in PicsViewApp.cropBitmap and wraps
            // it in a new EditableSticker that becomes the selected one.
            if (imagePath != null) {
                if (new File(imagePath).isFile()) {
                    stickerEditListener.deselect();

                    RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                    request.load(Uri.fromFile(new File(imagePath)));
                    request.into(new StickerCallbacks() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            PicsViewApp.cropBitmap =  resource;
                            EditableSticker sticker = new EditableSticker(Activity_Square.this);
                            sticker.setImageBitmap(PicsViewApp.cropBitmap);
                            sticker.setOperationListener(new SquareStickerListener(this, sticker));
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    Gravity.CENTER);
                            // addView below replaces these 200x200 params with the MATCH_PARENT
                            // ones, so the sticker fills the container.
                            sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                            stickerContainer.addView(sticker, params);
                            stickerViews.add(sticker);


                            // Edit mode moves from the previous sticker to the new one, which is
                            // also raised above its siblings.
                            if (selectedSticker != null) {
                                selectedSticker.setInEdit(false);
                            }
                            selectedSticker = sticker;
                            selectedSticker.setInEdit(true);
                            selectedSticker.bringToFront();
                        }
                    });
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * The target the intent's photo is loaded into as a sticker; its listener reaches the screen
     * through square.
     */
    public abstract class StickerCallbacks extends SimpleTarget<Bitmap> {
        /**
         * Gives listeners created inside the target a reference to the enclosing activity.
         */
        public final Activity_Square square = Activity_Square.this;
    }

    /**
     * Wraps PicsViewApp.cropBitmap in an EditableSticker, adds it to the container and the list,
     * and makes it the selected sticker.
     */
    public final void addSticker() {

        final EditableSticker sticker = new EditableSticker(Activity_Square.this);

        sticker.setImageBitmap(PicsViewApp.cropBitmap);
        sticker.setOperationListener(new EditableSticker.StickerOperationListener() {
            @Override
            public void onSelect(EditableSticker s) {
                // Edit mode moves from the current selection to the tapped sticker.
                selectedSticker.setInEdit(false);
                selectedSticker = s;
                s.setInEdit(true);
                selectedSticker.bringToFront();
            }

            @Override
            public void onRemove() {
                // Removal must update both the list and the container, or the list would keep a
                // detached view.
                stickerViews.remove(sticker);
                stickerContainer.removeView(sticker);
            }

            @Override
            public void onTap(EditableSticker s) {

            }
        });

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
            stickerContainer.addView(sticker, params);

        stickerViews.add(sticker);

        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        sticker.setInEdit(true);
        selectedSticker.bringToFront();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen changes nothing, whatever the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            //do nothing
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == cutRequestCode && data != null) {
            // Shown before loading and analysis start; each branch below dismisses it.
            loadingDialog = new Dialog(Activity_Square.this, R.style.AlertDialogDanger);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(R.layout.cutcut_progressview);
            loadingDialog.show();

            imageUrl = data.getStringExtra("imgUrl");
            cutcutUri = Uri.fromFile(new File(imageUrl));

            if (cutcutUri != null) {
                // Measured from the preview's parent only while unset, so a value restored or
                // cached earlier is kept.
                if (maxWidth == null) {
                    maxWidth = ((View) previewImage.getParent()).getWidth();
                }
                if (maxHeight == null) {
                    maxHeight = ((View) previewImage.getParent()).getHeight();
                }

                Log.i("CaptureImage", "height " + maxHeight + ", width " + maxWidth);

                // Doubled when loading. For example, a 1080x1500 parent requests a 2160x3000
                // bitmap.
                Pair<Integer, Integer> targetedSize = new Pair<>(maxWidth, maxHeight);

                // Load the picked image at twice the preview size
                sourceBitmap = FilterEngine.loadScaled(this, cutcutUri, targetedSize.first*2, targetedSize.second*2);

                if (sourceBitmap != null) Log.i("CaptureImage", "width " + sourceBitmap.getWidth() + ", height " + sourceBitmap.getHeight());

                previewImage.setImageBitmap(sourceBitmap);
            }

            // ML Kit body segmentation
            if (segmentationAnalyzer != null) try { segmentationAnalyzer.stop(); } catch (IOException ignored) {}

            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                    .setExact(true)
                    .create();
            // A new analyzer is created for every cut result, using body segmentation in exact
            // mode; the previous one is stopped above.
            segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

            // Segmentation runs only when the picked image loaded.
            boolean isSuccess = sourceBitmap != null;
            if (isSuccess) {
                MLFrame frame = new MLFrame.Creator().setBitmap(sourceBitmap).create();
                segmentationAnalyzer.asyncAnalyseFrame(frame)
                        .addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                            @Override
                            public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                                // Load the segmentation result.
                                if (mlImageSegmentationResults != null) {
                                    foregroundBitmap = mlImageSegmentationResults.getForeground();
                                    // The trimmed foreground becomes the baseline that cancel
                                    // restores, a new cut-out sticker and the GPU preview source.
                                    croppedBitmap =  trimTransparentBorder(foregroundBitmap);
                                    if (croppedBitmap != null) {
                                        GlobalAppData.selectedBitmap = croppedBitmap;
                                        addCutoutSticker(croppedBitmap);
                                        if (GlobalAppData.gpuImageView != null) {
                                            GlobalAppData.gpuImageView.setImage(GlobalAppData.selectedBitmap);
                                        }
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } else {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // With no bitmap there is nothing to analyse, so the dialog closes straight away.
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode && data != null) {
            // Returning from the edit screen resets the active sticker and adds
            // GlobalAppData.selectedBitmap as a new cut-out.
            if (activeSticker != null) {
                activeSticker.reset();
            }
            if (GlobalAppData.selectedBitmap != null) {
                addCutoutSticker(GlobalAppData.selectedBitmap);
                if (GlobalAppData.gpuImageView != null) {
                    GlobalAppData.gpuImageView.setImage(GlobalAppData.selectedBitmap);
                }
            }

        }
        else if(resultCode == Activity.RESULT_OK && requestCode == pickImageRequest && data != null){
            // A new background pick clears the ad flag, then resizes and reloads the frame in the
            // same way onCreate does.
            PicsViewApp.isAdReady = false;
            final String path = data.getExtras().getString("path");
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // query image
            int picwidth = options.outWidth;
            int picheight = options.outHeight;

            if (picheight == -1) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options2);
                picheight = options2.outHeight;
            }

            // scale image
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int picscaledheight = (picheight * width) / picwidth;
            photoFrame = findViewById(R.id.frameLayout1);
            photoFrame.getLayoutParams().width = width;
            photoFrame.getLayoutParams().height = picscaledheight;

            RequestBuilder<Drawable> request = Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.ALL);

            request.skipMemoryCache(true).into(photoImage);
        }
    }

    /**
     * Adds a StickerView built with the true flag over editorBottomPanel, with its long side
     * scaled to half the screen width. On a 1080 px screen, 800x600 becomes 540x405 and 600x900
     * becomes 360x540. The tag records imageUrl.
     */
    public final void addCutoutSticker(Bitmap bmp) {
        final StickerView iv = new StickerView(this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rel_recyclerView);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.rel_recyclerView);

        editorBottomPanel.addView(iv, params);
        if (bmp.getWidth() >= bmp.getHeight()) {
            Bitmap image = FilterEngine.scaleBitmap(bmp, screenWidth / 2, bmp.getHeight() * (screenWidth / 2) / bmp.getWidth());
            iv.setImage(image, true);
        } else {
            Bitmap image = FilterEngine.scaleBitmap(bmp, bmp.getWidth() * (screenWidth / 2) / bmp.getHeight(), screenWidth / 2);
            iv.setImage(image, true);
        }
        iv.setTag(imageUrl);
    }


    /**
     * Builds the same layout and scaling as addCutoutSticker, but creates the StickerView with the
     * false flag; it is used for stickers from the grid and the preview bitmap.
     */
    public final void addImageSticker(Bitmap bmp) {
        final StickerView iv = new StickerView(this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rel_recyclerView);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.rel_recyclerView);

        editorBottomPanel.addView(iv, params);
        if (bmp.getWidth() >= bmp.getHeight()) {
            Bitmap image = FilterEngine.scaleBitmap(bmp, screenWidth / 2, bmp.getHeight() * (screenWidth / 2) / bmp.getWidth());
            iv.setImage(image, true);
        } else {
            Bitmap image = FilterEngine.scaleBitmap(bmp, bmp.getWidth() * (screenWidth / 2) / bmp.getHeight(), screenWidth / 2);
            iv.setImage(image, true);
        }
        iv.setTag(imageUrl);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // On touch down, coordinates are shifted into editorBottomPanel's space. Children are
        // walked from the highest index, the top-drawn one, downward.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchedSticker = false;
            final int x = (int) event.getX() - FilterEngine.getLeftOffset(editorBottomPanel);
            final int y = (int) event.getY() - FilterEngine.getTopOffset(editorBottomPanel);

            for (int i = editorBottomPanel.getChildCount() - 1; i >= 0; i--) {
                try {
                    if (editorBottomPanel.getChildAt(i) instanceof StickerView) {
                        final StickerView childStickerView = (StickerView) editorBottomPanel.getChildAt(i);
                        // True when the touch hits neither the edit handle nor the delete handle
                        // of a focused sticker; a hit on either marks the touch and stops the
                        // walk.
                        if ((!(childStickerView.hitTestEdit(x, y) && childStickerView.isFocusable())) && (!(childStickerView.hitTestDelete(x, y) && childStickerView.isFocusable()))) {
                            // A flip-handle hit on a focused sticker starts text editing when the
                            // sticker has text, and the walk then continues to lower children.
                            if (childStickerView.hitTestFlip(x, y) && childStickerView.isFocusable()) {
                                touchedSticker = true;
                                if(!childStickerView.getText().equals("")){
                                    childStickerView.setEdit(true);
                                }
                                continue;
                            }
                            if (childStickerView.hitTestScale(x, y) && childStickerView.isFocusable()) {
                                touchedSticker = true;
                                break;
                            }
                            // A body hit on an unfocused sticker clears focus everywhere, then
                            // makes this sticker active and opens the effect panel.
                            if (childStickerView.getContentRect().contains(x, y)) {
                                touchedSticker = true;
                                if(!childStickerView.isFocusable()){
                                    clearStickerFocus();
                                    // The previously active sticker's unapplied filter is undone
                                    // by restoring its baseline before the baseline is replaced.
                                    if(GlobalAppData.selectedBitmap != null && activeSticker != null){
                                        activeSticker.stickerBitmap = GlobalAppData.selectedBitmap;
                                        activeSticker.postInvalidate();
                                        clearStickerFocus();
                                    }

                                    activeSticker = childStickerView;
                                    // callback
                                    Bitmap cBitmap;
                                    childStickerView.setCallBackListner(new StickerCallback() {
                                    });
                                    // The new sticker's bitmap becomes both the cancel baseline
                                    // and the GPU preview source.
                                    cBitmap = activeSticker.stickerBitmap;
                                    if (cBitmap != null) {
                                        GlobalAppData.selectedBitmap = cBitmap;
                                        GlobalAppData.gpuImageView.setImage(cBitmap);
                                    }

                                    childStickerView.setFocusable(true);
                                    mainButtonsPanel.setVisibility(View.INVISIBLE);
                                    effectPanel.setVisibility(View.VISIBLE);
                                    childStickerView.bringToFront();



                                }
                                // a second tap within 300 ms starts text editing
                                if(tapPending) {
                                    // Double tap. A first tap at 1000 ms and a second at 1250 ms
                                    // are 250 ms apart, which is within 300, so editing starts. A
                                    // second tap at 1400 ms only restarts the timer.
                                    if (System.currentTimeMillis() - lastTapTime <= 300) {
                                        tapPending = false;

                                        if(!childStickerView.getText().equals("")){
                                            childStickerView.setEdit(true);
                                        }

                                    } else {
                                        lastTapTime = System.currentTimeMillis();
                                    }
                                } else {
                                    tapPending = true;
                                    lastTapTime = System.currentTimeMillis();

                                }
                            }
                        }else{
                            touchedSticker = true;
                            break;
                        }
                    }
                }catch (Exception e){
                    Log.i("Photos to Collage", String.valueOf(e.getMessage()));

                }
            }


        }
        // No action depends on this switch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        // An exception during normal dispatch is swallowed and the event is reported as unhandled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public void onBackPressed() {
        // The exit dialog gets this activity both as context and as its host.
        exitDialog = new SquareExitDialog(this, this, "YES","NO,THANKS", true);
        exitDialog.show();
    }

    /**
     * Finds the bounding box of pixels whose ARGB value is non-zero by checking every pixel with
     * getPixel. For example, content spanning x 10..49 and y 5..24 yields a 40x20 bitmap cut at
     * (10,5).
     */
    public final Bitmap trimTransparentBorder(Bitmap bmp) {
        int minX = bmp.getWidth();
        int minY = bmp.getHeight();
        int maxX = 0;
        int maxY = 0;
        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                if (bmp.getPixel(x, y) != 0) {
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                }
            }
        }
        // Also taken when no pixel is found, since minX stays at the width and maxX at 0, and when
        // the content spans a single row or column.
        if ((maxX <= minX) || (maxY <= minY)) {
            // nothing to crop
            return bmp;
        }
        return Bitmap.createBitmap(bmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * The dialog opens on the UI thread, the file is written in doInBackground, and the outcome is
     * handled back on the UI thread.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            savingDialog = new ProgressDialog(Activity_Square.this);
            savingDialog.setMessage("Please wait ...");
            savingDialog.setCanceledOnTouchOutside(false);
            savingDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            savedPath = saveImageFile(Activity_Square.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (savingDialog != null && savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
            // saveImageFile returns an empty string on failure, never null.
            if (savedPath.equals("")) {
                Toast.makeText(Activity_Square.this,
                        "Couldn't save photo, error",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The scanner connects in its constructor and needs no further calls, so no
                // reference to it is kept.
                MediaScanner scanner =
                        new MediaScanner(getApplicationContext(),
                                new File(savedPath));

                Intent intent = new Intent().setClass(Activity_Square.this,
                        Activity_Share.class);
                // Parsing a plain file path yields a path-only URI, which is passed to the share
                // screen as the intent data.
                intent.setData(Uri.parse(savedPath));
                startActivity(intent);

                // Show the interstitial ad after saving
                if(interstitialAd != null) {
                    // Shown only after a successful save, once the share screen has been started.
                    interstitialAd.show(Activity_Square.this);
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Connects on construction, scans the single file once connected, and disconnects when the
     * scan completes.
     */
    public final class MediaScanner implements
            MediaScannerConnection.MediaScannerConnectionClient {

        public String filePath;
        public MediaScannerConnection scanner;

        public MediaScanner(Context context, File file) {
            filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    /**
     * touchedSticker is reset on each touch down. lastTapTime and tapPending hold the double-tap
     * state across touches.
     */
    public boolean touchedSticker;
    public long lastTapTime;
    public boolean tapPending = false;


    /**
     * Draws frameLayout1, the photo with its stickers, into a bitmap of the view's laid-out size,
     * so it must be called after layout.
     */
    public static Bitmap captureEditor(Activity_Square activity) {
        FrameLayout rl = (FrameLayout) activity.findViewById(R.id.frameLayout1);
        Bitmap bitmap = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rl.draw(canvas);
        return bitmap;
    }


    /**
     * Save the trimmed editor capture as a JPEG in DCIM
     *
     * @param activity the Activity
     * @return the path of the JPEG
     */
    public static String saveImageFile(@NonNull Activity_Square activity) {
        // The name is DCIM, then the address_file string, then the current milliseconds with .jpg;
        // mkdirs creates any missing parent folders.
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + activity.getString(R.string.address_file) + System.currentTimeMillis() + ".jpg";
        new File(fileName).getParentFile().mkdirs();
        OutputStream fout = null;
        try {
            fout = new FileOutputStream(fileName);
            // The capture's transparent border is trimmed before encoding at quality 100.
            Bitmap bmp = activity.trimTransparentBorder(activity.resultBitmap);
            // A failed compress is turned into an IOException, so the partly written file is
            // deleted and an empty string is returned.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout)) throw new IOException("JPEG not written");
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            new File(fileName).delete();
            return "";
        } finally {
            // Closing in finally covers the exception paths. A second close after success has no
            // effect on a FileOutputStream.
            if (fout != null) try { fout.close(); } catch (IOException ignored) {}
        }
        // Only a written file's path is returned; a failure returns "".
        return fileName;
    }

    /**
     * Loads the sticker list from dripart/Sticker.json.
     */
    public class LoadStickersTask extends AsyncTask<String, String, String> {

        /**
         * Holds the "Applications" array parsed from the sticker asset.
         */
        public JSONArray stickers = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            JSONObject json;
            try {
                json = new JSONObject(PicsViewApp.readAssetText(Activity_Square.this, "dripart/Sticker.json"));
                // The shared list is replaced before the entries are read, so a JSONException
                // partway leaves it partly filled.
                AdUtils.stickerPaths = new ArrayList<>();
                stickers = json.getJSONArray("Applications");

                // Each entry's "Sticker" value is appended to a fixed prefix string to form one
                // sticker path.
                for (int i = 0; i < stickers.length(); i++) {
                    JSONObject c = stickers.getJSONObject(i);

                    if (PicsViewApp.isAdReady) {
                        AdUtils.stickerPaths.add(Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==") + c.getString("Sticker"));

                    } else {
                        AdUtils.stickerPaths.add(Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==") + c.getString("Sticker"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the UI thread after parsing; any exception is swallowed and leaves the
                // loading text visible.
                stickerAdapter = new SquareStickerAdapter(Activity_Square.this, R.layout.items_sticker, AdUtils.stickerPaths, Activity_Square.this);
                stickerGrid.setAdapter(stickerAdapter);
                loadingText.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Decodes the file at full size, adds it as an image sticker and closes the sticker dialog.
     */
    public void addImageStickerFromPath(String imagePath) {
        Bitmap bmpPreview = BitmapFactory.decodeFile(imagePath);
        addImageSticker(bmpPreview);
        if (stickerDialog.isShowing()) {
            stickerDialog.dismiss();
        }
    }

    // SeekBar settings
    public int exposureProgress = 6;
    /**
     * Exposure and temperature are neutral at step 6 and the rest at 0. A neutral value adds no
     * filter, and the exposure and temperature labels show the step minus 6.
     */
    public int contrastProgress = 0;
    public int sharpenProgress = 0;
    public int highlightProgress = 0;
    public int shadowProgress = 0;
    public int temperatureProgress = 6;

    /**
     * Thirteen dots are placed, i from 0 to 12. With a 1080 px screen and a 90 px thumb, the
     * spacing is (1080-180)/12 = 75 px, the dots are 30 px, the first sits at x 75 and the last at
     * 975, all at y 120.
     */
    public final void setupSlider() {

        try {
            //Create thumb bitmaps
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall);
            Bitmap dot = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall_black);

            //Set the thumb image of the seekbar
            thumbSize = DensityUtil.dpToPx(this, 30);
            Bitmap thumbScaled = FilterEngine.scaleBitmap(thumb, thumbSize, thumbSize);
            slider.setThumb(new BitmapDrawable(getResources(), thumbScaled));

            //Place the dots in a loop
            int dotSize = thumbSize / 3;

            tickSpacing = (screenWidth - thumbSize * 2) / 12;
            sliderCenterX = screenWidth / 2;
            int xpos = thumbSize - dotSize / 2;
            int ypos = dotSize + thumbSize;

            for (int i = 0; i <= 12; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dotSize, dotSize);
                params.setMargins(xpos, ypos, 0, 0);
                ImageView dotView = new ImageView(this);
                dotView.setLayoutParams(params);
                dotView.setImageBitmap(dot);
                sliderLayout.addView(dotView);
                xpos += tickSpacing;
            }

            // The slider is raised so it draws over the dots added after it.
            slider.bringToFront();

            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //update the value label while the user drags
                    if (fromUser) {
                        // While dragging only the label moves; the filters are rebuilt when the
                        // touch stops.
                        updateSliderValue(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The value is stored under the current mode, so each adjustment keeps its own
                    // step.
                    if (editMode == 1) {
                        exposureProgress = seekBar.getProgress();
                    } else if (editMode == 2) {
                        contrastProgress = seekBar.getProgress();
                    } else if (editMode == 3) {
                        sharpenProgress = seekBar.getProgress();
                    } else if (editMode == 4) {
                        highlightProgress = seekBar.getProgress();
                    } else if (editMode == 5) {
                        shadowProgress = seekBar.getProgress();
                    } else if (editMode == 6) {
                        temperatureProgress = seekBar.getProgress();
                    }

                    updateSliderValue(seekBar.getProgress());

                    // Add the filters
                    try {
                        Boolean useFilterGroup = false;
                        // The group is rebuilt from all six stored values on every stop, so
                        // settings made in other modes stay applied.
                        GPUImageFilterGroup allFilters = new GPUImageFilterGroup(null);

                        if (exposureProgress != 6) {
                            useFilterGroup = true;
                            GPUImageExposureFilter filter = new GPUImageExposureFilter();
                            // Raising the step lowers the exposure passed in. Step 8 gives
                            // exposureVal 1.2 and exposure 0.8, and step 0 gives 1.6.
                            float exposureVal = (exposureProgress - 6) * 0.1f + 1.0f;
                            filter.setExposure(2f - exposureVal);
                            allFilters.addFilter(filter);
                        }

                        if (contrastProgress != 0) {
                            useFilterGroup = true;
                            GPUImageContrastFilter filter = new GPUImageContrastFilter();
                            // Step 3 gives contrast 1.3.
                            float contrastVal = (contrastProgress) * 0.1f + 1.0f;
                            filter.setContrast(contrastVal);
                            allFilters.addFilter(filter);
                        }

                        if (sharpenProgress != 0) {
                            useFilterGroup = true;
                            GPUImageSharpenFilter filter = new GPUImageSharpenFilter();
                            // Step 5 gives sharpness 0.5.
                            float sharpenVal = (sharpenProgress) * 0.1f;
                            filter.setSharpness(sharpenVal);
                            allFilters.addFilter(filter);
                        }

                        if (highlightProgress != 0 || shadowProgress != 0) {
                            useFilterGroup = true;
                            // One filter covers both values. Shadow step 5 gives 0.4, and
                            // highlight step 5 gives highlights 1 - 0.4 = 0.6.
                            float shadowVal = shadowProgress * 0.08f;
                            GPUImageHighlightShadowFilter vignetteFilter = new GPUImageHighlightShadowFilter();
                            float vignetteVal = 1.0f - (highlightProgress) * 0.08f;
                            vignetteFilter.setHighlights(vignetteVal);
                            vignetteFilter.setShadows(shadowVal);
                            allFilters.addFilter(vignetteFilter);
                        }

                        if (temperatureProgress != 6) {
                            // 5000 at the middle step, 200 per step below and 400 per step above
                            useFilterGroup = true;
                            float step;
                            if (temperatureProgress < 6) {
                                step = 200;
                            } else {
                                step = 400;
                            }
                            // Step 3 gives 5000 - 3*200 = 4400, and step 9 gives 5000 + 3*400 =
                            // 6200.
                            float temp = 5000 + ((temperatureProgress - 6) * step);
                            GPUImageWhiteBalanceFilter filter = new GPUImageWhiteBalanceFilter();
                            filter.setTemperature(temp);
                            allFilters.addFilter(filter);
                        }

                        // change the filter on the preview
                        if (useFilterGroup) {
                            // The preview is rendered first. With an active sticker, the filtered
                            // bitmap is read back from the GPUImage into it, while the baseline
                            // stays in GlobalAppData.selectedBitmap for cancel.
                            GlobalAppData.gpuImageView.setFilter(allFilters);
                            GlobalAppData.gpuImageView.requestRender();
                            if(activeSticker == null){
                                return;
                            }
                            GPUImage gpuImage = GlobalAppData.gpuImageView.getGPUImage();

                            Bitmap newBitmap = gpuImage.getBitmapWithFilterApplied();
                            activeSticker.stickerBitmap = newBitmap;
                            activeSticker.postInvalidate();

                        } else {
                            // When every value is neutral, PhotoEditorBase replaces the group, and
                            // the sticker still receives a newly rendered bitmap.
                            GlobalAppData.gpuImageView.setFilter(new PhotoEditorBase());
                            GlobalAppData.gpuImageView.requestRender();
                            if(activeSticker == null){
                                return;
                            }
                            GPUImage gpuImage = GlobalAppData.gpuImageView.getGPUImage();

                            Bitmap newBitmap = gpuImage.getBitmapWithFilterApplied();
                            activeSticker.stickerBitmap = newBitmap;
                            activeSticker.postInvalidate();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Marks every StickerView child as unfocused and brings back the main buttons. The panels swap
     * only when at least one StickerView exists.
     */
    public final void clearStickerFocus(){

        for (int i = 0; i < editorBottomPanel.getChildCount(); i++) {
            try {
                if (editorBottomPanel.getChildAt(i) instanceof StickerView) {
                    StickerView childStickerView = (StickerView) editorBottomPanel.getChildAt(i);

                    childStickerView.setFocusable(false);
                    effectPanel.setVisibility(View.INVISIBLE);
                    mainButtonsPanel.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i("Photos focus", String.valueOf(e.getMessage()));

            }
        }
        Log.e("Sticker Focus", "Sticker Focus");

    }

    // update current edit mode on label


    public void updateEffectName() {
        // Sets the label for the current mode; any mode outside 1 to 7 leaves the text unchanged.
        try {
            if (editMode == 1) {
                effectNameText.setText(getResources().getString(R.string.editexposure));
            } else if (editMode == 2) {
                effectNameText.setText(getResources().getString(R.string.editcontrast));
            } else if (editMode == 3) {
                effectNameText.setText(getResources().getString(R.string.editsharpen));
            } else if (editMode == 4) {
                effectNameText.setText(getResources().getString(R.string.edithightlightsave));
            } else if (editMode == 5) {
                effectNameText.setText(getResources().getString(R.string.editshadowsave));
            } else if (editMode == 6) {
                effectNameText.setText(getResources().getString(R.string.edittemperature));
            } else if (editMode == 7) {
                effectNameText.setText(getResources().getString(R.string.editvignette));
            }
        } catch (Exception ex) {

        } catch (OutOfMemoryError e) {

        }
    }


    // updating slider label
    public int editMode = 0; // 1 - exposure, 2 - contrast, 3 - sharpen, 4 - highlight, 5 - shadow, 6 - temperature, 7 - vignette
    /**
     * Moves the slider, writes the label, and places the label's left margin over the matching
     * tick. With a 540 px centre, a 90 px thumb, 75 px spacing and step 8, the margin is 540 - 90
     * + 150 = 600 px, with a 5 dp top margin.
     */
    public void updateSliderValue(int progressValue) {
        try {
            slider.setProgress(progressValue);
            if (editMode == 1) {
                sliderValueText.setText(String.valueOf(progressValue - 6));
            } else if (editMode == 2) {
                sliderValueText.setText(String.valueOf(progressValue));
            } else if (editMode == 3) {
                sliderValueText.setText(String.valueOf(progressValue));
            } else if (editMode == 4) {
                sliderValueText.setText(String.valueOf(progressValue));
            } else if (editMode == 5) {
                sliderValueText.setText(String.valueOf(progressValue));
            } else if (editMode == 6) {
                sliderValueText.setText(String.valueOf(progressValue - 6));
            } else if (editMode == 7) {
                sliderValueText.setText(String.valueOf(progressValue));
            }

            RelativeLayout.LayoutParams sliderValueParams = (RelativeLayout.LayoutParams) sliderValueText.getLayoutParams();
            int textPos = sliderCenterX - thumbSize + (progressValue - 6) * tickSpacing;
            sliderValueParams.setMargins(textPos, DensityUtil.dpToPx(this, 5), 0, 0);
            sliderValueText.setLayoutParams(sliderValueParams);
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroy() {
        try {
            if (bannerAdView != null) {
                // Both ad views are released and the analyzer is stopped before the activity is
                // destroyed.
                bannerAdView.destroy();
            }
        }catch (Exception e){

        }
        try {
            if (interstitialAdView != null) {
                interstitialAdView.destroy();
            }
        }catch (Exception e){

        }
        if (segmentationAnalyzer != null) try { segmentationAnalyzer.stop(); } catch (IOException ignored) {}
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (bannerAdView != null) {
                // Ads are paused while the activity is not in the foreground and resumed in
                // onResume.
                bannerAdView.pause();
            }
        }catch (Exception e){

        }
        try {
            if (interstitialAdView != null) {
                interstitialAdView.pause();
            }
        }catch (Exception e){

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        }catch (Exception e){

        }
        try {
            if (interstitialAdView != null) {
                interstitialAdView.resume();
            }
        }catch (Exception e){

        }
        try {
            // A preview bitmap flagged by PicsViewApp.isLoading is added once as an image sticker,
            // and the flag is then cleared so later resumes do not add it again.
            if (PicsViewApp.isLoading) {
                addImageSticker(PicsViewApp.previewBitmap);
            }
            PicsViewApp.isLoading = false;
        }catch (Exception e){

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the cut URI and, when measured, the preview size, so a recreated activity can
        // reuse them.
        outState.putParcelable("KEY_CUTCUT_URI", cutcutUri);
        if (maxWidth != null) {
            outState.putInt("KEY_CUTCUT_MAX_WIDTH", maxWidth);
        }
        if (maxHeight != null) {
            outState.putInt("KEY_CUTCUT_MAX_HEIGHT", maxHeight);
        }

    }

}
