/*
 * Drives PhotoBlender end to end. Each photo button must start PhotoSelectionActivity, and the
 * chosen file comes back as the imgUrl extra of an OK result. Saving sends the written JPEG to
 * Activity_Share as the intent data, and blend() can also be checked directly without a file.
 */
package com.bramerel.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.SeekBar;

import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;

import host.Pictures;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBlenderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a solid 40x40 picture named after the button id, so the two picks never share a file.
     */
    private void pick(PhotoBlender blender, int button, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = Pictures.write(bitmap, folder.newFile(button + ".png"));
        blender.findViewById(button).performClick();
        Intent picker = shadowOf(blender).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // Hands the faked picker result back to the blender, as the real picker would on return.
        shadowOf(blender).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imgUrl", file.getAbsolutePath()));
    }

    @Test
    public void blendsTwoPickedPhotosIntoASavedJpeg() throws Exception {
        PhotoBlender blender = Robolectric.buildActivity(PhotoBlender.class).setup().get();
        pick(blender, R.id.btn_first_photo, Color.RED);
        pick(blender, R.id.btn_second_photo, Color.BLUE);
        ((SeekBar) blender.findViewById(R.id.sb_blend)).setProgress(50);

        blender.findViewById(R.id.btn_save_blend).performClick();

        Intent share = shadowOf(blender).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        // The saved file's path is read from the data URI of the share intent.
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(share.getDataString()).getPath());
        int pixel = saved.getPixel(20, 20);
        // Red 255 blended half-and-half with blue gives about 127 in each channel; the 100 to 155
        // range allows for rounding and JPEG error.
        assertTrue(Color.red(pixel) > 100 && Color.red(pixel) < 155);
        assertTrue(Color.blue(pixel) > 100 && Color.blue(pixel) < 155);
    }

    @Test
    public void sliderAtZeroKeepsTheFirstPhotoAndSavingNeedsTwoPhotos() throws Exception {
        PhotoBlender blender = Robolectric.buildActivity(PhotoBlender.class).setup().get();
        pick(blender, R.id.btn_first_photo, Color.RED);
        // With one photo, saving starts nothing and shows the pick_two_photos toast instead.
        blender.findViewById(R.id.btn_save_blend).performClick();
        assertNull(shadowOf(blender).getNextStartedActivity());
        assertEquals(blender.getString(R.string.pick_two_photos), ShadowToast.getTextOfLatestToast());

        pick(blender, R.id.btn_second_photo, Color.BLUE);
        ((SeekBar) blender.findViewById(R.id.sb_blend)).setProgress(0);
        // Calls blend() directly, so no JPEG loss applies; at 0 the result must be exactly the
        // first photo's red.
        assertEquals(Color.RED, blender.blend().getPixel(20, 20));
    }
}
