/*
 * Loads the picked gallery photos, hands them to the inner CollageView to lay out and draw, and
 * saves what that view draws. loadPhoto decodes each photo downsampled and turned upright.
 * setPhotos replaces the whole set, both at start and after the picker returns. The view keeps
 * parallel photos and frames lists whose indices must match; they are recomputed on every new set
 * and size change, and in scrapbook mode touch reorders and moves them. Saving renders the view
 * into a bitmap at its on-screen size.
 */
package com.photocollage.lib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bramerel.gallery.multiselection.Multi_PhotoSelectionActivity;
import com.bramerel.gallery.pro.GlobalAppData;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import colorpicker.CollageCallback;
import colorpicker.ColorPickerDialog;
import gallery.multi.selection.model.PhotoItem;

/**
 * The collage editor. It gets the chosen gallery pictures (extra "photo_id_list": their MediaStore
 * ids; "photo_orientation_list": their rotations) and lays them out as a grid, or, with extra
 * "is_scrap_book", as a scrapbook whose photos can be dragged about. Background sets the colour
 * behind them with the colour picker; Add reopens the photo picker to change the selection; Save
 * writes the collage as a JPEG to DCIM and opens the share screen.
 */
public class CollageActivity extends Activity {
    /**
     * Request code that onActivityResult matches.
     */
    public static final int REQUEST_ADD_PHOTOS = 301;
    /** Longest side a photo is decoded at. */
    public static final int MAX_PHOTO_SIDE = 1024;

    public CollageView collageView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_collage);
        collageView = new CollageView(this);
        // Has to be set before setPhotos below, since layoutPhotos reads it.
        collageView.scrapBook = getIntent().getBooleanExtra("is_scrap_book", false);
        ((ViewGroup) findViewById(R.id.collage_frame)).addView(collageView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both arrays are read by the same index, so the orientation array must be at least as
        // long as the id array.
        setPhotos(getIntent().getLongArrayExtra("photo_id_list"), getIntent().getIntArrayExtra("photo_orientation_list"));
        findViewById(R.id.collage_background).setOnClickListener(new BackgroundColorClick(this));
        findViewById(R.id.collage_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CollageActivity.this, Multi_PhotoSelectionActivity.class);
                intent.putExtra("extra_from_preview", true);
                // Started for a result so that onActivityResult can pick up the new selection.
                startActivityForResult(intent, REQUEST_ADD_PHOTOS);
            }
        });
        findViewById(R.id.collage_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCollage();
            }
        });
    }

    /** The picker, opened from here, leaves the new selection in GlobalAppData. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current photos as they are.
        if (requestCode == REQUEST_ADD_PHOTOS && resultCode == RESULT_OK) {
            // The whole selection is read and replaces the collage's photos; nothing is appended.
            ArrayList<PhotoItem> photos = GlobalAppData.instance.selectedPhotos;
            long[] photoIds = new long[photos.size()];
            int[] orientations = new int[photos.size()];
            for (int i = 0; i < photos.size(); i++) {
                photoIds[i] = photos.get(i).photoId;
                orientations[i] = photos.get(i).orientation;
            }
            setPhotos(photoIds, orientations);
        }
    }

    public void setPhotos(long[] photoIds, int[] orientations) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < photoIds.length; i++) {
            // Photos that cannot be read are dropped, so the collage may hold fewer photos than
            // there are ids.
            Bitmap bitmap = loadPhoto(photoIds[i], orientations[i]);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        collageView.setPhotos(bitmaps);
    }

    /** The gallery picture with this id, upright; null when it cannot be read. */
    public Bitmap loadPhoto(long photoId, int orientation) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        try {
            // The first pass reads only the dimensions; no pixels are allocated.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Example: a 4000 by 3000 photo checks 4000, then 2000, then 1000 at inSampleSize 4,
            // where the loop stops, so it decodes at about 1000 by 750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PHOTO_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The stream is opened again because the first pass consumed it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
        // Orientation is in degrees; 0 needs no copy.
        if (bitmap != null && orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // Makes a new, filtered bitmap; a 90 degree turn swaps width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /** Writes the collage to DCIM + address_file + millis + ".jpg" and opens the share screen on it. */
    public void saveCollage() {
        // The view draws itself into a bitmap of its current size, so the saved picture matches
        // the screen, background included.
        Bitmap bitmap = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(), Bitmap.Config.ARGB_8888);
        collageView.draw(new Canvas(bitmap));
        // The address_file string is appended with no separator, exactly as Activity_Creation
        // builds its folder, so saved collages are listed there; the millisecond stamp keeps the
        // names distinct.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + getString(R.string.address_file) + System.currentTimeMillis() + ".jpg";
        // Creates the folder on first save; if the folder is still missing, opening the stream
        // fails and the catch below handles it.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A false return from compress is turned into an IOException, so both kinds of failure
            // run the same cleanup.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) throw new IOException("JPEG not written");
        } catch (IOException e) {
            // Removes any partly written file before reporting the error.
            new File(path).delete();
            Toast.makeText(this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, Activity_Share.class);
        // The plain path goes in as the data; Activity_Share reads it back with getPath().
        intent.setData(Uri.parse(path));
        startActivity(intent);
    }

    /**
     * Draws the background (fillPaint, white until a colour is picked) and the photos: in a grid,
     * each cropped to its cell, or as a scrapbook, each whole in a white border, where a photo
     * follows the finger that drags it and comes to the top.
     */
    public static class CollageView extends View {
        /**
         * Set by the colour picker's callback; null means a white background.
         */
        public Paint fillPaint;
        public boolean scrapBook;
        /**
         * Parallel to frames: photos.get(i) is drawn in frames.get(i), so every reorder must move
         * both lists.
         */
        public final ArrayList<Bitmap> photos = new ArrayList<>();
        /** Where each photo is drawn, in view pixels. */
        public final ArrayList<RectF> frames = new ArrayList<>();
        /**
         * Bitmap filtering smooths photos scaled into their frames.
         */
        private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint borderPaint = new Paint();
        /**
         * Index of the photo being dragged, or -1 while no drag is in progress.
         */
        private int dragged = -1;
        private float lastX;
        private float lastY;

        public CollageView(Context context) {
            super(context);
            borderPaint.setColor(Color.WHITE);
        }

        /**
         * Replacing the photos discards any dragged positions, since layoutPhotos starts over.
         */
        public void setPhotos(ArrayList<Bitmap> bitmaps) {
            photos.clear();
            photos.addAll(bitmaps);
            layoutPhotos();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            // A size change also resets scrapbook positions to the diagonal layout.
            layoutPhotos();
        }

        /**
         * Grid: as many columns as the square root of the count rounded up, the last row's cells
         * sharing its whole width, with a gap around each. Scrapbook: each photo fits 45% of the
         * shorter side, spread along the diagonal.
         */
        private void layoutPhotos() {
            // Frames are always rebuilt from scratch; with no photos or no width yet they stay
            // empty, so onDraw draws only the background.
            frames.clear();
            int count = photos.size();
            float width = getWidth();
            float height = getHeight();
            if (count == 0 || width == 0) {
                return;
            }
            if (!scrapBook) {
                // Example with 5 photos: columns = ceil(sqrt 5) = 3 and rows = (5 + 2) / 3 = 2.
                int columns = (int) Math.ceil(Math.sqrt(count));
                int rows = (count + columns - 1) / columns;
                // The gap is 2% of the shorter side; in a 1000 by 1000 view it is 20.
                float gap = Math.min(width, height) * 0.02f;
                float cellHeight = (height - gap) / rows;
                for (int i = 0; i < count; i++) {
                    int row = i / columns;
                    int column = i % columns;
                    // Full rows share the width among all columns; the last row shares it among
                    // the photos it holds, 5 - 3 = 2 in the example, so its cells are wider.
                    float cellWidth = (width - gap) / (row == rows - 1 ? count - columns * row : columns);
                    // Each cell gives up the gap at its left and top, and the last column ends one
                    // gap short of the right edge; in the example, cell 0 spans 20 to about 326.7
                    // across and 20 to 490 down.
                    frames.add(new RectF(gap + column * cellWidth, gap + row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight));
                }
            } else {
                // Example in a 1000 by 800 view with 3 photos: side is 360.
                float side = Math.min(width, height) * 0.45f;
                for (int i = 0; i < count; i++) {
                    Bitmap photo = photos.get(i);
                    // The photo's longer side is fitted to side; the other side keeps the aspect
                    // ratio.
                    float scale = side / Math.max(photo.getWidth(), photo.getHeight());
                    // along runs 0, 0.5 and 1 for the three photos, giving centres (180, 180),
                    // (500, 400) and (820, 620); a single photo uses 0.5 and sits in the middle.
                    float along = count == 1 ? 0.5f : (float) i / (count - 1);
                    float centerX = side / 2 + along * (width - side);
                    float centerY = side / 2 + along * (height - side);
                    float halfWidth = photo.getWidth() * scale / 2;
                    float halfHeight = photo.getHeight() * scale / 2;
                    frames.add(new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight));
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (fillPaint != null) {
                canvas.drawPaint(fillPaint);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            // The border is 1% of the shorter side and is added around scrapbook frames only.
            float border = Math.min(getWidth(), getHeight()) * 0.01f;
            // The loop runs over frames, so a photo that has no frame yet is not drawn.
            for (int i = 0; i < frames.size(); i++) {
                Bitmap photo = photos.get(i);
                RectF frame = frames.get(i);
                if (scrapBook) {
                    // The border goes under its own photo but over earlier photos, so each later
                    // photo overlaps earlier ones together with its border.
                    canvas.drawRect(frame.left - border, frame.top - border, frame.right + border, frame.bottom + border, borderPaint);
                    canvas.drawBitmap(photo, null, frame, photoPaint);
                } else {
                    // the middle of the photo with the cell's shape
                    float scale = Math.max(frame.width() / photo.getWidth(), frame.height() / photo.getHeight());
                    // scale is the larger ratio, so the cell-shaped crop always fits inside the
                    // photo. Example: a 1000 by 500 photo in a 300 by 300 cell gives scale 0.6 and
                    // a 500 by 500 crop at left 250, top 0.
                    int cropWidth = (int) (frame.width() / scale);
                    int cropHeight = (int) (frame.height() / scale);
                    int left = (photo.getWidth() - cropWidth) / 2;
                    int top = (photo.getHeight() - cropHeight) / 2;
                    canvas.drawBitmap(photo, new Rect(left, top, left + cropWidth, top + cropHeight), frame, photoPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Grid collages ignore touch and let it pass on.
            if (!scrapBook) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = -1;
                    // Searching from the end checks the topmost photo first, since later photos
                    // are drawn over earlier ones; the loop stops at the first hit.
                    for (int i = frames.size() - 1; i >= 0 && dragged < 0; i--) {
                        if (frames.get(i).contains(event.getX(), event.getY())) {
                            // Moving the hit photo and its frame to the end together keeps the
                            // lists aligned and draws the photo on top at the next redraw.
                            photos.add(photos.remove(i));
                            frames.add(frames.remove(i));
                            dragged = frames.size() - 1;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragged >= 0) {
                        // Moves the frame by the finger's travel since the previous event.
                        frames.get(dragged).offset(event.getX() - lastX, event.getY() - lastY);
                        invalidate();
                    }
                    break;
                default:
                    // Up, cancel and any other action end the drag.
                    dragged = -1;
                    break;
            }
            // Recorded on every event, including the down, so the first move is measured from
            // where the finger landed.
            lastX = event.getX();
            lastY = event.getY();
            // Returning false on a down that misses every photo means this view gets no further
            // events of that gesture.
            return dragged >= 0;
        }
    }

    /** The Background button: opens the colour picker, which paints the collage view's fillPaint. */
    public static class BackgroundColorClick implements View.OnClickListener {
        public final CollageActivity activity;

        public BackgroundColorClick(CollageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The dialog is built on the activity, and the callback is attached before show so it
            // is in place for any pick.
            ColorPickerDialog dialog = new ColorPickerDialog(activity);
            // The callback keeps this listener, through which it reaches the activity.
            dialog.collageCallback = new ColorChosenCallback(this);
            dialog.show();
        }

        /** The picker's way back to the collage: it reads owner.activity.collageView. */
        public static class ColorChosenCallback implements CollageCallback {
            /**
             * The listener whose activity holds the collage view.
             */
            public final BackgroundColorClick owner;

            public ColorChosenCallback(BackgroundColorClick owner) {
                this.owner = owner;
            }
        }
    }
}
