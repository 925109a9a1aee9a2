/*
 * Runs the multi-photo collage picker over a fake MediaStore: GalleryProvider, registered under
 * the media authority, serves pictures written into a temporary folder. Tests click album and
 * picture rows through RecyclerView holders, then check the selected strip, the count label, the
 * intent to CollageActivity and the saved collage. Ads are switched off before the picker is
 * built.
 */
package com.bramerel.gallery.multiselection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.photocollage.lib.CollageActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Multi_PhotoSelectionActivityTest {
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();
    private ActivityController<Multi_PhotoSelectionActivity> controller;
    private Multi_PhotoSelectionActivity picker;

    /** Four pictures in two folders: Camera (ids 1, 2) and Trips (ids 3, 4). */
    @Before
    public void openPicker() throws Exception {
        for (String name : new String[] {"Camera/a1.jpg", "Camera/a2.jpg", "Trips/b1.jpg", "Trips/b2.jpg"}) {
            Pictures.write(Pictures.figure(60, 80), new File(gallery.getRoot(), name));
        }
        // Set before the provider is registered and before the picker queries it.
        GalleryProvider.folder = gallery.getRoot();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        // Switched off before setup, since the activity is created inside setup().
        PicsViewApp.isAdEnabled = false;
        controller = Robolectric.buildActivity(Multi_PhotoSelectionActivity.class).setup();
        picker = controller.get();
    }

    private void click(int listId, int position) {
        // Idle before the click so the list's pending layout creates the holder, and idle after it
        // so the posted work finishes before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) picker.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String count() {
        return ((TextView) picker.findViewById(R.id.ovr_txt_count)).getText().toString();
    }

    @Test
    public void threePickedPhotosMakeAGridCollageSavedWithItsBackgroundColour() {
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.ovr_rv_album)).getAdapter().getItemCount());
        // In the first album (Camera, ids 1 and 2), position 1 selects id 2; the Trips album then
        // adds ids 3 and 4, giving {2, 3, 4}.
        click(R.id.ovr_rv_img_album, 1);
        click(R.id.ovr_rv_album, 1);
        click(R.id.ovr_rv_img_album, 0);
        click(R.id.ovr_rv_img_album, 1);
        RecyclerView selected = picker.findViewById(R.id.ovr_rv_selected_img_list);
        assertEquals(3, selected.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals("3", count());

        picker.findViewById(R.id.txt_start).performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new long[] {2, 3, 4}, started.getLongArrayExtra("photo_id_list"));
        // The default is true, so a missing extra also fails this assertion.
        assertFalse(started.getBooleanExtra("is_scrap_book", true));

        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, collage.collageView.frames.size());
        // Checks every pair of the three frames for overlap.
        for (int i = 0; i < 3; i++) {
            for (int j = i + 1; j < 3; j++) {
                assertFalse(RectF.intersects(collage.collageView.frames.get(i), collage.collageView.frames.get(j)));
            }
        }
        collage.findViewById(R.id.collage_background).performClick();
        GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
        // Picks the first colour in the grid; the gap pixel below must then read as strongly red.
        colours.performItemClick(null, 0, 0);
        collage.findViewById(R.id.collage_save).performClick();

        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getData().getPath());
        // The saved image has the collage view's width, not a scaled-down copy.
        assertEquals(collage.collageView.getWidth(), saved.getWidth());
        int gap = saved.getPixel(1, 1);
        assertTrue(Color.red(gap) > 220 && Color.green(gap) < 40 && Color.blue(gap) < 40);
        RectF cell = collage.collageView.frames.get(2);
        // A point 2 px inside the third frame must show picture content, which the test expects to
        // be strongly green rather than the red gap.
        assertTrue(Color.green(saved.getPixel((int) cell.left + 2, (int) cell.top + 2)) > 200);
    }

    @Test
    public void startWithNothingSelectedOnlyShowsAToast() {
        picker.findViewById(R.id.txt_start).performClick();

        assertEquals("Select at list 1 Image for create Collage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        // A start with nothing selected only shows the toast; the picker stays open.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void theSelectionOutlivesARotation() {
        click(R.id.ovr_rv_img_album, 0);
        click(R.id.ovr_rv_img_album, 1);
        // recreate() destroys and rebuilds the activity; the two selections and the count must
        // survive.
        picker = controller.recreate().get();
        assertEquals("2", count());
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.ovr_rv_selected_img_list)).getAdapter().getItemCount());
    }

    @Test
    public void aScaleLayoutKeepsItsOwnPortraitRatioInATallSpace() {
        Multi_ScaleRelativeLayout portrait = new Multi_ScaleRelativeLayout(picker, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.designWidth, "360").addAttribute(R.attr.designHeight, "640").build());
        // A second layout with a 1:1 design is built first; the first layout must not take its
        // ratio.
        new Multi_ScaleRelativeLayout(picker, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.designWidth, "1").addAttribute(R.attr.designHeight, "1").build());
        // With a 360:640 design, a 720 wide limit gives 720 * 640 / 360 = 1280, which fits under
        // 1400, so the width stays 720.
        portrait.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST));
        assertEquals(720, portrait.getMeasuredWidth());
        assertEquals(1280, portrait.getMeasuredHeight());
    }

    @Test
    public void theSelectionCanBeUndoneFromTheGridAndTheOpenPanelAndBackClosesThePanelFirst() {
        // Select ids 1 and 2, unselect id 1 (count 1), then reselect it, so the strip holds id 2
        // followed by id 1.
        click(R.id.ovr_rv_img_album, 0);
        click(R.id.ovr_rv_img_album, 1);
        click(R.id.ovr_rv_img_album, 0);
        assertEquals("1", count());
        click(R.id.ovr_rv_img_album, 0);

        View header = picker.findViewById(R.id.ovr_setting_header);
        Multi_VerticalSlidingPanel panel = picker.findViewById(R.id.include_overview_panel);
        // A down and up at the same point in the middle of the header is a tap, which expands the
        // panel.
        float y = panel.getChildAt(1).getTop() + header.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        assertTrue(panel.isPanelExpanded());
        assertEquals(View.GONE, picker.findViewById(R.id.ovr_lin_default_home_screen_panel).getVisibility());

        // Lets the strip lay out so its first holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView selected = picker.findViewById(R.id.ovr_rv_selected_img_list);
        selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_remove).performClick();
        assertEquals("1", count());
        // Removing strip position 0 drops id 2, leaving id 1.
        assertEquals(1L, picker.appData.selectedPhotos.get(0).photoId);

        // The first back press collapses the panel without finishing; the second finishes the
        // picker and empties the shared selection.
        picker.onBackPressed();
        assertFalse(panel.isPanelExpanded());
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertTrue(picker.appData.selectedPhotos.isEmpty());
    }
}
