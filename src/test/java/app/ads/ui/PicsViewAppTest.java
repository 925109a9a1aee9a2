/*
 * Checks PicsViewApp's path helpers: download names come from the last path segment, and content
 * folders sit in a hidden .tempZIP folder under the app's PicsViewHB external files dir.
 */
package app.ads.ui;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicsViewAppTest {
    @Test
    public void downloadsAreNamedAfterTheLastPathSegment() throws Exception {
        // The URL overload drops the query, because URL.getPath excludes it.
        assertEquals("pic.png", PicsViewApp.getFileName(new URL("http://host/a/Use/pic.png?x=1")));
        // The String overload keeps everything after the last slash, query included.
        assertEquals("pic.png?x=1", PicsViewApp.getFileName("http://host/a/Use/pic.png?x=1"));
        // With no slash, the whole string is returned.
        assertEquals("plain", PicsViewApp.getFileName("plain"));
    }

    @Test
    public void contentFoldersSitUnderTheHiddenRoot() {
        Context context = RuntimeEnvironment.getApplication();
        File root = new File(context.getExternalFilesDir("PicsViewHB"), ".tempZIP");
        assertEquals(new File(root, "Data/app.txt"), PicsViewApp.getAppTxtFile(context));
        assertEquals(new File(root, "PhotoLab_Show"), PicsViewApp.getPhotoLabShowDir(context));
        assertEquals(new File(root, "TYPOGRAPHY_Show"), PicsViewApp.getTypographyShowDir(context));
    }
}
