/*
 * Starts CutCutActivity with the path of a written 2400x2400 picture and checks that its working
 * bitmap is decoded at a reduced size chosen against the screen size, not at full resolution.
 */
package app.editor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorlalin.photocut.focus.CutCutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import host.BackgroundHost;
import host.Pictures;

/** The cut screen's decode of the picked photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSegmentationRunnableTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPhotoMuchLargerThanTheScreenIsDecodedAtAFractionOfItsSize() throws Exception {
        // At 2400 px the picture is far larger than the test screen, so a downsample factor must
        // be chosen.
        File photo = Pictures.write(Pictures.figure(2400, 2400), folder.newFile("large.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutCutActivity.class).putExtra("path", photo.getAbsolutePath());
        CutCutActivity cut = Robolectric.buildActivity(CutCutActivity.class, intent).setup().get();
        // Polls until the bitmap appears, because it may not be set yet when setup returns.
        BackgroundHost.waitFor(() -> cut.workingBitmap != null);
        // The screen is 320 x 470: a quarter of 2400 still covers it, an eighth would not.
        assertEquals(600, cut.workingBitmap.getWidth());
    }
}
