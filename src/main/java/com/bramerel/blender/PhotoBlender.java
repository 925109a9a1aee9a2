/*
 * Lets the user pick two photos through PhotoSelectionActivity and previews the first with the
 * second stretched over it at the slider's opacity. It saves the blend as a JPEG under DCIM and
 * then opens Activity_Share with the file's path. Both pick buttons use the same picker and are
 * told apart by request code. Each result is stored in firstBitmap or secondBitmap and re-blended.
 * blend always starts from a fresh copy of firstBitmap, so neither stored bitmap is ever changed.
 */
package com.bramerel.blender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.FilterEngine;

/**
 * Photo blender: picks two photos, lays the second over the first with the slider's opacity, and
 * saves the blend as a JPEG, then opens the share screen.
 */
public class PhotoBlender extends Activity {
    /**
     * Request codes that tell onActivityResult which slot the picked photo fills.
     */
    private static final int PICK_FIRST = 1;
    private static final int PICK_SECOND = 2;

    public Bitmap firstBitmap;
    public Bitmap secondBitmap;
    public ImageView preview;
    public SeekBar blendSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_blender);
        preview = findViewById(R.id.img_blend);
        blendSeekBar = findViewById(R.id.sb_blend);
        findViewById(R.id.btn_first_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(PhotoBlender.this, PhotoSelectionActivity.class), PICK_FIRST);
            }
        });
        findViewById(R.id.btn_second_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(PhotoBlender.this, PhotoSelectionActivity.class), PICK_SECOND);
            }
        });
        blendSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showBlend();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btn_save_blend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBlend();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker, or a result without an intent, leaves both photos as they
        // were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The screen width is passed as both target sizes to loadScaled. A null result keeps the
        // old photo and shows a toast.
        int size = getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = FilterEngine.loadScaled(this, Uri.fromFile(new File(data.getStringExtra("imgUrl"))), size, size);
        if (bitmap == null) {
            Toast.makeText(this, R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == PICK_FIRST) {
            firstBitmap = bitmap;
        } else if (requestCode == PICK_SECOND) {
            secondBitmap = bitmap;
        }
        // The preview updates as soon as the first photo exists, even before the second is chosen.
        showBlend();
    }

    /** The first photo, with the second scaled over it at the slider's opacity (0-100). */
    public Bitmap blend() {
        // The Canvas needs a mutable ARGB_8888 copy. Drawing on it leaves firstBitmap unchanged
        // for the next slider move.
        Bitmap result = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (secondBitmap != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // Multiplying before dividing keeps small values: progress 40 of max 100 gives
            // 40*255/100 = 102.
            paint.setAlpha(blendSeekBar.getProgress() * 255 / blendSeekBar.getMax());
            // A null source rect takes the whole second photo, and the destination is the whole
            // result. The second photo is therefore stretched to the first photo's size, whatever
            // its aspect ratio.
            new Canvas(result).drawBitmap(secondBitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        }
        return result;
    }

    private void showBlend() {
        if (firstBitmap != null) {
            preview.setImageBitmap(blend());
        }
    }

    private void saveBlend() {
        if (firstBitmap == null || secondBitmap == null) {
            Toast.makeText(this, R.string.pick_two_photos, Toast.LENGTH_SHORT).show();
            return;
        }
        // The address_file string is joined straight after the DCIM path, so it has to carry its
        // own separators.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + getString(R.string.address_file) + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A false return from compress becomes an IOException, so it takes the same cleanup
            // path as a failed write.
            if (!blend().compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("JPEG not written");
        } catch (IOException e) {
            // Removes the partial file so no broken JPEG is left behind.
            file.delete();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Lets the media store index the new file so galleries list it.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        startActivity(new Intent(this, Activity_Share.class).setData(Uri.parse(file.getAbsolutePath())));
    }
}
