/*
 * Application subclass that publishes itself and its context through static fields once created,
 * so any screen can reach them. Other static fields carry bitmaps and flags from one screen to the
 * next until they are overwritten. It also reads the gallery into albums for the collage picker
 * and keeps that picker's selection. A background task downloads the catalogue file.
 */
package com.bramerel.gallery.pro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.hb.picsview.photo.editor.Activity_Creation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.ads.ui.PicsViewApp;
import gallery.multi.selection.model.PhotoItem;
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
    /**
     * Holds one picture for whichever screen reads it next; nothing in this class clears it.
     */
    public static Bitmap selectedBitmap;
    public static GPUImageView gpuImageView;

    @Override
    public void onCreate() {
        super.onCreate();
        // These stay null until onCreate runs.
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
        // mkdirs returns false for a folder that already exists and the result is ignored, so
        // calling this again leaves existing folders as they are.
        for (File folder : folders) {
            folder.mkdirs();
        }
        cacheFile = getTempDir(this);
    }

    /** The collage picker's selection, in the order picked; it lasts until the picker clears it. */
    public ArrayList<PhotoItem> selectedPhotos = new ArrayList<>();
    /** The gallery's albums by bucket id, each with its pictures, as loadAlbums() last read them. */
    public LinkedHashMap<String, ArrayList<PhotoItem>> albums = new LinkedHashMap<>();
    /** Bucket id of the album whose pictures the picker's grid shows (the first album until one is tapped). */
    public String selectedAlbumId;

    /** Reads the gallery's pictures from MediaStore and groups them by folder. */
    public void loadAlbums() {
        // Clearing first means the map holds only what this read found, so albums deleted since
        // the last read disappear.
        albums.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Newest first, so each album's list runs newest to oldest and albums enter the map in the
        // order of their newest picture.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor, which query can return, leaves albums empty.
            while (cursor != null && cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.photoId = cursor.getLong(0);
                item.path = cursor.getString(1);
                item.orientation = cursor.getInt(2);
                item.albumId = cursor.getString(3);
                item.albumName = cursor.getString(4);
                if (!albums.containsKey(item.albumId)) {
                    albums.put(item.albumId, new ArrayList<PhotoItem>());
                }
                albums.get(item.albumId).add(item);
            }
        }
        // Keeps the current album if it still exists, otherwise falls back to the first one, the
        // album holding the newest picture. With no pictures at all it stays as it was.
        if ((selectedAlbumId == null || !albums.containsKey(selectedAlbumId)) && !albums.isEmpty()) {
            selectedAlbumId = albums.keySet().iterator().next();
        }
    }

    /** The pictures of the album with this bucket id. */
    public ArrayList<Object> getAlbumPhotos(String albumId) {
        // Always a new list, so callers can change it without touching albums. An unknown id gives
        // an empty list.
        ArrayList<Object> items = new ArrayList<>();
        if (albums.containsKey(albumId)) {
            items.addAll(albums.get(albumId));
        }
        return items;
    }

    public void removeSelectedPhoto(int index) {
        // Removes by position, not by item. An index outside the list throws
        // IndexOutOfBoundsException.
        selectedPhotos.remove(index);
    }

    public void clearSelectedPhotos() {
        selectedPhotos.clear();
    }

    /** Downloads the catalogue app.txt from the content server into the Data folder. */
    public static class FetchDataTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public Boolean doInBackground(String... params) {
            File target = getAppTxtFile(appContext);
            // The address comes from decryptString, with app.txt appended.
            try (InputStream in = new URL(Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==") + "app.txt").openStream()) {
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // Copies in 8 KB chunks until read reports the end of the stream with -1.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                return true;
            } catch (IOException e) {
                // A partial file would pass for the downloaded catalogue.
                target.delete();
                Log.e("FetchDataTask", "app.txt download failed: " + e.getMessage());
                return false;
            }
        }
    }
}
