/*
 * Tests the offline background list, which shows pictures already in
 * PicsViewApp.getTempBackgroundDir. A tapped picture starts Activity_Square with its path, or,
 * with PicsViewApp.isAdReady true, ends the activity and returns that path; an empty dir shows the
 * nophoto notice.
 */
package com.meltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ads.ui.PicsViewApp;
import host.BackgroundHost;
import host.Pictures;

@RunWith(RobolectricTestRunner.class)
public class PixabayMainActivity_OfflineTest {
    @Test
    public void theSavedBackgroundsAreListedAndOneOpensTheEditor() throws Exception {
        // grantStorage also supplies the Context used to find the dir, so the files are written
        // where the activity will list them.
        File dir = PicsViewApp.getTempBackgroundDir(BackgroundHost.grantStorage());
        Pictures.write(Pictures.figure(40, 60), new File(dir, "beach_1.jpg"));
        Pictures.write(Pictures.figure(60, 40), new File(dir, "mountain.jpg"));
        // The flag is static; false makes the first tap start the editor.
        PicsViewApp.isAdReady = false;
        PixabayMainActivity_Offline activity = Robolectric.buildActivity(PixabayMainActivity_Offline.class).setup().get();
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.nophoto).getVisibility());

        // The position comes from the adapter's paths, so the test doesn't depend on the order the
        // files are listed in.
        int position = activity.adapter.paths.indexOf(new File(dir, "mountain.jpg").getAbsolutePath());
        // The holder exists only once the list has laid out that row.
        BackgroundHost.waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(position) != null);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Square.class.getName(), editor.getComponent().getClassName());
        assertEquals(new File(dir, "mountain.jpg").getAbsolutePath(), editor.getStringExtra("path"));
        assertEquals("not", editor.getDataString());

        // Opened from the editor's Background button: the path goes back to it.
        PicsViewApp.isAdReady = true;
        // The same row is tapped again after the flag changes, with the holder already bound.
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(dir, "mountain.jpg").getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void withNothingSavedTheEmptyNoticeShows() {
        // Storage is granted but nothing is written, so the list is empty and the nophoto notice
        // is shown.
        BackgroundHost.grantStorage();
        PixabayMainActivity_Offline activity = Robolectric.buildActivity(PixabayMainActivity_Offline.class).setup().get();
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nophoto).getVisibility());
    }
}
