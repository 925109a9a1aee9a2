/*
 * Lets the user set how strongly a photo's background is blurred behind a cut-out foreground, then
 * saves the composed result. onCreate loads the photo at imagePath with Glide into sourceBitmap
 * and shows a blurred copy in blurView, while cutView shows the shared foreground bitmap from
 * Act_First. The seek bar and a horizontal drag on cutView both change blurLevel within 0 to 25
 * and re-blur sourceBitmap on release. Saving draws main_frame into snapshot; SaveImageTask then
 * crops it to its non-transparent bounds, writes a JPEG under DCIM, has it scanned and opens the
 * share screen. Retouching goes to CutCutActivity, and onActivityResult swaps in the returned
 * foreground.
 */
package com.mibenex.emoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lorlalin.photocut.focus.CutCutActivity;
import com.hb.picsview.photo.editor.Act_First;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.bramerel.gallery.pro.GlobalAppData;

import app.background.ui.BlurAdLoadCallback;
import app.background.ui.BlurDialog;
import app.background.ui.BlurEffect;
import app.background.ui.BlurLayoutRunnable;
import app.common.AdUtils;
import app.editor.CustomAlertDialog;
import app.editor.SaveAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BlurBackgroundActivity extends Activity {

   public AppCompatImageView blurView, cutView;
   public AppCompatTextView retouchButton, saveButton;
   /**
    * sourceBitmap is the unblurred photo that every re-blur starts from, blurredResult is the
    * latest output, and snapshot is the frame capture that SaveImageTask writes.
    */
   public Bitmap blurredResult, sourceBitmap, snapshot;
   public CustomAlertDialog exitDialog;
   public FrameLayout adContainer;
   public InterstitialAd interstitialAd;

    /**
     * blurLevel starts at 15, shown as 60 on the label; requestCode tags the retouch request so
     * onActivityResult can recognise its reply.
     */
    public int blurLevel = 15, requestCode = 202020, spareOne, spareTwo, screenWidth;
    public String imagePath, savedPath;
    /**
     * True between gestures; the first ACTION_DOWN of a gesture uses it to anchor touchStartX.
     */
    public boolean firstTouch = true;
    public FrameLayout mainFrame;
    public TextView progressLabel;
    public SeekBar seekBar;
    public ProgressDialog progressDialog;
    /**
     * touchStartX is the drag anchor, and it moves to the current x after each level step.
     */
    public float touchStartX = 0, touchX = 0, touchY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title has to be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur);

        // Ad setup runs inside try blocks whose exceptions are ignored, so a failing ad call still
        // leaves the screen usable.
        try {
            adContainer = findViewById(R.id.ad_container);
            setupBannerAd();
        } catch (Exception ignored) {
        }

        try {
            AdUtils.initialize(BlurBackgroundActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load result goes to BlurAdLoadCallback; this class reads interstitialAd only
            // after a save and skips it while it is null.
            InterstitialAd.load(BlurBackgroundActivity.this, getResources().getString(R.string.ads_interstial), adRequest, new BlurAdLoadCallback(BlurBackgroundActivity.this));
        } catch (Exception ignored) {
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels sets the drag distance per blur step (baseMargin).
        this.screenWidth = displayMetrics.widthPixels;
         this.saveButton = findViewById(R.id.btnSave);

        this.retouchButton = findViewById(R.id.btn_retouch);
        this.blurView = (AppCompatImageView) findViewById(R.id.img_bg_blur);
        this.cutView = (AppCompatImageView) findViewById(R.id.img_cutPhoto);

        retouchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag and the path tell CutCutActivity what to edit, and the reply
                // comes back tagged with requestCode.
                GlobalAppData.isRetouch = true;
                Intent intent = new Intent(BlurBackgroundActivity.this, CutCutActivity.class);
                intent.putExtra("path", imagePath);
                startActivityForResult(intent, requestCode);
            }
        });

        // The "path" extra must be set, because new File throws NullPointerException for a null
        // path.
        this.imagePath = getIntent().getStringExtra("path");

        RequestBuilder<Bitmap> bitmapRequestBuilder =
                Glide.with(this)
                        .asBitmap();

        // Glide loads asynchronously, so sourceBitmap stays null until onResourceReady runs.
        bitmapRequestBuilder.load(Uri.fromFile(new File(this.imagePath)));

        bitmapRequestBuilder.into(new LayoutListener() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                Bitmap bitmap = resource;

                BlurBackgroundActivity.this.sourceBitmap = bitmap;
                if (sourceBitmap != null) {
                    // The first blurred copy uses the default blurLevel of 15.
                    blurView.setImageBitmap(new BlurEffect(BlurBackgroundActivity.this.getApplicationContext(), blurLevel).blurBitmap(sourceBitmap));
                    BlurBackgroundActivity.this.mainFrame = (FrameLayout) BlurBackgroundActivity.this.findViewById(R.id.main_frame);
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    param.setMargins(25, 25, 25, 25);
                    // Posting queues BlurLayoutRunnable on the frame's message queue, so it runs
                    // after this callback returns.
                    BlurBackgroundActivity.this.mainFrame.post(new BlurLayoutRunnable(this));
                }
            }
        });
        // The foreground comes from the static Act_First.foregroundBitmap; when that is null,
        // cutView is left unchanged.
        Bitmap bitmap = Act_First.foregroundBitmap;
        if (bitmap != null) {
            cutView.setImageBitmap(bitmap);
        }


        this.seekBar = (SeekBar) findViewById(R.id.sketchValue);
        this.seekBar.setProgress(blurLevel);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // blurLevel follows every progress change, including setProgress calls from the
                // touch handler, but only user changes show and update the label.
                blurLevel = progress;
                if (fromUser) {
                    progressLabel.setVisibility(View.VISIBLE);
                    blurLevel = seekBar.getProgress();
                    // Integer percent of 25 steps: progress 15 gives 1500 / 25 = 60, and progress
                    // 7 gives 28.
                    int progPercent = (100 * seekBar.getProgress()) / 25;
                    progressLabel.setText("" + progPercent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Level 0 shows the unblurred photo directly instead of calling BlurEffect, and
                // blurLevel is raised to 1 while the seek bar still shows 0.
                if (blurLevel == 0) {
                    blurLevel = 1;
                    blurredResult = sourceBitmap;
                    blurView.setImageBitmap(blurredResult);

                } else {
                    // Each release blurs from sourceBitmap, never from a previous result, so blur
                    // does not build up.
                    blurredResult = new BlurEffect(getApplicationContext(), blurLevel).blurBitmap(sourceBitmap);
                    blurView.setImageBitmap(blurredResult);

                }
                progressLabel.setVisibility(View.GONE);

            }
        });
        // screenWidth / 25 is integer division done before the float conversion, so 1080 px gives
        // 43.0 and each 43 px of drag moves the level by one.
        float baseMargin = (screenWidth / 25);
        progressLabel = (TextView) findViewById(R.id.textForSB);
        // The label starts at the default level's percent, 60.
        progressLabel.setText("" + (100 * blurLevel) / 25);
        // a horizontal drag over the cut photo changes the blur level step by step
        this.cutView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to cutView.
                touchX = event.getX();
                touchY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        progressLabel.setVisibility(View.VISIBLE);
                        if (firstTouch) {
                            touchStartX = touchX;
                            firstTouch = false;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag more than baseMargin to the left lowers the level by one, down to
                        // 0, and re-anchors at the current x; each event changes the level by at
                        // most one step per direction.
                        if ((touchStartX - touchX) > baseMargin) {
                            if (blurLevel != 0) {
                                blurLevel--;
                            } else {
                                blurLevel = 0;
                            }
                            touchStartX = touchX;

                            int progPercent = (100 * blurLevel) / 25;
                            progressLabel.setText("" + progPercent);
                        }
                        // Rightward drags raise the level the same way, capped at 25.
                        if ((touchX - touchStartX) > baseMargin) {
                            if (blurLevel != 25) {
                                blurLevel++;
                            } else {
                                blurLevel = 25;
                            }
                            touchStartX = touchX;

                            int progPercent = (100 * blurLevel) / 25;
                            progressLabel.setText("" + progPercent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        firstTouch = true;
                        // Pushing the level to the seek bar keeps both controls in step; its
                        // onProgressChanged sees fromUser as false and only copies the value.
                        seekBar.setProgress(blurLevel);


                        // Re-blurring happens once on release rather than on every move, the same
                        // way onStopTrackingTouch does it.
                        if (blurLevel == 0) {
                            blurLevel = 1;
                            blurredResult = sourceBitmap;
                            blurView.setImageBitmap(blurredResult);

                        } else {
                            blurredResult = new BlurEffect(getApplicationContext(), blurLevel).blurBitmap(sourceBitmap);
                            blurView.setImageBitmap(blurredResult);

                        }
                        progressLabel.setVisibility(View.GONE);

                        break;
                }
                // Returning true consumes ACTION_DOWN, which keeps the MOVE and UP events coming
                // to this listener.
                return true;
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is kept in confirmDialog so its own callbacks can dismiss it.
                    confirmDialog = new SaveAlertDialog(BlurBackgroundActivity.this, "YES","NO,THANKS", true) {
                        @Override
                        public void onLeftClick() {
                            if (confirmDialog.isShowing())
                            {
                                confirmDialog.dismiss();
                            }
                            try {
                                // The capture is taken on the UI thread before the task starts;
                                // SaveImageTask reads the snapshot field from its background
                                // thread.
                                if (BlurBackgroundActivity.captureFrame(BlurBackgroundActivity.this) != null) {
                                    BlurBackgroundActivity.this.snapshot = captureFrame(BlurBackgroundActivity.this);
                                    new SaveImageTask().execute();
                                } else {
                                    Toast.makeText(BlurBackgroundActivity.this.getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onRightClick() {
                            if (confirmDialog.isShowing())
                            {
                                confirmDialog.dismiss();
                            }
                        }
                    };
                    confirmDialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        // Only the retouch request is handled.
        if (resultCode != RESULT_CANCELED) {
            if (intent != null && resultCode == RESULT_OK && reqCode == requestCode) {
                // The retouched foreground arrives through GlobalAppData.cutBitmap, not the
                // intent, and is written back to Act_First.foregroundBitmap, the same field
                // onCreate reads.
                Bitmap bitmap = GlobalAppData.cutBitmap;
                if (bitmap != null) {
                    Act_First.foregroundBitmap = bitmap;
                    if (Act_First.foregroundBitmap != null) {
                        this.cutView.setImageBitmap(Act_First.foregroundBitmap);
                    }
                }
            }
        }
    }

    /**
     * Draws main_frame and its current contents into a new ARGB_8888 bitmap of the frame's size;
     * Bitmap.createBitmap throws IllegalArgumentException if the frame has zero width or height.
     */
    public static Bitmap captureFrame(BlurBackgroundActivity activity) {
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.main_frame);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The target that receives the picked photo; BlurLayoutRunnable reaches this screen through
     * its activity field.
     */
    public abstract class LayoutListener extends SimpleTarget<Bitmap> {
        public final BlurBackgroundActivity activity = BlurBackgroundActivity.this;
    }

    /**
     * Registers one saved file with the media scanner: the constructor starts connecting, the scan
     * is requested once connected, and the connection closes when the scan completes. The null
     * MIME type leaves the type for the scanner to work out.
     */
    public static final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
        public String path;
        public MediaScannerConnection scanner;

        public MediaScanListener(Context pContext, File pFile) {
            this.path = pFile.getAbsolutePath();
            this.scanner = new MediaScannerConnection(pContext, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.scanner.scanFile(this.path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scanner.disconnect();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread; savedPath carries the result between them.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            BlurBackgroundActivity.this.progressDialog = new ProgressDialog(BlurBackgroundActivity.this);
            BlurBackgroundActivity.this.progressDialog.setMessage("Please wait ...");
            // Touches outside do not dismiss the dialog; onPostExecute does.
            BlurBackgroundActivity.this.progressDialog.setCanceledOnTouchOutside(false);
            BlurBackgroundActivity.this.progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... filepath) {
            savedPath = saveBitmapToFile(BlurBackgroundActivity.this);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (savedPath.equals("")) {
                Toast.makeText(BlurBackgroundActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            }else {
                // Scanning makes the new JPEG visible to media queries such as the gallery's.
                new MediaScanListener(getApplicationContext(), new File(savedPath));
                Intent intent = new Intent().setClass(BlurBackgroundActivity.this, Activity_Share.class);
                // The share screen gets the file path as the intent data.
                intent.setData(Uri.parse(savedPath));
                startActivity(intent);
                // The interstitial is shown only once interstitialAd has been set.
                if (BlurBackgroundActivity.this.interstitialAd != null) {
                    BlurBackgroundActivity.this.interstitialAd.show(BlurBackgroundActivity.this);
                }

            }
            super.onPostExecute(result);
        }
    }
    /**
     * Writes snapshot as a JPEG and returns its path, or "" on failure. The name joins the public
     * DCIM directory, the address_file string and the current time in milliseconds with no
     * separator, so the string must supply the slashes.
     */
    public static String saveBitmapToFile(BlurBackgroundActivity activity) {
        OutputStream fout = null;
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + activity.getString(R.string.address_file)+System.currentTimeMillis() + ".jpg";
        File f = new File(fileName);
        // Creates any missing folders the path names before the stream opens.
        f.getParentFile().mkdirs();
        try {
            fout = new FileOutputStream(fileName);

            int x, y;
            // 0 is fully transparent black in ARGB and the initial value of every pixel in a new
            // bitmap, so pixels main_frame never drew keep it.
            int fillColor = 0;
            Bitmap bmp = activity.snapshot;
            int imageWidth = bmp.getWidth();
            int imageHeight = bmp.getHeight();

            int smallX = imageWidth;
            int largeX = 0;
            int smallY = imageHeight;
            int largeY = 0;

            // determine the bounds of the pixels that differ from the fill colour
            for (x = 0; x < bmp.getWidth(); x++) {
                for (y = 0; y < bmp.getHeight(); y++) {
                    if (bmp.getPixel(x, y) != fillColor) {
                        if (smallY > y)
                            smallY = y;
                        if (largeY < y)
                            largeY = y;
                        if (smallX > x)
                            smallX = x;
                        if (largeX < x)
                            largeX = x;
                    }
                }
            }
            // Bounds are inclusive, hence the +1: non-transparent pixels from x = 10 to x = 109
            // give a width of 100.
            int newimageWidth = largeX - smallX + 1;
            int newimageHeight = largeY - smallY + 1;

            // If every pixel is transparent, smallX stays at the width and largeX at 0. The width
            // is then not positive and the full snapshot is saved.
            if (newimageWidth > 0 && newimageHeight > 0) {
                // The crop is a region of bmp. JPEG has no alpha channel, so any transparent
                // pixels left inside the bounds lose their transparency.
                Bitmap dest = Bitmap.createBitmap(bmp, smallX, smallY, newimageWidth, newimageHeight);
                // A false return from compress is turned into an IOException, so the partial file
                // is deleted below.
                if (!dest.compress(Bitmap.CompressFormat.JPEG, 100, fout)) throw new IOException("JPEG not written");

            } else {
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout)) throw new IOException("JPEG not written");
            }

            fout.flush();
            fout.close();

        } catch (FileNotFoundException e) {
            // The stream was never opened, so there is no partial file to delete.
            e.printStackTrace();
            // "" is the failure SaveImageTask reports instead of sharing.
            fileName = "";
        } catch (IOException e) {
            e.printStackTrace();
            f.delete();
            fileName = "";
        } finally {
            // Closing again after a successful close has no effect; this covers the paths that
            // threw before the first close.
            if (fout != null) try { fout.close(); } catch (IOException ignored) {}
        }
        return fileName;
    }


    public SaveAlertDialog confirmDialog;

    /**
     * Builds an anchored adaptive banner sized to the container's width in dp and starts loading
     * it.
     */
    public final void setupBannerAd() {
        AdUtils.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        AdView adView = new AdView(this);
        Log.d("Banner ", " Release");
        adView.setAdUnitId(getResources().getString(R.string.ads_banners));

        adContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing by the display density turns pixels into dp:
        // 1080 px at density 2.75 gives 392 dp.
        float density = outMetrics.density;

        // getWidth is 0 until the container has been laid out, as during onCreate, and the screen
        // width is used in that case.
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The adaptive size takes the width in dp and picks a height for the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

            // Back never reaches super.onBackPressed, so the activity stays open unless BlurDialog
            // closes it.
            exitDialog = new BlurDialog(this, this,  "YES", "NO,THANKS", true);
            exitDialog.show();

    }

}
