/*
 * Tests the photo-frame flow: a selection screen starts the picker, a grid lists a downloaded
 * catalogue, and an editor lays a frame over the user's photo, edits it and saves a JPEG. serve
 * writes frame templates and previews for four catalogues and a sticker into a folder that a
 * ContentServer serves, and writes a two-colour photo whose halves show whether it has been
 * flipped. Grids can be started directly with gridIntent, and the editor directly with a frame
 * path and photo path. Other tests cover the failure paths: a save that cannot be written, offline
 * listing from disk, a file that is no image, and refused storage permission.
 */
package com.pelrira.photo.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.hb.picsview.photo.editor.Act_SelectPhotoFrame;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.lorlalin.paste.text.Activity_Text;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

import app.ads.ui.PicsViewApp;
import app.photoframe.CollageImageView;
import host.BackgroundHost;
import host.ContentServer;
import host.Pictures;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import lib.editor.sticker.view.StickerView;

/**
 * Native graphics mode makes the pixel checks on frames, photos and saved JPEGs read real drawn
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameTest {
    /**
     * The frame border colour, matched exactly on shown bitmaps and through near() on JPEGs.
     */
    private static final int GREEN = Color.rgb(0, 160, 0);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept as a field so a test can compare a downloaded frame byte for byte with its served
     * original.
     */
    private File served;
    private ContentServer server;
    private File photo;

    @Before
    public void serve() throws Exception {
        BackgroundHost.grantStorage();
        BackgroundHost.online();
        served = folder.newFolder("served");
        // Catalogue files at the addresses of the app's dripart/*.json: the template and its Show preview.
        Pictures.write(frame(), new File(served, "PhotoFrame/Use/frame_1.png"));
        Pictures.write(frame(), new File(served, "CrazyEffect/Use/effect_1.webp"));
        Pictures.write(frame(), new File(served, "PhotoLab/Use/lab_1.webp"));
        Pictures.write(frame(), new File(served, "Typography/Use/typo_1.webp"));
        for (String show : new String[]{"PhotoFrame/Show/frame_1.jpg", "CrazyEffect/Show/effect_1.jpg", "PhotoLab/Show/lab_1.jpg", "Typography/Show/typo_1.jpg"}) {
            // The Show previews are small 30x30 figures; only whether they are downloaded is
            // checked, not their colour.
            Pictures.write(Pictures.figure(30, 30), new File(served, show));
        }
        // A plain 100x10 yellow strip; its download into the sticker folder is what is checked.
        Bitmap sticker = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.YELLOW);
        Pictures.write(sticker, new File(served, "Sticker/sticker_1.png"));
        server = new ContentServer(served).configure();
        // The user's photo: red left half, blue right half.
        Bitmap halves = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The rectangle covers x 0 to 100 of the 200-pixel width, so pixel (10, 50) reads red
        // unflipped and blue once flipped.
        new Canvas(halves).drawRect(0, 0, 100, 100, red);
        photo = Pictures.write(halves, folder.newFile("photo.png"));
    }

    @After
    public void stop() {
        // The server is closed and the two properties cleared so the next test starts without
        // them.
        server.close();
        System.clearProperty("content.url");
        System.clearProperty("pixabay.url");
    }

    /** A square frame: a green border around a transparent window. */
    private static Bitmap frame() {
        // The border is 30 pixels wide: clearing 30..170 leaves a 140x140 transparent window, so
        // (5, 100) is on the border.
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        frame.eraseColor(GREEN);
        Paint clear = new Paint();
        clear.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        new Canvas(frame).drawRect(30, 30, 170, 170, clear);
        return frame;
    }

    private Intent gridIntent(Class<?> grid) {
        // Grid screens read the photo path from GalleryPhotoPath and pass it on to the editor, so
        // grids can be started without the selection screen.
        return new Intent(RuntimeEnvironment.getApplication(), grid).putExtra("GalleryPhotoPath", photo.getAbsolutePath());
    }

    /** Waits for the grid's first row and taps it. */
    private static void tapFirst(GridView grid) throws Exception {
        // Grid rows appear only after the adapter fills, so the first child is awaited before it
        // is tapped.
        BackgroundHost.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.imgStickerItem).performClick();
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        // Screens start the editor or share screen asynchronously, so the queue is polled before
        // the intent is taken.
        BackgroundHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean near(int pixel, int colour) {
        // Each channel must be within 39, wide enough for JPEG loss: a saved pixel (10, 20, 230)
        // is near BLUE, since the differences 10, 20 and 25 are all below 40.
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
    }

    @Test
    public void photoFrameListsTheCatalogueDownloadsTheFrameAndOpensItOverThePhoto() throws Exception {
        Act_SelectPhotoFrame select = Robolectric.buildActivity(Act_SelectPhotoFrame.class).setup().get();
        select.findViewById(R.id.btn_photo_frame).performClick();
        // The frame button must start PhotoSelectionActivity for a result; answering with imgUrl
        // makes the selection screen start the frame grid.
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectionActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getAbsolutePath()));
        Intent gridIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(ACT_PHOTO_FRAME_GRID.class.getName(), gridIntent.getComponent().getClassName());

        ACT_PHOTO_FRAME_GRID grid = Robolectric.buildActivity(ACT_PHOTO_FRAME_GRID.class, gridIntent).setup().get();
        BackgroundHost.waitFor(() -> grid.photoFrameAdapter != null);
        // Only frame_1 is served, so the catalogue must yield exactly one item.
        assertEquals(1, grid.gridView.getAdapter().getCount());
        tapFirst(grid.gridView);
        Intent editorIntent = nextStarted(grid);
        File frame = new File(PicsViewApp.getPhotoFrameDir(grid), "frame_1.png");
        // Tapping downloads the template into the photo-frame folder and passes that local path,
        // not the served address, to the editor.
        assertEquals(frame.getAbsolutePath(), editorIntent.getStringExtra("PhotoFrame"));
        assertEquals(photo.getAbsolutePath(), editorIntent.getStringExtra("GalleryPhotoPath"));
        // The downloaded file must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(served, "PhotoFrame/Use/frame_1.png").toPath()), Files.readAllBytes(frame.toPath()));
        assertTrue(new File(PicsViewApp.getPhotoFrameShowDir(grid), "frame_1.jpg").isFile());

        ACT_PHOTO_FRAME_EDIT_PHOTO editor = Robolectric.buildActivity(ACT_PHOTO_FRAME_EDIT_PHOTO.class, editorIntent).setup().get();
        BackgroundHost.waitFor(() -> editor.editorLayer.getChildCount() > 0);
        // The editor is ready once its layer holds a CollageImageView.
        assertTrue(editor.editorLayer.getChildAt(0) instanceof CollageImageView);
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_img_gpu_a)).getDrawable()).getBitmap();
        assertEquals(GREEN, shown.getPixel(5, 100));
        // sourceBitmap is static; the photo is still unflipped here, so its left side is red.
        assertEquals(Color.RED, ACT_PHOTO_FRAME_EDIT_PHOTO.sourceBitmap.getPixel(10, 50));
    }

    @Test
    public void theEditorAppliesAFilterAFlipAStickerAndATextAndSavesAJpeg() throws Exception {
        File frame = Pictures.write(frame(), folder.newFile("frame.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_PHOTO_FRAME_EDIT_PHOTO.class)
                .putExtra("PhotoFrame", frame.getAbsolutePath()).putExtra("GalleryPhotoPath", photo.getAbsolutePath());
        // The controller is kept so the editor can later be paused and resumed after the text
        // screen.
        ActivityController<ACT_PHOTO_FRAME_EDIT_PHOTO> controller = Robolectric.buildActivity(ACT_PHOTO_FRAME_EDIT_PHOTO.class, intent).setup();
        ACT_PHOTO_FRAME_EDIT_PHOTO editor = controller.get();
        BackgroundHost.waitFor(() -> editor.editorLayer.getChildCount() > 0);

        // Filter strip: the 20th thumbnail is GRAYSCALE.
        editor.findViewById(R.id.editor_gpu_filter).performClick();
        BackgroundHost.waitFor(() -> editor.toolRecycler.getAdapter() != null);
        // The list only creates holders for laid-out rows, so position 19 is scrolled to and
        // awaited before it is tapped.
        editor.toolRecycler.scrollToPosition(19);
        BackgroundHost.waitFor(() -> editor.toolRecycler.findViewHolderForAdapterPosition(19) != null);
        editor.toolRecycler.findViewHolderForAdapterPosition(19).itemView.performClick();
        assertTrue(editor.filterEffectList instanceof GPUImageGrayscaleFilter);

        editor.findViewById(R.id.editor_adjustment).performClick();
        // After the adjustment tool, (10, 50) reads blue, i.e. the photo has been mirrored left to
        // right.
        assertEquals(Color.BLUE, ACT_PHOTO_FRAME_EDIT_PHOTO.sourceBitmap.getPixel(10, 50));

        // Stickers dialog: the catalogue sticker is downloaded and placed.
        editor.findViewById(R.id.editor_stickers).performClick();
        BackgroundHost.waitFor(() -> editor.stickerListAdapter != null);
        // The row view comes straight from the adapter with the grid as parent rather than from
        // the laid-out grid.
        editor.stickerListAdapter.getView(0, null, editor.stickerGrid).findViewById(R.id.imgStickerItem).performClick();
        // Two children are expected once the catalogue sticker is placed, and the dialog must have
        // closed.
        BackgroundHost.waitFor(() -> ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildCount() == 2);
        assertTrue(new File(PicsViewApp.getStickerDir(editor), "sticker_1.png").isFile());
        assertFalse(editor.stickerDialog.isShowing());

        // Text: Activity_Text renders it; back in the editor it becomes a sticker.
        editor.findViewById(R.id.editor_text).performClick();
        Intent textIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Text.class.getName(), textIntent.getComponent().getClassName());
        Activity_Text text = Robolectric.buildActivity(Activity_Text.class, textIntent).setup().get();
        ((EditText) text.findViewById(R.id.edit_text)).setText("Hi");
        text.findViewById(R.id.btn_done).performClick();
        // The text comes back without an activity result, so the editor is paused and resumed to
        // run its resume step, after which a third child holds the rendered text bitmap.
        controller.pause().resume();
        assertEquals(3, ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildCount());
        assertNotNull(((StickerView) ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildAt(2)).stickerBitmap);

        // Captured before saving, so the saved JPEG's size can be checked against it.
        Bitmap capture = editor.captureEditorBitmap();
        editor.findViewById(R.id.img_Save).performClick();
        // The left button of the confirm dialog goes ahead with the save.
        editor.confirmDialog.leftButton.performClick();
        Intent share = nextStarted(editor);
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getDataString());
        assertTrue(saved.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath(), options);
        // The decoder reports the real format, so a PNG that only carries a .jpg name would fail
        // here.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(capture.getWidth() + "x" + capture.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        // The frame's border over the flipped photo (blue left, red right); the stickers sit in the middle band.
        int w = picture.getWidth();
        // The row sits a quarter of the width below the middle; for a 400x400 picture that is y =
        // 200 + 100 = 300.
        int y = picture.getHeight() / 2 + w / 4;
        // x at a twentieth of the width falls in the frame's border, which covers the outer 15
        // percent of the frame.
        assertTrue(near(picture.getPixel(w / 20, picture.getHeight() / 2), GREEN));
        // At 30 and 70 percent of the width the flipped photo reads blue then red.
        assertTrue(near(picture.getPixel(w * 3 / 10, y), Color.BLUE));
        assertTrue(near(picture.getPixel(w * 7 / 10, y), Color.RED));
    }

    @Test
    public void aSaveThatCannotWriteShowsTheErrorAndNoShareScreen() throws Exception {
        File frame = Pictures.write(frame(), folder.newFile("frame.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_PHOTO_FRAME_EDIT_PHOTO.class)
                .putExtra("PhotoFrame", frame.getAbsolutePath()).putExtra("GalleryPhotoPath", photo.getAbsolutePath());
        ACT_PHOTO_FRAME_EDIT_PHOTO editor = Robolectric.buildActivity(ACT_PHOTO_FRAME_EDIT_PHOTO.class, intent).setup().get();
        BackgroundHost.waitFor(() -> editor.editorLayer.getChildCount() > 0);
        // A plain file at the PicsView_Files path stops that folder from being created; its parent
        // is made first so createNewFile can succeed.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files");
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        Runnable save = () -> {
            editor.findViewById(R.id.img_Save).performClick();
            editor.confirmDialog.leftButton.performClick();
        };
        // The same Runnable is used for both failure cases, so each performs the same save steps.
        BackgroundHost.saveFails(editor, save);
        // A full disk: the JPEG opens but cannot be written, and is not left behind.
        blocker.delete();
        Pictures.fullDisk(blocker);
        BackgroundHost.saveFails(editor, save);
        // One editor tried one save, so the count is expected to be FULL_DISK_MILLIS minus one.
        assertEquals(Pictures.FULL_DISK_MILLIS - 1, blocker.list().length);
    }

    @Test
    public void theOtherCataloguesDownloadIntoTheirOwnFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The three other catalogues are checked through one helper with their own template and
        // preview folders.
        check(ACT_CrazyEffect_GRID.class, "effect_1.webp", PicsViewApp.getCrazyEffectDir(app), PicsViewApp.getCrazyEffectShowDir(app), "effect_1.jpg");
        check(ACT_PhotoLab_GRID.class, "lab_1.webp", PicsViewApp.getPhotoLabDir(app), PicsViewApp.getPhotoLabShowDir(app), "lab_1.jpg");
        check(ACT_TypoGraphy_GRID.class, "typo_1.webp", PicsViewApp.getTypographyDir(app), PicsViewApp.getTypographyShowDir(app), "typo_1.jpg");
    }

    private void check(Class<? extends Activity> gridClass, String name, File dir, File showDir, String showName) throws Exception {
        Activity grid = Robolectric.buildActivity(gridClass, gridIntent(gridClass)).setup().get();
        GridView gridView = grid.findViewById(R.id.gridViewDialog);
        // The adapter is set only after the catalogue loads, so it is awaited before the tap.
        BackgroundHost.waitFor(() -> gridView.getAdapter() != null);
        tapFirst(gridView);
        Intent editorIntent = nextStarted(grid);
        // The editor gets the local path in that catalogue's own folder, and both the template and
        // its preview must be on disk.
        assertEquals(new File(dir, name).getAbsolutePath(), editorIntent.getStringExtra("PhotoFrame"));
        assertEquals(photo.getAbsolutePath(), editorIntent.getStringExtra("GalleryPhotoPath"));
        assertTrue(new File(dir, name).isFile());
        assertTrue(new File(showDir, showName).isFile());
        ACT_PHOTO_FRAME_EDIT_PHOTO editor = Robolectric.buildActivity(ACT_PHOTO_FRAME_EDIT_PHOTO.class, editorIntent).setup().get();
        // A non-null originalBitmap shows the downloaded webp template decodes in the editor.
        assertNotNull(editor.originalBitmap);
    }

    @Test
    public void offlineEachGridListsTheFramesAlreadyDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting null capabilities on the active network makes the connection report nothing,
        // while the server itself keeps running.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkCapabilities(
                ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork(), null);
        offline(ACT_PHOTO_FRAME_GRID.class, PicsViewApp.getPhotoFrameShowDir(app), new File(PicsViewApp.getPhotoFrameDir(app), "b.png"));
        offline(ACT_CrazyEffect_GRID.class, PicsViewApp.getCrazyEffectShowDir(app), new File(PicsViewApp.getCrazyEffectDir(app), "b.webp"));
        offline(ACT_PhotoLab_GRID.class, PicsViewApp.getPhotoLabShowDir(app), new File(PicsViewApp.getPhotoLabDir(app), "b.webp"));
        offline(ACT_TypoGraphy_GRID.class, PicsViewApp.getTypographyShowDir(app), new File(PicsViewApp.getTypographyDir(app), "b.webp"));
    }

    private void offline(Class<? extends Activity> gridClass, File showDir, File template) throws Exception {
        // A preview and its template are placed on disk before the grid starts, as if downloaded
        // earlier.
        Pictures.write(Pictures.figure(30, 30), new File(showDir, "b.jpg"));
        Pictures.write(frame(), template);
        Activity grid = Robolectric.buildActivity(gridClass, gridIntent(gridClass)).setup().get();
        GridView gridView = grid.findViewById(R.id.gridViewDialog);
        // The count is read without waiting: offline, the adapter is already set when setup
        // returns, and it lists only what is on disk.
        assertEquals(1, gridView.getAdapter().getCount());
        // Because something is on disk, the no-internet panel stays hidden.
        assertEquals(View.GONE, grid.findViewById(R.id.rel_nointernet).getVisibility());
        tapFirst(gridView);
        // Offline the tap passes the local template path at once, so the intent is read without
        // polling.
        assertEquals(template.getAbsolutePath(), shadowOf(grid).getNextStartedActivity().getStringExtra("PhotoFrame"));
    }

    @Test
    public void aFrameThatIsNoImageShowsTheToast() throws Exception {
        File broken = folder.newFile("broken.png");
        // The file has a .png name but holds text, so decoding the frame fails.
        Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_PHOTO_FRAME_EDIT_PHOTO.class)
                .putExtra("PhotoFrame", broken.getAbsolutePath()).putExtra("GalleryPhotoPath", photo.getAbsolutePath());
        ACT_PHOTO_FRAME_EDIT_PHOTO editor = Robolectric.buildActivity(ACT_PHOTO_FRAME_EDIT_PHOTO.class, intent).setup().get();
        assertEquals("Couldn't handle this image, It has large size!", ShadowToast.getTextOfLatestToast());
        // The editor stays open after showing the toast.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void refusingStorageShowsThePermissionDialogWhoseSettingsButtonOpensTheAppSettings() {
        // Denying the permission makes the typography button ask for it, which Robolectric records
        // as a started intent with the request-permissions action.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Act_SelectPhotoFrame select = Robolectric.buildActivity(Act_SelectPhotoFrame.class).setup().get();
        select.findViewById(R.id.btn_typography).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(select).getNextStartedActivity().getAction());
        // -1 is PackageManager.PERMISSION_DENIED, so this answer reports the refusal back to the
        // screen.
        select.onRequestPermissionsResult(Act_SelectPhotoFrame.REQUEST_STORAGE, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        // The dialog's btnDOES button opens the app's details in Settings, named by a package:
        // URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDOES).performClick();
        Intent settings = shadowOf(select).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + select.getPackageName(), settings.getDataString());
    }
}
