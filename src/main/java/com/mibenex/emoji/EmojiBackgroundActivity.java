/*
 * Builds a photo composition screen: the picked image is loaded, blurred and shown as a background
 * in blurView, the cut-out foreground from Act_First.foregroundBitmap is shown in cutPhotoView,
 * and an emoji image is shown in emojiView. The blur level is shared by the seek bar and by
 * horizontal drags over the cut-out, and both rebuild blurredBitmap only when the gesture ends.
 * LoadEmojiTask reads an asset JSON into the EmojiAssets lists and then builds the emoji strip,
 * and loadEmojiImage shows a picked emoji from a disk copy or through ImageDownloadTask. Saving
 * captures main_frame on the UI thread, then SaveImageTask crops and writes a JPEG on a worker
 * thread before opening Activity_Share.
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
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorlalin.photocut.focus.CutCutActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.hb.picsview.photo.editor.Act_First;
import com.hb.picsview.photo.editor.Activity_Creation;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.image.drawing.view.EmptyRecyclerView;
import com.bramerel.gallery.pro.GlobalAppData;

import app.ads.ui.PicsViewApp;
import app.data.EmojiAssets;
import app.editor.CustomAlertDialog;
import app.editor.SaveAlertDialog;
import app.common.AdUtils;
import app.background.ui.BlurEffect;
import app.background.ui.EmojiAdLoadCallback;
import app.background.ui.EmojiCategoryAdapter;
import app.background.ui.EmojiDialog;
import app.background.ui.EmojiLayoutRunnable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiBackgroundActivity extends Activity {

    /**
     * Passed to CutCutActivity by the retouch button and checked in onActivityResult, so only that
     * launch updates the cutout.
     */
    public int requestCode = 202020;

    public int cacheOffset;

    public int cacheSize;
    public AppCompatTextView retouchButton, saveButton;
    public CustomAlertDialog exitDialog;
    public String emojiFileName;

    /**
     * True between gestures; the first ACTION_DOWN of a drag records lastTouchX and clears it, and
     * ACTION_UP sets it back.
     */
    public boolean firstTouch = true;
    /**
     * X position at which the blur level last changed during a drag; each level step moves it to
     * the current touch, so the next step needs another full step_h of travel.
     */
    public float lastTouchX = 0.0f;
    public FrameLayout mainFrame;
    public SeekBar seekBar;
    public float touchX = 0.0f;
    public float touchY = 0.0f;

    /**
     * Set on the UI thread from captureMainFrame just before SaveImageTask starts, and read by
     * saveBitmapToFile on the worker thread.
     */
    public Bitmap sourceBitmap;
    /**
     * Radius handed to BlurEffect, starting at 15; drags keep it within 0 to 25, and a 0 is turned
     * into 1 on release while the unblurred original is shown.
     */
    public int blurLevel = 15;
    public Bitmap blurredBitmap;
    /**
     * Null until the Glide target below delivers the decoded photo; every blur rebuild reads it.
     */
    public Bitmap originalBitmap;
    public TextView sliderValueLabel;
    /**
     * Written by SaveImageTask.doInBackground and read in its onPostExecute; the empty string
     * marks a failed save.
     */
    public String savedPath;
    public ProgressDialog saveDialog;
    public EmptyRecyclerView emojiList;
    public EmojiCategoryAdapter emojiAdapter;
    public int screenWidth;

    /**
     * Prefix joined to each Preview and BG value in LoadEmojiTask; it must be set before that task
     * starts at the end of onCreate.
     */
    public String emojiBaseUrl;

    /**
     * Taken from the "path" extra; it is both the source of the background and the extra handed to
     * CutCutActivity.
     */
    public String imagePath;

    public SaveAlertDialog confirmDialog;
    public ProgressDialog downloadDialog;
    public AppCompatImageView emojiView;
    public AppCompatImageView blurView, cutPhotoView;
    public InterstitialAd interstitialAd;

    /**
     * Draws the frame's current view tree into a new ARGB_8888 bitmap of the frame's size, so it
     * must run on the UI thread after layout; Bitmap.createBitmap throws for a zero width or
     * height.
     */
    public static Bitmap captureMainFrame(EmojiBackgroundActivity emojiBackgroundActivity) {
        FrameLayout frameLayout = (FrameLayout) emojiBackgroundActivity.findViewById(R.id.main_frame);
        Bitmap createBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        frameLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Binds a horizontal list to EmojiAssets.previewUrls; it is called from
     * LoadEmojiTask.onPostExecute so the adapter receives the lists that task has just filled.
     */
    public static void setupEmojiList(EmojiBackgroundActivity emojiBackgroundActivity) {
        emojiBackgroundActivity.emojiList = (EmptyRecyclerView) emojiBackgroundActivity.findViewById(R.id.recyleview_Emoji);
        emojiBackgroundActivity.emojiList.setLayoutManager(new LinearLayoutManager(emojiBackgroundActivity, LinearLayoutManager.HORIZONTAL, false));
        emojiBackgroundActivity.emojiList.setItemAnimator(new DefaultItemAnimator());

        emojiBackgroundActivity.emojiAdapter = new EmojiCategoryAdapter(emojiBackgroundActivity, EmojiAssets.previewUrls);
        emojiBackgroundActivity.emojiList.setAdapter(emojiBackgroundActivity.emojiAdapter);
        emojiBackgroundActivity.emojiList.invalidate();
        emojiBackgroundActivity.emojiAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the AsyncTask worker thread. A write that fails returns "", which SaveImageTask
     * reports instead of sharing.
     */
    public static String saveBitmapToFile(EmojiBackgroundActivity emojiBackgroundActivity) {
        // No separator is inserted between the DCIM directory and the address_file string, so that
        // resource must supply the slashes; the millisecond stamp keeps repeated saves from
        // reusing one name.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + emojiBackgroundActivity.getString(R.string.address_file) + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        // The mkdirs result is not checked; a folder that cannot be made surfaces below as a
        // FileNotFoundException from the stream.
        file.getParentFile().mkdirs();

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            Bitmap cropped, bitmap = emojiBackgroundActivity.sourceBitmap;
            // Starting left and top at the far edges and maxX and maxY at 0 means an image with no
            // such pixel ends with maxX - left + 1 not positive.
            int left = bitmap.getWidth();
            int top = bitmap.getHeight();
            int maxX = 0;
            int maxY = 0;
            // bounding box of the non-transparent pixels
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    if (bitmap.getPixel(x, y) != 0) {
                        if (top > y) {
                            top = y;
                        }

                        if (maxY < y) {
                            maxY = y;
                        }

                        if (left > x) {
                            left = x;

                        }
                        if (maxX < x) {
                            maxX = x;
                        }
                    }
                }
            }

            // Bounds are inclusive, hence the +1: top 5 and maxY 5 give a height of one row.
            int height = maxY - top + 1;
            int width = maxX - left + 1;
            // If nothing was found, the uncropped capture is written. For example, left 10 and
            // maxX 109 give a width of 100.
            if (width <= 0 || height <= 0) {
                cropped = bitmap;
            } else {
                // The rectangle comes from pixels of this same bitmap, so it always lies inside
                // it.
                cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
            }


            // JPEG keeps no alpha, and quality 100 is the highest setting; a false return becomes
            // an IOException, which deletes the file and empties the path.
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) throw new IOException("JPEG not written");



            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            path = "";
        } catch (IOException e3) {
            e3.printStackTrace();
            file.delete();
            path = "";
        } finally {
            // Runs after the explicit close as well; closing a FileOutputStream a second time has
            // no effect.
            if (outputStream != null) try { outputStream.close(); } catch (IOException ignored) {}
        }

        return path;
    }

    /**
     * Uses the copy under PicsViewApp.defaultText when one exists, otherwise downloads it. A cache
     * hit depends on getFileName(String) here and getFileName(URL) in ImageDownloadTask producing the
     * same name for one URL.
     */
    public void loadEmojiImage(String url) {
        // The full URL is kept here because the download path reuses it as the task argument.
        this.emojiFileName = url;
        File file = new File(PicsViewApp.defaultText);
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PicsViewApp.defaultText);
        stringBuilder.append(File.separator);
        stringBuilder.append(PicsViewApp.getFileName(this.emojiFileName));
        File cachedFile = new File(stringBuilder.toString());
        // Glide is told to skip its memory cache, so the image is read through its disk path.
        if (cachedFile.exists()) {
            Glide.with(this).load(stringBuilder.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(this.emojiView);
        } else if (PicsViewApp.isNetworkAvailable(this)) {
            this.downloadDialog = new ProgressDialog(this);
            this.downloadDialog.setMessage("Please Wait....");
            this.downloadDialog.setCancelable(false);
            this.downloadDialog.show();
            new ImageDownloadTask().execute(this.emojiFileName);
        } else {
            Toast.makeText(this, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; the EmojiDialog, held in
        // a CustomAlertDialog field, handles the choice.
        exitDialog = new EmojiDialog(this, this, "YES", "NO,THANKS", true);
        exitDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which the platform enforces by
        // throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emoji);


        this.emojiBaseUrl = Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==");


        AdUtils.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });


        try {
            AdUtils.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            });

            // Any exception from the ad load is swallowed, so the screen still opens;
            // SaveImageTask shows an interstitial only when interstitialAd is non-null.
            InterstitialAd.load(this, getResources().getString(R.string.ads_interstial), new AdRequest.Builder().build(), new EmojiAdLoadCallback(this));
        } catch (Exception e) {
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Sets the drag step for the blur gesture below.
        screenWidth = displayMetrics.widthPixels;
        saveButton = (AppCompatTextView) findViewById(R.id.btnSave);
        retouchButton = (AppCompatTextView) findViewById(R.id.btn_retouch);
        blurView = (AppCompatImageView) findViewById(R.id.img_bg_blur);
        emojiView = (AppCompatImageView) findViewById(R.id.img_emoji);
        cutPhotoView = (AppCompatImageView) findViewById(R.id.img_cutPhoto);


        imagePath = getIntent().getStringExtra("path");


        // original image, shown blurred as the background
        com.bumptech.glide.RequestBuilder<Bitmap> bitmapImageRequest = Glide.with(this).asBitmap();
        // new File throws a NullPointerException when the "path" extra is absent.
        bitmapImageRequest.load(Uri.fromFile(new File(imagePath)));
        bitmapImageRequest.into(new LayoutListener() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                originalBitmap = bitmap;
                if (bitmap != null) {
                    blurView.setImageBitmap(new BlurEffect(getApplicationContext(), blurLevel).blurBitmap(originalBitmap));
                    mainFrame = (FrameLayout) findViewById(R.id.main_frame);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(25, 25, 25, 25);

                    // Posting defers EmojiLayoutRunnable to the main thread's queue instead of
                    // running it inside the Glide callback; the runnable reaches this screen
                    // through the listener's activity field.
                    mainFrame.post(new EmojiLayoutRunnable(this));
                }
            }


        });


        // cut out from image
        Bitmap cutout = Act_First.foregroundBitmap;
        if (cutout != null) {
            cutPhotoView.setImageBitmap(cutout);
        }

        // emoji overlay image
        Glide.with(this).load(R.drawable.emoji_bg_10).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(emojiView);


        seekBar = (SeekBar) findViewById(R.id.sketchValue);
        // Starts the bar at blurLevel, 15.
        seekBar.setProgress(blurLevel);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                EmojiBackgroundActivity emojiBackgroundActivity = EmojiBackgroundActivity.this;
                emojiBackgroundActivity.blurLevel = progressValue;
                if (fromUser) {
                    sliderValueLabel.setVisibility(View.VISIBLE);
                    blurLevel = seekBar.getProgress();
                    // Shows the level as a percentage of 25 with integer division: progress 15
                    // gives 60, and 7 gives 28.
                    int progress = ((EmojiBackgroundActivity.this.seekBar.getProgress()) * 100) / 25;
                    sliderValueLabel.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EmojiBackgroundActivity emojiBackgroundActivity = EmojiBackgroundActivity.this;
                if (emojiBackgroundActivity.blurLevel == 0) {
                    emojiBackgroundActivity.blurLevel = 1;
                    emojiBackgroundActivity.blurredBitmap = originalBitmap;
                    EmojiBackgroundActivity.this.blurView.setImageBitmap(emojiBackgroundActivity.blurredBitmap);
                } else {
                    emojiBackgroundActivity.blurredBitmap = new BlurEffect(emojiBackgroundActivity.getApplicationContext(), blurLevel).blurBitmap(originalBitmap);
                    blurView.setImageBitmap(emojiBackgroundActivity.blurredBitmap);
                }
                sliderValueLabel.setVisibility(View.GONE);
            }
        });

        // screenWidth / 25 is integer division done before the float conversion: a width of 1080
        // gives 43, so each level step needs more than 43 pixels of drag.
        float step_h = this.screenWidth / 25;
        this.sliderValueLabel = (TextView) findViewById(R.id.textForSB);
        this.sliderValueLabel.setText("" + ((this.blurLevel * 100) / 25));
        // dragging horizontally over the photo changes the blur level
        this.cutPhotoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                // Returning true keeps the move and up events coming to this listener.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sliderValueLabel.setVisibility(View.VISIBLE);
                        // Only the first down of a gesture sets the anchor.
                        if (EmojiBackgroundActivity.this.firstTouch) {
                            EmojiBackgroundActivity.this.lastTouchX = EmojiBackgroundActivity.this.touchX;
                            EmojiBackgroundActivity.this.firstTouch = false;
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        EmojiBackgroundActivity emojiBackgroundActivity = EmojiBackgroundActivity.this;
                        emojiBackgroundActivity.firstTouch = true;
                        // Pushes the drag result into the seek bar, which fires onProgressChanged
                        // with fromUser false.
                        emojiBackgroundActivity.seekBar.setProgress(EmojiBackgroundActivity.this.blurLevel);
                        // Same rule as onStopTrackingTouch: 0 shows the original photo and leaves
                        // 1 as the level.
                        if (EmojiBackgroundActivity.this.blurLevel == 0) {
                            EmojiBackgroundActivity.this.blurLevel = 1;
                            EmojiBackgroundActivity.this.blurredBitmap = EmojiBackgroundActivity.this.originalBitmap;
                            EmojiBackgroundActivity.this.blurView.setImageBitmap(EmojiBackgroundActivity.this.blurredBitmap);
                        } else {
                            EmojiBackgroundActivity.this.blurredBitmap = new BlurEffect(EmojiBackgroundActivity.this.getApplicationContext(), blurLevel).blurBitmap(EmojiBackgroundActivity.this.originalBitmap);
                            EmojiBackgroundActivity.this.blurView.setImageBitmap(EmojiBackgroundActivity.this.blurredBitmap);
                        }
                        EmojiBackgroundActivity.this.sliderValueLabel.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // At most one level step per direction per move event, clamped to 0 to 25;
                        // for example lastTouchX 100 and touchX 150 with a step of 43 raise the
                        // level by one and move the anchor to 150. The label updates but the blur
                        // waits for ACTION_UP.
                        if (lastTouchX - touchX > step_h) {
                            if (blurLevel != 0) {
                                blurLevel = blurLevel - 1;
                            } else {
                                blurLevel = 0;
                            }
                            lastTouchX = touchX;
                            int progress = ((EmojiBackgroundActivity.this.blurLevel) * 100) / 25;
                            EmojiBackgroundActivity.this.sliderValueLabel.setText("" + progress);
                        }
                        if (touchX - lastTouchX > step_h) {
                            if (blurLevel != 25) {
                                blurLevel = blurLevel + 1;
                            } else {
                                blurLevel = 25;
                            }
                            EmojiBackgroundActivity.this.lastTouchX = EmojiBackgroundActivity.this.touchX;
                            int progress = ((EmojiBackgroundActivity.this.blurLevel) * 100) / 25;
                            EmojiBackgroundActivity.this.sliderValueLabel.setText("" + progress);
                            break;
                        }
                        break;
                }
                return true;
            }
        });

        retouchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The GlobalAppData flag is set before launching, so CutCutActivity can read it on
                // start.
                GlobalAppData.isRetouch = true;
                Intent in = new Intent(EmojiBackgroundActivity.this, CutCutActivity.class);
                in.putExtra("path", imagePath);
                startActivityForResult(in, requestCode);

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The dialog is built on each Save tap and stored in confirmDialog so both
                    // click handlers can dismiss it.
                    EmojiBackgroundActivity.this.confirmDialog = new SaveAlertDialog(EmojiBackgroundActivity.this, "YES", "NO,THANKS", true) {
                        @Override
                        public void onLeftClick() {
                            if (EmojiBackgroundActivity.this.confirmDialog.isShowing()) {
                                EmojiBackgroundActivity.this.confirmDialog.dismiss();
                            }

                            try {

                                // The frame is drawn here on the UI thread, since views cannot be
                                // drawn from the worker thread; SaveImageTask then reads the
                                // capture from sourceBitmap.
                                if (captureMainFrame(EmojiBackgroundActivity.this) != null) {
                                    sourceBitmap = captureMainFrame(EmojiBackgroundActivity.this);
                                    EmojiBackgroundActivity emojiBackgroundActivity = EmojiBackgroundActivity.this;
                                    emojiBackgroundActivity.new SaveImageTask().execute();
                                } else {
                                    Toast.makeText(EmojiBackgroundActivity.this.getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onRightClick() {
                            if (EmojiBackgroundActivity.this.confirmDialog.isShowing()) {
                                EmojiBackgroundActivity.this.confirmDialog.dismiss();
                            }
                        }
                    };
                    EmojiBackgroundActivity.this.confirmDialog.show();
                } catch (Exception e) {

                }
            }
        });

        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            // Starts the JSON read; the emoji strip appears only when it finishes.
            new LoadEmojiTask().execute();
        } catch (Exception e) {

        }

    }


    @Override
    public void onActivityResult(int requestId, int resultCode, Intent intent) {
        super.onActivityResult(requestId, resultCode, intent);
        // Only RESULT_OK for this activity's own request code with a
        // non-null intent updates the cutout.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestId != requestCode) {
            return;
        }
        if (resultCode == RESULT_OK && intent != null) {
            // The new cutout comes from GlobalAppData.cutBitmap, not from the intent extras, and
            // is written back to Act_First.foregroundBitmap so later reads see the retouched
            // image.
            Bitmap bitmap = GlobalAppData.cutBitmap;
            if (bitmap != null) {
                Act_First.foregroundBitmap = bitmap;
                cutPhotoView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The target that receives the picked photo; EmojiLayoutRunnable reaches this screen through
     * its activity field.
     */
    public abstract class LayoutListener extends SimpleTarget<Bitmap> {
        public final EmojiBackgroundActivity activity = EmojiBackgroundActivity.this;
    }

    /**
     * Creating an instance is enough to scan one file: the constructor connects, the connect
     * callback requests the scan, and completion disconnects, so callers keep no reference.
     */
    public static final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public MediaScannerConnection scanner;

        public MediaScanClient(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            this.scanner.scanFile(this.filePath, null);
        }

        @Override
        public void onScanCompleted(String str, Uri uri) {
            this.scanner.disconnect();
        }
    }

    /**
     * Downloads one URL into PicsViewApp.defaultText under the name from getFileName, then
     * shows it in emojiView. A failed download leaves no file and stringBuilder null, and
     * onPostExecute then warns instead.
     */
    public class ImageDownloadTask extends AsyncTask<String, String, String> {
        public URL url;
        public StringBuilder stringBuilder;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strArr) {
            URLConnection connection = null;
            InputStream bufferedInputStream = null;
            OutputStream fileOutputStream = null;
            try {
                this.url = new URL(strArr[0]);
                connection = this.url.openConnection();
                connection.connect();
                // Wraps the download in an 8192-byte buffer.
                bufferedInputStream = new BufferedInputStream(this.url.openStream(), 8192);
                File file = new File(PicsViewApp.defaultText);
                if (!file.exists()) {
                    file.mkdirs();
                }
                this.stringBuilder = new StringBuilder();
                stringBuilder.append(PicsViewApp.defaultText);
                stringBuilder.append(File.separator);
                stringBuilder.append(PicsViewApp.getFileName(this.url));
                file = new File(stringBuilder.toString());
                // An existing file of the same name is removed so the new download replaces it.
                if (file.isFile()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A partial file would pass for a downloaded emoji on the next tap.
                if (this.stringBuilder != null) new File(this.stringBuilder.toString()).delete();
                this.stringBuilder = null;
            } finally {
                if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                if (bufferedInputStream != null) try { bufferedInputStream.close(); } catch (IOException ignored) {}
                if (fileOutputStream != null) try { fileOutputStream.close(); } catch (IOException ignored) {}
            }
            // The result is always null; success or failure reaches onPostExecute through
            // stringBuilder.
            return null;
        }


        @Override
        public void onPostExecute(String str) {
            // downloadDialog is created by loadEmojiImage before this task is executed.
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }

            EmojiBackgroundActivity.this.emojiAdapter.notifyDataSetChanged();
            if (this.stringBuilder == null) {
                Toast.makeText(EmojiBackgroundActivity.this, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                return;
            }
            Glide.with(EmojiBackgroundActivity.this).load(this.stringBuilder.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(EmojiBackgroundActivity.this.emojiView);
        }
    }

    /**
     * The progress dialog is shown on the UI thread before doInBackground runs and dismissed in
     * onPostExecute, whatever the outcome.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            EmojiBackgroundActivity.this.saveDialog = new ProgressDialog(EmojiBackgroundActivity.this);
            EmojiBackgroundActivity.this.saveDialog.setMessage("Please wait ...");
            EmojiBackgroundActivity.this.saveDialog.setCanceledOnTouchOutside(false);
            EmojiBackgroundActivity.this.saveDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void voidR) {
            if (EmojiBackgroundActivity.this.saveDialog != null && EmojiBackgroundActivity.this.saveDialog.isShowing()) {
                EmojiBackgroundActivity.this.saveDialog.dismiss();
            }
            if (EmojiBackgroundActivity.this.savedPath.equals("")) {
                Toast.makeText(EmojiBackgroundActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = EmojiBackgroundActivity.this.getApplicationContext();
                File savedFile = new File(EmojiBackgroundActivity.this.savedPath);
                // The new scan client is not stored, since it disconnects by itself once the scan
                // completes.
                new EmojiBackgroundActivity.MediaScanClient(applicationContext, savedFile);

                Intent intent = new Intent().setClass(EmojiBackgroundActivity.this, Activity_Share.class);
                // Uri.parse of a plain file path gives a Uri with no scheme that carries the path
                // for Activity_Share.
                intent.setData(Uri.parse(EmojiBackgroundActivity.this.savedPath));
                EmojiBackgroundActivity.this.startActivity(intent);


                // The ad is shown after the share screen has been started.
                if (EmojiBackgroundActivity.this.interstitialAd != null) {
                    EmojiBackgroundActivity.this.interstitialAd.show(EmojiBackgroundActivity.this);
                }


            }
            super.onPostExecute(voidR);
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            savedPath = saveBitmapToFile(EmojiBackgroundActivity.this);
            return null;
        }
    }

    public class LoadEmojiTask extends AsyncTask<String, String, String> {
        public JSONArray applications = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strArr) {
            try {
                // Each entry needs isPro, Preview and BG, or a JSONException stops the loop and
                // keeps only the entries read so far.
                JSONObject jSONObject = new JSONObject(PicsViewApp.readAssetText(EmojiBackgroundActivity.this, "dripart/emoji.json"));
                // New lists replace the old ones, and the three stay index-aligned for every fully
                // read entry: index i in each comes from entry i.
                EmojiAssets.proFlags = new ArrayList<>();
                EmojiAssets.previewUrls = new ArrayList<>();
                EmojiAssets.backgroundUrls = new ArrayList<>();

                this.applications = jSONObject.getJSONArray("Applications");
                for (int i = 0; i < this.applications.length(); i++) {
                    JSONObject item = this.applications.getJSONObject(i);
                    EmojiAssets.proFlags.add(item.getBoolean("isPro"));
                    EmojiAssets.previewUrls.add(emojiBaseUrl + item.getString("Preview"));
                    EmojiAssets.backgroundUrls.add(emojiBaseUrl + item.getString("BG"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled(String str) {
            super.onCancelled(str);
        }

        @Override
        public void onPostExecute(String str) {
            try {
                // Runs on the UI thread after the lists are filled; any exception is dropped and
                // the strip stays empty.
                EmojiBackgroundActivity.setupEmojiList(EmojiBackgroundActivity.this);
            } catch (Exception e) {

            }
        }
    }
}
