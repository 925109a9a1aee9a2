/*
 * Runs the share screen under Robolectric on a real JPEG written into the DCIM save folder, with
 * its path passed as Activity_Share's intent data. The test checks three things in order: the
 * preview shows the decoded picture, the share button starts a chooser wrapping an ACTION_SEND
 * whose stream URI reads back the whole file, and the home button opens Act_First and finishes the
 * screen.
 */
package com.hb.picsview.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import host.Pictures;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_ShareTest {
    @Test
    public void showsTheSavedPictureAndSharesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File saved = Pictures.write(Pictures.figure(40, 60), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files/1.jpg"));
        Intent intent = new Intent(context, Activity_Share.class).setData(Uri.parse(saved.getAbsolutePath()));
        Activity_Share share = Robolectric.buildActivity(Activity_Share.class, intent).setup().get();

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) share.findViewById(R.id.img_preview)).getDrawable();
        // 40 is the width given to Pictures.figure, so the preview shows the file at full size.
        assertEquals(40, shown.getBitmap().getWidth());

        share.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            // Only the byte counts are compared, so this proves the stream URI resolves to a file
            // of the saved file's length.
            assertEquals(saved.length(), in.readAllBytes().length);
        }

        share.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(Act_First.class.getName(), home.getComponent().getClassName());
        assertEquals(true, share.isFinishing());
    }
}
