/*
 * Drives the single-photo picker against a gallery held in a temporary folder. Before each test
 * the test provider is pointed at that folder and registered under the media authority, so the
 * picker lists only the files a test writes there. One test checks that a tapped cell returns its
 * file's path as an OK result. The other checks that an empty gallery shows its empty text and
 * that back cancels.
 */
package com.bramerel.gallery.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.hb.picsview.photo.editor.R;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectionActivityTest {
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Before
    public void registerGallery() {
        // The folder is assigned first, so the provider is already pointing at this test's root
        // when it is registered.
        GalleryProvider.folder = gallery.getRoot();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
    }

    @Test
    public void tappingAPictureReturnsItsPath() throws Exception {
        File second = null;
        for (int i = 1; i <= 3; i++) {
            File file = Pictures.write(Pictures.figure(60, 80), new File(gallery.getRoot(), "Camera/p" + i + ".jpg"));
            // Keeps the middle file: with p1 to p3 listed in order, grid position 1 is this one.
            if (i == 2) second = file;
        }
        PhotoSelectionActivity picker = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.grid_photos);
        assertEquals(3, grid.getAdapter().getCount());

        // A null view is enough here, because the position, 1, is what decides which path comes
        // back.
        grid.performItemClick(null, 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(second.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("imgUrl"));
    }

    @Test
    public void emptyGalleryShowsItsEmptyStateAndBackCancels() {
        ActivityController<PhotoSelectionActivity> controller = Robolectric.buildActivity(PhotoSelectionActivity.class).setup();
        PhotoSelectionActivity picker = controller.get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txt_empty).getVisibility());

        picker.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(true, picker.isFinishing());
    }
}
