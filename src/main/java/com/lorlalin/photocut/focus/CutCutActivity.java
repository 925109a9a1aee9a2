/*
 * Runs a full-screen editor in which the user wipes pixels out of an image with a finger-driven
 * brush, paints pixels back from a pattern bitmap, and then either saves a PNG or hands a result
 * bitmap back to the calling activity. BrushTouchListener maps each touch to bitmap coordinates
 * and strokes drawPath onto workingBitmap through drawCanvas; when a stroke that reached the
 * bitmap ends, a copy of workingBitmap goes onto undoStack and redoStack is emptied.
 * originalBitmap and patternBitmap must be set before loadOriginalImage runs, because it builds
 * workingBitmap from the first and caches the pixels of the second. applyAlphaMask,
 * clearMaskedPixels and getResultBitmap share one convention: a pixel whose alpha equals maskAlpha
 * is overlay, not image content. Most fields are public so the helper listener classes, which are
 * each handed this activity, can read and change them.
 */
package com.lorlalin.photocut.focus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.bramerel.gallery.pro.GlobalAppData;

import app.common.AdUtils;
import app.editor.cut.helper.ActionDialog;
import app.editor.ActivityHolder;
import app.editor.BrushModeClickListener;
import app.editor.BrushSizeListener;
import app.editor.CancelClickListener;
import app.editor.ColorPickerAdapter;
import app.editor.CustomAlertDialog;
import app.editor.EmptyFormListener;
import app.editor.EraseModeClickListener;
import app.editor.ImageSegmentationRunnable;
import app.editor.InterstitialLoadCallback;
import app.editor.ProcessingDialog;
import app.editor.RedoClickListener;
import app.editor.RestoreModeClickListener;
import app.editor.SaveAlertDialog;
import app.editor.SaveClickListener;
import app.editor.SeekBarListener;
import app.editor.cut.helper.ShowOriginalTouchListener;
import app.editor.UndoClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

public class CutCutActivity extends AppCompatActivity {
    /**
     * Intent extra key; onCreate stores its string value in imagePath.
     */
    private static final String KEY_IMAGE_PATH = "path";
    public TextView redoCountText;
    public TextView brushSizeText;
    public TextView undoCountText;
    public RelativeLayout mainLayout;

    public String imagePath;
    public BrushImageView brushView;
    public TouchImageView imageView;

    public View undoButton;
    public View redoButton;
    public View saveButton;
    public TextView saveText;

    /**
     * Written by SaveImageTask on its worker thread; an empty string means no PNG was written.
     */
    public String savedImagePath;
    public ProgressDialog saveProgressDialog;
    /**
     * Created in ApplyCutTask.onPreExecute and null before the first apply, which is why
     * onPostExecute checks it before dismissing.
     */
    public Dialog applyProgressDialog;
    public ActionDialog actionDialog;
    /** The save confirmation that SaveClickListener shows. */
    public SaveAlertDialog saveDialog;

    public View showOriginalButton;

    public InterstitialAd interstitialAd;
    public Point screenSize;
    public int screenWidth;

    public SeekBar brushSeekBar;
    public Paint drawPaint;
    public Path drawPath;
    /**
     * Becomes true once a move in the current gesture lands strictly inside workingBitmap.
     * ACTION_UP records an undo snapshot only when it is true.
     */
    public boolean hasDrawn;

    public int screenHeight;
    public CustomAlertDialog exitDialog;
    /**
     * Stroke width in bitmap pixels, fixed at ACTION_DOWN as brushRadius divided by the zoom at
     * that moment, so a stroke keeps its on-screen width. At zoom 2 a radius of 64 gives 32.
     */
    public int strokeWidth;
    public SeekBar offsetSeekBar;
    /**
     * Canvas over workingBitmap that every brush stroke draws through; loadOriginalImage rebuilds
     * it whenever it replaces workingBitmap.
     */
    public Canvas drawCanvas;
    public Bitmap originalBitmap;
    /**
     * Source of the pixels painted back in background mode (as a repeating shader) and of the
     * colours applyAlphaMask fills erased pixels with.
     */
    public Bitmap patternBitmap;
    public FrameLayout adContainer;
    public ProcessingDialog processingDialog;

    /**
     * Screen pixels between the fingertip and the point actually painted. Touch handling subtracts
     * it from y, so strokes land above the finger. onCreate also starts the offset slider at the
     * same 80.
     */
    public int brushYOffset = 80;
    public float touchX;
    public float touchY;
    /**
     * Row-major copy of patternBitmap's pixels, filled by loadOriginalImage. applyAlphaMask reads
     * it with working-bitmap indices, so the pattern is expected to have the working bitmap's
     * size.
     */
    public int[] originalPixels;

    /**
     * Switches the editor to erase mode: the panel is hidden, the brush view and slider are set up
     * for the brush, and overlay pixels are wiped from workingBitmap. Any exception is swallowed,
     * so a failure partway leaves the later steps undone.
     */
    public static void selectEraseMode(CutCutActivity activity) {
        try {
            activity.recyclerContainer.setVisibility(View.GONE);
            activity.currentMode = activity.eraseMode;
            activity.brushView.setMODE(activity.currentMode);
            activity.brushSizeText.setText("Brush size");
            activity.setBrushSize(activity.brushSize);
            activity.brushSeekBar.setProgress(activity.brushSize);
            activity.clearMaskedPixels();
            activity.showOriginalButton.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps a slider value to brushRadius. Restore mode uses its own range without density. For
     * size 100 that is (140 − 60) / 140 × 100 + 60 ≈ 117.1. Other modes scale by density and also
     * store the value in brushSize. For size 10 at density 2 that is (180 − 50) / 180 × 10 × 2 +
     * 50 ≈ 64.4. The brush view gets half the result as its radius.
     */
    public void setBrushSize(int size) {
        if (this.currentMode == restoreMode) {
            float f = this.minRestoreSize;
            float f2 = this.restoreRange;
            this.brushRadius = ((((f2 - f) / f2) * size) + f);
        } else {
            float f3 = this.minBrushSize;
            this.brushRadius = (((((this.maxBrushRange - f3) / this.maxBrushRange) * size) * this.density) + f3);
            this.brushSize = size;
        }
        BrushImageView brushImageView = this.brushView;
        brushImageView.radius = this.brushRadius / 2.0f;
        brushImageView.invalidate();
    }

    public void showExitDialog() {
        // The left button ("YES") closes the editor with RESULT_CANCELED; the right button only
        // dismisses the dialog.
        this.exitDialog = new CustomAlertDialog(this, "YES", "NO,THANKS", true) {
            @Override
            public void onLeftClick() {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                setResult(RESULT_CANCELED);
                finish();

            }

            @Override
            public void onRightClick() {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        };
        this.exitDialog.show();
    }

    /**
     * Display density. It stays 1 until onCreate reads it, and it scales the starting brushSize
     * and the erase-mode radius.
     */
    public float density = 1.0F;
    public View recyclerContainer;

    /**
     * Centres the brush view on the raw touch point and passes brushYOffset along with it. The
     * view draws from these fields on its next invalidate.
     */
    public void updateBrushPosition(float x,float y){
        this.brushView.yOffset  = brushYOffset;
        this.brushView.centerX  = x + 0;
        this.brushView.centerY  = y + 0;
        this.brushView.radius   = this.brushRadius/2;

        this.brushView.invalidate();
    }

    public View transparentBg;
    public View backButton;
    /**
     * Alpha that applyAlphaMask gives overlay pixels (150, 0x96). clearMaskedPixels and
     * getResultBitmap clear any pixel with exactly this alpha, whatever its colour.
     */
    public short maskAlpha = 150;
    /**
     * The tool the user has selected. A value of 0 makes BrushTouchListener consume touches
     * without doing anything.
     */
    public int currentMode;
    /**
     * Mode codes shared with BrushImageView.setMODE and the click listeners: eraseMode 1,
     * backgroundMode 3, restoreMode 4, thresholdMode 5, zoomMode 6.
     */
    public int backgroundMode = 3;

    public MLImageSegmentationAnalyzer segmentationAnalyzer;

    public int thresholdMode = 5;
    public int eraseMode = 1;
    public int restoreMode = 4;
    /**
     * Mode of the gesture in progress. ACTION_DOWN copies it from currentMode, and multi-touch and
     * ACTION_UP set it to 0, so only a single-finger gesture that started with a down can paint.
     */
    public int brushMode = 1;
    public int zoomMode = 6;
    /**
     * Brush size ranges used by setBrushSize: maxBrushRange and minBrushSize for the brush,
     * restoreRange and minRestoreSize for restore.
     */
    public float maxBrushRange = 180f;
    public float restoreRange = 140f;
    public float brushRadius = 50.0F;
    public int defaultSize = 100;
    /** The top of the brush slider (the layout's seekbar max). */
    public int maxSize = 200;
    public float minBrushSize = 50f;
    public float minRestoreSize = 60f;
    public int brushSize = 10;
    public int defaultOpacity = 30;

    public Bitmap workingBitmap;

    /**
     * One width is appended each time ACTION_UP records a stroke; loadOriginalImage clears the
     * list.
     */
    public Vector<Integer> strokeWidths = new Vector<>();


    /**
     * Snapshots of workingBitmap taken after each recorded stroke, newest on top. Stack extends
     * Vector, so remove(0) drops the oldest once maxUndoSteps is reached.
     */
    public Stack<Bitmap> undoStack = new Stack<>();
    /**
     * Bitmaps that can be redone. They are recycled and emptied whenever a new stroke is recorded.
     */
    public Stack<Bitmap> redoStack = new Stack<>();
    public Vector<Integer> strokeHistory = new Vector<>();
    public ArrayList<Path> pathHistory = new ArrayList<>();
    public int maxUndoSteps = 30;


    /**
     * Builds the editable bitmap and resets stroke state. It also dismisses the processing dialog
     * shown in onCreate, which ends the loading phase. The undo and redo stacks are left as they
     * are.
     */
    public void loadOriginalImage() {
        Log.d("Imagetest", "orginalWidth : " + this.originalBitmap.getWidth() + " orginalHeight  " + this.originalBitmap.getHeight());
        this.drawCanvas = null;
        // Bitmap.createBitmap with a config returns a mutable bitmap, which a Canvas requires.
        // Drawing a copy keeps originalBitmap unchanged by strokes.
        this.workingBitmap = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.workingBitmap);
        this.drawCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, null);
        this.imageView.setImageBitmap(this.workingBitmap);
        // Zooms to 0.9 around the centre, so the whole image sits inside the view with a margin.
        this.imageView.zoomTo(0.9f, 0.5f, 0.5f, true);
        this.originalPixels = new int[(this.patternBitmap.getWidth() * this.patternBitmap.getHeight())];
        this.patternBitmap.getPixels(this.originalPixels, 0, this.patternBitmap.getWidth(), 0, 0, this.patternBitmap.getWidth(), this.patternBitmap.getHeight());
        this.strokeWidths.clear();
        this.pathHistory.clear();
        this.strokeHistory.clear();
        this.imageView.setPan(false);
        this.brushView.invalidate();
        this.processingDialog.dismiss();
    }


    /**
     * Turns fully transparent pixels of workingBitmap into semi-transparent copies of the pattern.
     * An erased pixel whose pattern pixel is 0xFF112233 becomes 0x96112233. Pixels that are not
     * erased are left unchanged, and the bitmap is edited in place.
     */
    public void applyAlphaMask() {
        this.bitmapWidth = this.workingBitmap.getWidth();
        this.bitmapHeight = this.workingBitmap.getHeight();
        int[] pixels = new int[(this.workingBitmap.getWidth() * this.workingBitmap.getHeight())];
        this.workingBitmap.getPixels(pixels, 0, this.workingBitmap.getWidth(), 0, 0, this.workingBitmap.getWidth(), this.workingBitmap.getHeight());
        this.pixelWidth = this.bitmapWidth;
        this.pixelHeight = this.bitmapHeight;
        for (int y = 0; y < this.pixelHeight; y++) {
            for (int x = 0; x < this.pixelWidth; x++) {
                int index = (this.bitmapWidth * y) + x;
                // Only alpha 0 counts as erased; a partly transparent antialiased edge keeps its
                // value.
                boolean erased = ((pixels[index] >> 24) & 255) == 0;
                int red = (this.originalPixels[index] >> 16) & 255;
                int green = (this.originalPixels[index] >> 8) & 255;
                int blue = this.originalPixels[index] & 255;
                if (erased) {
                    // The pattern's own alpha is dropped, and maskAlpha is put in the top byte.
                    pixels[index] = blue | ((red << 16) | (green << 8)) | (this.maskAlpha << 24);
                }
            }
        }
        this.workingBitmap.setPixels(pixels, 0, this.bitmapWidth, 0, 0, this.bitmapWidth, this.bitmapHeight);
        this.imageView.invalidate();
    }

    /**
     * Recycles every redo bitmap as it pops it, so none of them may be used afterwards.
     */
    public void clearRedoStack() {
        while (!this.redoStack.empty()) {
            this.redoStack.pop().recycle();
        }
    }

    /**
     * Frees the source bitmaps and every snapshot, then sets both stacks to null. Nothing may
     * touch the stacks after this, and onDestroy is the caller.
     */
    public void releaseBitmaps() {
        try {
            if (this.originalBitmap != null) {
                this.originalBitmap.recycle();
                this.originalBitmap = null;
            }
            if (this.patternBitmap != null) {
                this.patternBitmap.recycle();
                this.patternBitmap = null;
            }
            while (!this.undoStack.empty()) {
                this.undoStack.pop().recycle();
            }
            clearRedoStack();
            this.undoStack = null;
            this.redoStack = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Enables each button only when its stack is non-empty, dims it to 0.3 alpha otherwise, and
     * shows the stack size next to it. A count of zero shows blank text instead of "0".
     */
    public void updateUndoRedoUi() {
        if (undoStack.size() > 0) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1f);
        } else {
            this.undoButton.setEnabled(false);
            this.undoButton.setAlpha(0.3f);
        }
        this.undoCountText.setText(undoStack.size() > 0 ? String.valueOf(undoStack.size()) : "");


        if (redoStack.size() > 0) {
            this.redoButton.setEnabled(true);
            this.redoButton.setAlpha(1f);
        } else {
            this.redoButton.setEnabled(false);
            this.redoButton.setAlpha(0.3f);
        }

        this.redoCountText.setText(redoStack.size() > 0 ? String.valueOf(redoStack.size()) : "");
    }


    public int bitmapWidth;
    public int pixelHeight;
    public int pixelWidth;
    public int bitmapHeight;

    /**
     * Produces the bitmap that is saved or handed back. Outside background mode this is
     * workingBitmap itself, not a copy. In background mode it is a new bitmap with every maskAlpha
     * pixel cleared to 0, and workingBitmap keeps its overlay. The bitmapWidth, bitmapHeight,
     * pixelWidth and pixelHeight fields are overwritten as a side effect.
     */
    public Bitmap getResultBitmap() {
        if (this.currentMode != this.backgroundMode){
            return this.workingBitmap;

        }
        this.bitmapWidth = this.workingBitmap.getWidth();
        this.bitmapHeight = this.workingBitmap.getHeight();

        int[] pixels = new int[(this.workingBitmap.getWidth() * this.workingBitmap.getHeight())];
        this.workingBitmap.getPixels(pixels, 0, this.workingBitmap.getWidth(), 0, 0, this.workingBitmap.getWidth(), this.workingBitmap.getHeight());
        this.pixelWidth = this.bitmapWidth;
        this.pixelHeight = this.bitmapHeight;
        for (int y = 0; y < this.pixelHeight; y++) {
            for (int x = 0; x < this.pixelWidth; x++) {
                if (((pixels[(this.bitmapWidth * y) + x] >> 24) & 255) == this.maskAlpha) {
                    pixels[(this.bitmapWidth * y) + x] = 0;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(this.workingBitmap.getWidth(), this.workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, this.bitmapWidth, 0, 0, this.bitmapWidth, this.bitmapHeight);
        return result;
    }

    /**
     * Writes the result bitmap as a lossless PNG under the public DCIM folder. It returns the file
     * path, or "" when the stream cannot be opened, compression fails or writing throws. It runs
     * on SaveImageTask's worker thread.
     */
    public static String saveBitmapToFile(CutCutActivity editorActivity) {
        // The string resource is joined straight onto the DCIM path, so it has to supply the
        // separators. The millisecond timestamp gives each save its own name.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + editorActivity.getString(R.string.address_file) + System.currentTimeMillis() + ".png";
        File file = new File(path);
        // The result of mkdirs is ignored. A folder that cannot be made shows up as
        // FileNotFoundException when the stream is opened.
        file.getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Turning a false return from compress into an IOException sends it to the handler
            // that deletes the partial file.
            if (!editorActivity.getResultBitmap().compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) throw new IOException("PNG not written");
            fileOutputStream.flush();
            fileOutputStream.close();
            // The path is returned only when the file was written; a failure returns "".
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return "";
        } finally {
            if (fileOutputStream != null) try { fileOutputStream.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * Produces the final cut bitmap off the UI thread and passes it back through the static
     * GlobalAppData.cutBitmap, optionally cropped to the box around its content. On success the
     * activity finishes with RESULT_OK.
     */
    public class ApplyCutTask extends AsyncTask<String, Integer, String> {
        public String errorMessage = "Exception Caught";

        @Override
        public String doInBackground(String... params) {
            try {
                Bitmap resultBitmap;
                // When cropToContent is set, the result is trimmed to the smallest rectangle that
                // holds every pixel whose ARGB value is not 0.
                if (GlobalAppData.cropToContent) {
                    resultBitmap = getResultBitmap();
                    int width = resultBitmap.getWidth();
                    int height = resultBitmap.getHeight();
                    int minY = height;
                    int minX = width;
                    int maxX = 0;
                    int maxY = 0;
                    // Bounding box of the non-transparent pixels
                    for (int x = 0; x < resultBitmap.getWidth(); x++) {
                        for (int y = 0; y < resultBitmap.getHeight(); y++) {
                            // Only a pixel with every channel 0 counts as empty; transparent
                            // pixels with some colour still count. Example: content only at (3,5)
                            // and (10,7) gives minX 3, maxX 10, minY 5, maxY 7, so an 8 by 3 crop
                            // at (3,5).
                            if (resultBitmap.getPixel(x, y) != 0) {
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
                    // With no content, minX stays at width and maxX at 0, so for width 400
                    // cropWidth is −399, and the check below skips the crop.
                    int cropWidth = maxX - minX + 1;
                    int cropHeight = maxY - minY + 1;
                    // The crop happens only when both spans are positive. An empty image keeps
                    // the full bitmap.
                    if (cropWidth > 0 && cropHeight > 0) {
                        // Copies the box out into a new bitmap. Without a crop, outside background
                        // mode, cutBitmap holds the live workingBitmap.
                        resultBitmap = Bitmap.createBitmap(resultBitmap, minX, minY, cropWidth, cropHeight);
                    }
                } else {
                    resultBitmap = getResultBitmap();
                }
                GlobalAppData.cutBitmap = resultBitmap;
            } catch (Exception | OutOfMemoryError ignored) {
                GlobalAppData.cutBitmap = null;
            }
            // Any exception, or running out of memory, leaves GlobalAppData.cutBitmap null, and
            // the same message is returned either way.
            return this.errorMessage;
        }

        @Override
        public void onPostExecute(String result) {
            // The activity closes only when a result bitmap is set. Otherwise only the progress
            // dialog closes.
            if (GlobalAppData.cutBitmap == null && CutCutActivity.this.applyProgressDialog != null) {
                CutCutActivity.this.applyProgressDialog.dismiss();
            }
            if (GlobalAppData.cutBitmap != null) {
                if (CutCutActivity.this.applyProgressDialog != null && CutCutActivity.this.applyProgressDialog.isShowing()) {
                    CutCutActivity.this.applyProgressDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.putExtra("data", "data");
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onPreExecute() {
            // A full-screen-style progress dialog that cannot be cancelled by the back key or by
            // touches outside it, so the user cannot interact while the cut runs.
            CutCutActivity.this.applyProgressDialog = new Dialog(CutCutActivity.this, R.style.AlertDialogDanger);
            // It must be requested before setContentView.
            CutCutActivity.this.applyProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent dialog window, so only the layout shows.
            CutCutActivity.this.applyProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CutCutActivity.this.applyProgressDialog.setCancelable(false);
            CutCutActivity.this.applyProgressDialog.setCanceledOnTouchOutside(false);
            CutCutActivity.this.applyProgressDialog.setContentView(R.layout.cutcut_progressview);
            ((TextView) CutCutActivity.this.applyProgressDialog.findViewById(R.id.title)).setText("Apply Cut Photo");
            CutCutActivity.this.applyProgressDialog.show();
        }
    }

    /**
     * Saves the result PNG on a worker thread behind a progress dialog. On success it opens the
     * share screen with the file and finishes the editor; on failure it shows a toast and the
     * editor stays open.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            saveProgressDialog = new ProgressDialog(CutCutActivity.this);
            saveProgressDialog.setMessage("Please wait ...");
            saveProgressDialog.setCanceledOnTouchOutside(false);
            saveProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr)  {
            // getResultBitmap runs here, off the UI thread, and reads workingBitmap while the
            // progress dialog blocks new strokes.
            savedImagePath = CutCutActivity.saveBitmapToFile(CutCutActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
                saveProgressDialog.dismiss();
            }
            // "" is the failure value returned by saveBitmapToFile.
            if (savedImagePath.equals("")) {
                Toast.makeText(CutCutActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                // The listener is not kept in a field; the scanner connection refers to it while
                // the scan runs.
                new MediaScanListener(getApplicationContext(), new File(savedImagePath));
                GlobalAppData.isBG_Remove = Boolean.FALSE;
                Intent intent = new Intent().setClass(CutCutActivity.this, Activity_Share.class);
                // Uri.parse of a bare file path gives a uri with no scheme, holding only that
                // path.
                intent.setData(Uri.parse(savedImagePath));
                startActivity(intent);
                // An interstitial is shown only if one was stored in interstitialAd.
                if(CutCutActivity.this.interstitialAd  !=  null)
                CutCutActivity.this.interstitialAd.show(CutCutActivity.this);//ad
                CutCutActivity.this.finish();
            }
            super.onPostExecute(voidR);
        }
    }

    /**
     * Adds one saved file to the media index. The constructor connects, the connected callback
     * starts the scan with a null MIME type so the type is inferred from the file, and the
     * completion callback disconnects.
     */
    public static final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public MediaScannerConnection scannerConnection;

        public MediaScanListener(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            this.scannerConnection = new MediaScannerConnection(context, this);
            this.scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.scannerConnection.scanFile(this.filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scannerConnection.disconnect();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_cutcut);

        this.mainLayout = (RelativeLayout)this.findViewById(R.id.mainLayout);
        this.imagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);

        this.saveText = (TextView)this.findViewById(R.id.txt_save);
        this.redoButton = this.findViewById(R.id.btn_redo);
        this.undoButton = this.findViewById(R.id.btn_undo);
        this.redoCountText = findViewById(R.id.tv_redo);
        this.undoCountText = findViewById(R.id.tv_undo);
        this.saveButton = this.findViewById(R.id.btn_save);
        this.showOriginalButton = this.findViewById(R.id.show_original_btn);
        this.adContainer = (FrameLayout)this.findViewById(R.id.ad_container);

        density = getResources().getDisplayMetrics().density;

        // Converts the starting size from 10 to device pixels, so at density 2.625 brushSize
        // becomes 26.
        this.brushSize  =  (int) (brushSize * density);

        recyclerContainer = this.findViewById(R.id.recycler_container);

        this.transparentBg = this.findViewById(R.id.transparent_bg);

        // empty listener so taps on the panel are consumed
        this.transparentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        drawPath = new Path();
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        processingDialog  = new ProcessingDialog(this  ,  "Processing...");
        processingDialog.show();

        this.imageView = (TouchImageView) this.findViewById(R.id.touchImageview);
        this.brushView = (BrushImageView)  this.findViewById(R.id.brushView);

        imageView.setOnTouchListener(new BrushTouchListener());

        brushSizeText = this.findViewById(R.id.brushsize_or_threshold);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;



        this.undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));



        this.saveButton.setOnClickListener(new SaveClickListener(this));
        this.imageView.setOnTouchListener(new BrushTouchListener());
        this.brushSeekBar = this.findViewById(R.id.seekbar);
        this.brushSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        this.offsetSeekBar = this.findViewById(R.id.seekbarOffset);
        this.offsetSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));



        this.showOriginalButton.setOnTouchListener(new ShowOriginalTouchListener(this));

        // Matches the starting value of brushYOffset.
        offsetSeekBar.setProgress(80);

        // Runs before currentMode is set, while currentMode is still 0, so the non-restore branch
        // is used and brushSize keeps its value.
        setBrushSize(brushSize);
        this.brushSeekBar.setProgress(brushSize);
        this.brushSizeText.setText("Threshold \n color");
        this.brushView.setMODE(this.thresholdMode);
        this.currentMode = this.thresholdMode;

        // Runs on a plain thread, so anything it does to the views has to be posted back to the UI
        // thread.
        new Thread(new ImageSegmentationRunnable(this)).start();

        // Puts the brush at the centre of the display before any touch.
        updateBrushPosition(screenSize.x/2, screenSize.y/2);

        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this);
        RecyclerView colorPickerRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_color_picker);
        colorPickerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        colorPickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        colorPickerRecyclerView.setAdapter(colorPickerAdapter);
        colorPickerAdapter.listener = new ActivityHolder(this);


        ImageView imgErase = findViewById(R.id.imageView_Erase);
        TextView tvErase = findViewById(R.id.tvTitle_Erase);
        ImageView imgRestore = findViewById(R.id.imageView_Restore);
        TextView tvRestore = findViewById(R.id.tvTitle_Restore);
        ImageView imgZoom = findViewById(R.id.imageView_Zoom);
        TextView tvZoom = findViewById(R.id.tvTitle_Zoom);
        ImageView imgMove = findViewById(R.id.imageView_Background);
        TextView tvMove = findViewById(R.id.tvTitle_Background);

        findViewById(R.id.lin_Erase).setOnClickListener(new BrushModeClickListener(this));
        findViewById(R.id.lin_Restore).setOnClickListener(new EraseModeClickListener(this));
        findViewById(R.id.lin_Zoom).setOnClickListener(new RestoreModeClickListener(this));
        findViewById(R.id.lin_Background).setOnClickListener(new CancelClickListener(this));


        // The banner loads on every open. The interstitial below is loaded only when isBG_Remove
        // is set, and the same flag makes the save button read "Save" rather than "Done".
        adContainer.setVisibility(View.VISIBLE);
        AdUtils.initialize(this, new EmptyFormListener(this));
        AdRequest bannerRequest = new AdRequest.Builder().build();
        BaseAdView bannerView = new AdView(this);
        Log.d("Banner ", " Release");
        bannerView.setAdUnitId(getResources().getString(R.string.ads_banners));
        adContainer.addView(bannerView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenDensity = metrics.density;
        float containerWidth = adContainer.getWidth();
        // banner width in dp, falling back to the screen width before layout
        bannerView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / screenDensity)));
        bannerView.loadAd(bannerRequest);
        if (GlobalAppData.isBG_Remove) {
            saveText.setText("Save");
            try {
                AdUtils.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {

                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, getResources().getString(R.string.ads_interstial), adRequest, new InterstitialLoadCallback(this));
            } catch (Exception ignored) {
            }
        } else {
            saveText.setText("Done");
        }


        // A round-capped, antialiased red stroke paint in MULTIPLY mode. This method only
        // configures it.
        this.drawPaint = new Paint();
        this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        this.drawPaint.setColor(Color.RED);
        this.drawPaint.setStyle(Paint.Style.STROKE);
        this.drawPaint.setAntiAlias(true);
        this.drawPaint.setStrokeJoin(Paint.Join.ROUND);
        this.drawPaint.setStrokeCap(Paint.Cap.ROUND);


    }

    /**
     * Turns single-finger gestures into brush strokes on workingBitmap and passes multi-finger
     * gestures to the image view for zooming and panning. Every event is consumed.
     */
    public class BrushTouchListener implements View.OnTouchListener {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                  if (currentMode == 0) {
                      return true;
                  }
                  int action = event.getAction();
                  // Two or more fingers: the image view handles the event, and brushMode 0 stops
                  // painting until a new single-finger down.
                  if (event.getPointerCount() != 1) {
                      CutCutActivity.this.imageView.onTouchEvent(event);
                      brushMode = 0;
                      CutCutActivity.this.brushView.setMODE(brushMode);
                  }
                  else if (action == MotionEvent.ACTION_DOWN) {
                      hasDrawn = false;
                      CutCutActivity.this.imageView.onTouchEvent(event);
                      CutCutActivity.this.brushMode = currentMode;
                      float x = event.getX();
                      float y = event.getY();
                      float currentZoom = CutCutActivity.this.imageView.getCurrentZoom();
                      float offsetY = y - brushYOffset;
                      if (CutCutActivity.this.pathHistory.size() > 0) {
                          CutCutActivity.this.pathHistory.clear();
                          CutCutActivity.this.strokeHistory.clear();
                      }

                      PointF transForm = CutCutActivity.this.imageView.getTransForm();
                      double zoom = currentZoom;
                      // Screen to bitmap: subtract the view's translation, then divide by the
                      // zoom. A touch at (500,600) with translation (100,50), zoom 2 and offset 80
                      // starts the path at (200,235).
                      CutCutActivity.this.drawPath.moveTo((int) (float) ((x - transForm.x) / zoom), (int) (float) ((offsetY - transForm.y) / zoom));
                      CutCutActivity.this.strokeWidth = (int) (brushRadius / currentZoom);
                      updateBrushPosition(event.getX(), event.getY());
                  } else if (action == MotionEvent.ACTION_MOVE) {
                      CutCutActivity.this.touchX = event.getX();
                      CutCutActivity.this.touchY = event.getY();
                      updateBrushPosition(CutCutActivity.this.touchX, CutCutActivity.this.touchY);
                      // Only erase, background and restore gestures reach the drawing code, and
                      // restore mode adds no points and paints nothing here.
                      if (brushMode == eraseMode || brushMode == backgroundMode || brushMode == restoreMode) {
                          Bitmap bitmap = workingBitmap;
                          float x = touchX;
                          float y = touchY;
                          float currentZoom = CutCutActivity.this.imageView.getCurrentZoom();
                          float offsetY = y - brushYOffset;
                          PointF transForm = CutCutActivity.this.imageView.getTransForm();
                          double zoom = currentZoom;
                          int x_axis = (int) (float) ((x - transForm.x) / zoom);
                          int y_axis = (int) (float) ((offsetY - transForm.y) / zoom);
                          // The test is strict, so points on row 0 or column 0 do not mark a
                          // stroke as drawn.
                          if (!hasDrawn && x_axis > 0 && x_axis < bitmap.getWidth() && y_axis > 0 && y_axis < bitmap.getHeight()) {
                              hasDrawn = true;
                          }
                          if (brushMode != CutCutActivity.this.restoreMode) {
                              CutCutActivity.this.drawPath.lineTo(x_axis, y_axis);
                          }

                          if (brushMode != restoreMode) {
                              Paint paint;
                              // The paint follows currentMode, not brushMode. SRC with a
                              // transparent colour replaces pixels with alpha 0 instead of
                              // blending over them.
                              if (currentMode == eraseMode) {
                                  paint = new Paint();
                                  paint.setStrokeWidth(((float) CutCutActivity.this.strokeWidth) / 1.0f);
                                  paint.setColor(Color.TRANSPARENT);
                                  paint.setStyle(Paint.Style.STROKE);
                                  paint.setAntiAlias(true);
                                  paint.setStrokeJoin(Paint.Join.ROUND);
                                  paint.setStrokeCap(Paint.Cap.ROUND);
                                  paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));
                              } else {
                                  // Any mode other than erase and background returns without
                                  // drawing.
                                  if (currentMode != backgroundMode) {
                                      return true;
                                  }
                                  paint = new Paint();
                                  paint.setStrokeWidth(((float) CutCutActivity.this.strokeWidth) / 1.0f);
                                  paint.setColor(Color.WHITE);
                                  paint.setStyle(Paint.Style.STROKE);
                                  paint.setAntiAlias(true);
                                  paint.setStrokeJoin(Paint.Join.ROUND);
                                  paint.setStrokeCap(Paint.Cap.ROUND);
                                  // A repeating shader paints pattern pixels at the same bitmap
                                  // positions, bringing back what was erased there.
                                  BitmapShader bShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                  paint.setShader(bShader);
                              }
                              // The whole path since the down is redrawn on each move. That is
                              // harmless for these opaque-replace and pattern paints, but the cost
                              // grows with stroke length.
                              drawCanvas.drawPath(CutCutActivity.this.drawPath, paint);
                          }
                      }
                  } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                      brushMode = thresholdMode;
                      if (hasDrawn) {
                          // Keeps at most maxUndoSteps snapshots by removing the oldest before
                          // pushing a new one.
                          if (undoStack.size() >= maxUndoSteps) {
                              undoStack.remove(0);
                          }
                          strokeWidths.add(strokeWidth);
                          drawPath = new Path();
                          // The snapshot is the state after the stroke, taken as a mutable copy.
                          undoStack.push(workingBitmap.copy(workingBitmap.getConfig(), true));
                          clearRedoStack();
                          updateUndoRedoUi();
                      }
                      brushView.setMODE(CutCutActivity.this.currentMode);
                      brushMode = 0;
                  }
                  return true;
              }
          }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        // Frees the bitmaps after the activity's teardown; any exception is only logged.
        super.onDestroy();
        try {
            releaseBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every maskAlpha pixel of workingBitmap in place, which removes the overlay
     * applyAlphaMask adds, and redraws the view. It returns workingBitmap itself.
     */
    public Bitmap clearMaskedPixels() {
        this.bitmapWidth = this.workingBitmap.getWidth();
        this.bitmapHeight = this.workingBitmap.getHeight();
        int[] pixels = new int[(this.workingBitmap.getWidth() * this.workingBitmap.getHeight())];
        this.workingBitmap.getPixels(pixels, 0, this.workingBitmap.getWidth(), 0, 0, this.workingBitmap.getWidth(), this.workingBitmap.getHeight());
        this.pixelWidth = this.bitmapWidth;
        this.pixelHeight = this.bitmapHeight;
        for (int y = 0; y < this.pixelHeight; y++) {
            for (int x = 0; x < this.pixelWidth; x++) {
                boolean isOverlay = ((pixels[(this.bitmapWidth * y) + x] >> 24) & 255) == this.maskAlpha;
                if (isOverlay) {
                    pixels[(this.bitmapWidth * y) + x] = 0;
                }
            }
        }
        this.workingBitmap.setPixels(pixels, 0, this.bitmapWidth, 0, 0, this.bitmapWidth, this.bitmapHeight);
        this.imageView.invalidate();
        return this.workingBitmap;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
