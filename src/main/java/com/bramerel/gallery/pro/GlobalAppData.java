package com.bramerel.gallery.pro;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.ads.ui.PicsViewApp;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The application: holds the state that the tools hand to each other (the cut-out, the chosen
 * picture, the save/return mode) and creates the app's folders.
 */
public class GlobalAppData extends PicsViewApp {
    public static GlobalAppData instance;
    public static Context appContext;
    /** Prepares the stored catalogue's folders before the home screen reads it. */
    public static GlobalAppData dataManager;

    /** TRUE only on the home screen's background remover: the cut-out editor then saves and shares instead of returning. */
    public static Boolean isBG_Remove = Boolean.FALSE;
    /** Set when a tool sends its cut-out back to the cut-out editor for a retouch. */
    public static Boolean isRetouch = Boolean.FALSE;
    /** Trim the returned cut-out to its visible pixels. */
    public static boolean cropToContent = false;
    /** The cut-out the cut-out editor hands back (request 202020). */
    public static Bitmap cutBitmap;
    public static Bitmap selectedBitmap;
    public static GPUImageView gpuImageView;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataManager = this;
        appContext = getApplicationContext();
    }

    public void loadData() {
        createFile();
    }

    /** Creates every content folder under the app's root and points cacheFile at that root. */
    public void createFile() {
        File[] folders = {getTempBackgroundDir(this), getCrazyEffectDir(this), getCrazyEffectShowDir(this),
                getDataDir(this), getEcchoMirrorDir(this), getEmojiBackgroundDir(this), getPhotoFrameDir(this),
                getPhotoFrameShowDir(this), getPhotoLabDir(this), getPhotoLabShowDir(this), getStickerDir(this),
                getTypographyDir(this), getTypographyShowDir(this)};
        for (File folder : folders) {
            folder.mkdirs();
        }
        cacheFile = getTempDir(this);
    }
}
