/*
 * Drives the collage screen under Robolectric as a user reaches it: a test picks photos in
 * Multi_PhotoSelectionActivity, opens CollageActivity with the intent the picker starts, then
 * drags, clicks and reads collageView.frames. fillGallery runs before each test and points
 * GalleryProvider at a fresh folder of three JPEGs, and the grid positions the tests tap refer to
 * those pictures. The first two tests set the static PicsViewApp.isAdEnabled before picking, then
 * expect a free collage (is_scrap_book) and a fixed-grid collage respectively.
 */
package com.photocollage.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.gallery.multiselection.Multi_PhotoSelectionActivity;
import com.hb.picsview.photo.editor.R;

import app.ads.ui.PicsViewApp;
import host.GalleryProvider;
import host.Pictures;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives real bitmap encoding and decoding, which the gallery JPEGs and the
 * check on the saved JPEG's size rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Before
    public void fillGallery() throws Exception {
        for (String name : new String[] {"Camera/a1.jpg", "Camera/a2.jpg", "Trips/b1.jpg"}) {
            Pictures.write(Pictures.figure(60, 80), new File(gallery.getRoot(), name));
        }
        // Set before the provider is registered under "media", so each test's temporary folder
        // replaces the previous one.
        GalleryProvider.folder = gallery.getRoot();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
    }

    /** Taps these places of the grid in a picker built with this intent, then Start. */
    private static Multi_PhotoSelectionActivity pick(Intent intent, int... positions) {
        Multi_PhotoSelectionActivity picker = Robolectric.buildActivity(Multi_PhotoSelectionActivity.class, intent).setup().get();
        for (int position : positions) {
            // Idling first runs posted work so the holder at this position is bound; for an
            // unbound position findViewHolderForAdapterPosition returns null and the click throws.
            shadowOf(Looper.getMainLooper()).idle();
            ((RecyclerView) picker.findViewById(R.id.ovr_rv_img_album)).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        picker.findViewById(R.id.txt_start).performClick();
        return picker;
    }

    private static CollageActivity open(Intent intent) {
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // Runs work posted during launch before a test reads collageView.
        shadowOf(Looper.getMainLooper()).idle();
        return collage;
    }

    private static void drag(CollageActivity collage, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp and go to collageView directly. The single MOVE
        // carries the whole offset, so from (100, 120) with (40, 30) both MOVE and UP land at
        // (140, 150).
        collage.collageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        collage.collageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        collage.collageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void freeCollageLetsAPhotoBeDragged() {
        PicsViewApp.isAdEnabled = true;
        Intent started = shadowOf(pick(null, 0, 1)).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("is_scrap_book", false));
        CollageActivity collage = open(started);
        // Copied, because the drag may move this same RectF in place and the checks need its old
        // edges.
        RectF before = new RectF(collage.collageView.frames.get(0));

        drag(collage, before.centerX(), before.centerY(), 40, 30);

        // After the drag the moved frame is read at index 1, one past where it was read before.
        RectF after = collage.collageView.frames.get(1);
        // Left must grow by 40 and top by 30, within half a pixel: a frame starting at left 10
        // must end between 49.5 and 50.5.
        assertEquals(before.left + 40, after.left, 0.5f);
        assertEquals(before.top + 30, after.top, 0.5f);
    }

    @Test
    public void gridPhotosStayPutAndAddTakesThePickersNewSelection() {
        PicsViewApp.isAdEnabled = false;
        CollageActivity collage = open(shadowOf(pick(null, 0)).getNextStartedActivity());
        RectF cell = new RectF(collage.collageView.frames.get(0));
        drag(collage, cell.centerX(), cell.centerY(), 40, 30);
        assertEquals(cell, collage.collageView.frames.get(0));

        collage.findViewById(R.id.collage_add).performClick();
        Intent add = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertTrue(add.hasExtra("extra_from_preview"));
        Multi_PhotoSelectionActivity picker = pick(add, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is delivered with null data. A count of 2 therefore shows that the collage
        // took the new pick without reading it from a result intent.
        shadowOf(collage).receiveResult(add, Activity.RESULT_OK, null);

        assertEquals(2, collage.collageView.frames.size());
    }

    @Test
    public void saveSharesAJpegOfTheCollageAndAFullDiskShowsTheError() throws Exception {
        CollageActivity collage = open(shadowOf(pick(null, 0, 1)).getNextStartedActivity());
        collage.findViewById(R.id.collage_save).performClick();
        Intent share = shadowOf(collage).getNextStartedActivity();
        Bitmap jpeg = BitmapFactory.decodeFile(share.getData().getPath());
        assertEquals(collage.collageView.getWidth() + "x" + collage.collageView.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());

        // On a full disk the JPEG opens but cannot be written: nothing is shared and it is not left.
        File pictures = Pictures.fullDisk(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files"));
        // This save falls inside fullDisk's window, so its file opens onto /dev/full and the write
        // fails.
        collage.findViewById(R.id.collage_save).performClick();
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(collage).getNextStartedActivity());
        // The first JPEG and the full disk's files, less the one that the save opened.
        assertEquals(Pictures.FULL_DISK_MILLIS, pictures.list().length);
    }
}
