/*
 * Queries MediaStore once in onCreate for every picture's file path, shows the paths in a GridView
 * through PhotoAdapter, and returns the tapped path, then closes. The adapter and the click
 * listener share the same paths list, so a position in the grid is the same position in the list.
 */
package com.bramerel.gallery.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.hb.picsview.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-photo picker: lists the gallery's pictures; a tap returns RESULT_OK with extra "imgUrl",
 * the picture file's absolute path. Back returns RESULT_CANCELED.
 */
public class PhotoSelectionActivity extends Activity {
    public final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection);
        String[] projection = {MediaStore.Images.Media.DATA};
        // No sort order is given, so pictures come in the provider's default order. A null cursor
        // leaves the grid empty, which shows txt_empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        GridView grid = findViewById(R.id.grid_photos);
        grid.setEmptyView(findViewById(R.id.txt_empty));
        grid.setAdapter(new PhotoAdapter(this, paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("imgUrl", paths.get(position)));
                finish();
            }
        });
    }

    /** Square thumbnails, three to a row, of picture files. */
    public static class PhotoAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> paths;

        public PhotoAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Size and picture are reset below, so a recycled view never keeps an earlier row's
            // image.
            ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions and loads no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(position), options);
            // Downscales by the shorter side divided by the cell size. A 4000x3000 photo in a
            // 360-pixel cell gives 3000/360 = 8, which the decoder applies as a power of two. The
            // Math.max calls cover a zero cell size and files whose size can't be read (outWidth
            // -1); both give 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
            options.inJustDecodeBounds = false;
            // A file that can't be decoded gives null, which leaves the cell blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
            return imageView;
        }
    }
}
