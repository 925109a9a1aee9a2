/*
 * Checks the saved-pictures screen: it lists the files in PicsView_Files under DCIM newest first,
 * reloads when it comes back to the front, and a tap starts the share screen with the tapped file.
 */
package com.hb.picsview.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import host.BackgroundHost;
import host.Pictures;

@RunWith(RobolectricTestRunner.class)
public class Activity_CreationTest {
    @Test
    public void theSavedPicturesAreListedNewestFirstAndATapSharesOne() throws Exception {
        BackgroundHost.grantStorage();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files");
        File older = Pictures.write(Pictures.figure(40, 60), new File(saved, "1000.jpg"));
        // Dated a minute back, so the file written later is surely newer.
        older.setLastModified(System.currentTimeMillis() - 60000);
        ActivityController<Activity_Creation> controller = Robolectric.buildActivity(Activity_Creation.class).setup();
        GridView grid = controller.get().findViewById(R.id.grid_creations);
        assertEquals(1, grid.getAdapter().getCount());

        // A picture saved meanwhile shows on return, first.
        File newer = Pictures.write(Pictures.figure(60, 40), new File(saved, "2000.png"));
        // After the pause and resume, the picture written while the screen was open is listed too,
        // at the top.
        controller.pause().resume();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));

        // Once the newer file is first, position 1 is the older file; its path is passed as the
        // intent's data.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), share.getDataString());
    }
}
