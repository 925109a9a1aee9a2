/*
 * Drives the frame editor, the four catalogue grids and Activity_Square against a local server
 * from BackgroundHost.droppingServer, whose downloads every test here expects to fail. Each
 * failure case expects the internet warning toast, no next activity, a closed dialog and no
 * leftover template or preview file. The sticker cases also check that no layer is added and that
 * the sticker dialog stays open. Storage and online state are set before any activity is built,
 * and tearDown stops the server and clears content.url so later tests are unaffected.
 */
package app.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;
import com.pelrira.photo.editor.ACT_CrazyEffect_GRID;
import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;
import com.pelrira.photo.editor.ACT_PHOTO_FRAME_GRID;
import com.pelrira.photo.editor.ACT_PhotoLab_GRID;
import com.pelrira.photo.editor.ACT_TypoGraphy_GRID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import app.ads.ui.PicsViewApp;
import host.BackgroundHost;
import host.Pictures;

/** The frame editor's sticker strip, and the catalogue downloads of the frame grids and sticker dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private File photo;

    @Before
    public void setUp() throws Exception {
        BackgroundHost.grantStorage();
        BackgroundHost.online();
        photo = Pictures.write(Pictures.figure(200, 100), folder.newFile("photo.png"));
        server = BackgroundHost.droppingServer();
        // Points catalogue downloads at the port the server was bound to.
        System.setProperty("content.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        System.clearProperty("content.url");
    }

    /**
     * Writes a 200x200 frame and passes it with the photo; waits until editorLayer has a child
     * before returning.
     */
    private ACT_PHOTO_FRAME_EDIT_PHOTO editor() throws Exception {
        File frame = Pictures.write(Pictures.figure(200, 200), folder.newFile("frame.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_PHOTO_FRAME_EDIT_PHOTO.class)
                .putExtra("PhotoFrame", frame.getAbsolutePath()).putExtra("GalleryPhotoPath", photo.getAbsolutePath());
        ACT_PHOTO_FRAME_EDIT_PHOTO editor = Robolectric.buildActivity(ACT_PHOTO_FRAME_EDIT_PHOTO.class, intent).setup().get();
        BackgroundHost.waitFor(() -> editor.editorLayer.getChildCount() > 0);
        return editor;
    }

    /** Waits for the failure toast or a result, then checks that the toast came, the dialog went and no file stayed. */
    private static void failed(Activity activity, File... files) throws Exception {
        // Either outcome ends the wait, so a download that wrongly succeeds fails at the next
        // assertion instead of timing out.
        BackgroundHost.waitFor(() -> ShadowToast.shownToastCount() > 0 || shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(activity.getString(R.string.internet_warning1), ShadowToast.getTextOfLatestToast());
        // Expects a dialog to have been shown during the download and to be closed afterwards.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both the template and its preview file must be gone, so no partial file is left behind.
        for (File file : files) {
            assertFalse(file.getPath(), file.exists());
        }
    }

    @Test
    public void aStickerTappedInTheToolStripIsAddedToThePhoto() throws Exception {
        ACT_PHOTO_FRAME_EDIT_PHOTO editor = editor();
        // stickerContainer is static, so the count is read before the click instead of assuming
        // zero.
        int layers = ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildCount();
        // Replaces the strip's ids with one drawable, so position 0 is known to exist.
        editor.stickerIds = new int[]{R.drawable.bg};
        editor.findViewById(R.id.editor_sticker).performClick();
        // Waits because the strip is laid out after the click, not during it.
        BackgroundHost.waitFor(() -> editor.toolRecycler.findViewHolderForAdapterPosition(0) != null);
        editor.toolRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(layers + 1, ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildCount());
    }

    @Test
    public void aFrameDownloadThatBreaksOffShowsTheWarningAndKeepsNoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each grid has its own pair of directories: a template file and a .jpg preview for item
        // 1.
        grid(ACT_PHOTO_FRAME_GRID.class, new File(PicsViewApp.getPhotoFrameDir(app), "frame_1.png"), new File(PicsViewApp.getPhotoFrameShowDir(app), "frame_1.jpg"));
        grid(ACT_CrazyEffect_GRID.class, new File(PicsViewApp.getCrazyEffectDir(app), "effect_1.webp"), new File(PicsViewApp.getCrazyEffectShowDir(app), "effect_1.jpg"));
        grid(ACT_PhotoLab_GRID.class, new File(PicsViewApp.getPhotoLabDir(app), "lab_1.webp"), new File(PicsViewApp.getPhotoLabShowDir(app), "lab_1.jpg"));
        grid(ACT_TypoGraphy_GRID.class, new File(PicsViewApp.getTypographyDir(app), "typo_1.webp"), new File(PicsViewApp.getTypographyShowDir(app), "typo_1.jpg"));
    }

    private void grid(Class<? extends Activity> gridClass, File template, File show) throws Exception {
        // Without the reset, a previous grid's toast would end failed()'s wait at once.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), gridClass).putExtra("GalleryPhotoPath", photo.getAbsolutePath());
        Activity grid = Robolectric.buildActivity(gridClass, intent).setup().get();
        GridView gridView = grid.findViewById(R.id.gridViewDialog);
        // Waits for the grid adapter to fill before clicking the first cell.
        BackgroundHost.waitFor(() -> gridView.getChildCount() > 0);
        gridView.getChildAt(0).findViewById(R.id.imgStickerItem).performClick();
        failed(grid, template, show);
    }

    @Test
    public void aStickerDownloadThatBreaksOffShowsTheWarningAndAddsNoSticker() throws Exception {
        File sticker = new File(PicsViewApp.getStickerDir(RuntimeEnvironment.getApplication()), "sticker_1.png");
        ACT_PHOTO_FRAME_EDIT_PHOTO editor = editor();
        int layers = ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildCount();
        editor.findViewById(R.id.editor_stickers).performClick();
        BackgroundHost.waitFor(() -> editor.stickerListAdapter != null);
        // Builds the item view for position 0 directly from the adapter, so no grid layout is
        // needed before the click.
        editor.stickerListAdapter.getView(0, null, editor.stickerGrid).findViewById(R.id.imgStickerItem).performClick();
        failed(editor, sticker);
        // The failed download must not add a sticker layer.
        assertEquals(layers, ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildCount());
        assertTrue(editor.stickerDialog.isShowing());

        ShadowToast.reset();
        // isLoading is static; it is reset so any state left by the editor's failed download does
        // not carry into Activity_Square.
        PicsViewApp.isLoading = false;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Square.class).putExtra("path", photo.getAbsolutePath()).setData(Uri.parse("not"));
        Activity_Square square = Robolectric.buildActivity(Activity_Square.class, start).setup().get();
        square.findViewById(R.id.img_editor_sticker).performClick();
        BackgroundHost.waitFor(() -> square.stickerAdapter != null);
        square.stickerAdapter.getView(0, null, square.stickerGrid).findViewById(R.id.imgStickerItem).performClick();
        // The square editor's sticker dialog must fail the same way and leave no sticker file.
        failed(square, sticker);
        assertTrue(square.stickerDialog.isShowing());
    }
}
