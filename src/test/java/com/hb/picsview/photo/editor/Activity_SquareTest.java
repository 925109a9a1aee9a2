/*
 * Exercises the square editor, Activity_Square, from a background photo given in the "path" extra.
 * Cut-out persons come from the gallery picker, stickers come from disk or the content server, and
 * text comes from Activity_Text. The background can be swapped through the offline picker, and
 * saving writes a JPEG that Activity_Share and Activity_Creation then show. Helpers open the
 * editor with storage granted, collect the StickerView children of editorBottomPanel in child
 * order, count pixels near a colour, and send touches in panel coordinates. Static flags of
 * PicsViewApp are shared with the app, so they are set before actions or checked after them.
 */
package com.hb.picsview.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.lorlalin.paste.text.Activity_Text;
import com.meltadex.PixabayMainActivity_Offline;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.ui.PicsViewApp;
import host.BackgroundHost;
import host.ContentServer;
import host.Pictures;
import lib.editor.sticker.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_SquareTest {
    /**
     * PERSON is the colour Pictures.figure draws its figure in. YELLOW is what the fourth colour
     * of the text maker must leave in the saved JPEG.
     */
    private static final int GREEN = Color.rgb(30, 160, 60), RED = Color.rgb(220, 20, 20), PERSON = Color.rgb(40, 30, 90), YELLOW = Color.rgb(255, 193, 7);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clear() {
        // Removes any server URLs a test configured so the next test starts without them.
        System.clearProperty("content.url");
        System.clearProperty("pixabay.url");
    }

    private static Bitmap plain(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor sets every pixel including alpha, so passing Color.TRANSPARENT yields a fully
        // clear canvas to draw a sticker on.
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Returns only direct StickerView children, in child order. The tests rely on that order:
     * index 0 is the person, 1 the downloaded sticker, 2 the text.
     */
    private static List<StickerView> stickers(Activity_Square square) {
        List<StickerView> stickers = new ArrayList<>();
        for (int i = 0; i < square.editorBottomPanel.getChildCount(); i++) {
            if (square.editorBottomPanel.getChildAt(i) instanceof StickerView) {
                stickers.add((StickerView) square.editorBottomPanel.getChildAt(i));
            }
        }
        return stickers;
    }

    /**
     * Counts pixels whose red, green and blue each lie within 39 of the colour, ignoring alpha, to
     * allow for JPEG noise. For example (60,150,70) counts as GREEN (30,160,60), since the
     * differences are 30, 10 and 10.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    private static ActivityController<Activity_Square> open(File background) {
        // No text sticker left waiting from elsewhere.
        PicsViewApp.isLoading = false;
        // grantStorage returns the Context the intent is built from. setup() runs the editor
        // through create, start and resume before it is returned.
        Intent start = new Intent(BackgroundHost.grantStorage(), Activity_Square.class).putExtra("path", background.getAbsolutePath()).setData(Uri.parse("not"));
        return Robolectric.buildActivity(Activity_Square.class, start).setup();
    }

    private static void pickPerson(Activity_Square square, File person) throws InterruptedException {
        square.findViewById(R.id.btncutcut).performClick();
        Intent pick = shadowOf(square).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), pick.getComponent().getClassName());
        // The picker answers through the "imgUrl" extra with the person file's path.
        shadowOf(square).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", person.getAbsolutePath()));
        // The cut-out is made asynchronously, so the helper waits until exactly one sticker exists
        // and has been laid out.
        BackgroundHost.waitFor(() -> stickers(square).size() == 1 && stickers(square).get(0).getWidth() > 0);
    }

    private static void touch(Activity_Square square, int action, float x, float y) {
        int[] at = new int[2];
        // Converts panel coordinates to window coordinates, so the event goes through the
        // activity's own touch dispatch as a real finger would.
        square.editorBottomPanel.getLocationInWindow(at);
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    @Test
    public void offlineTheDownloadedStickersAndTheSavedBackgroundsAreOffered() throws Exception {
        BackgroundHost.offline();
        Pictures.write(plain(40, 40, RED), new File(PicsViewApp.getStickerDir(BackgroundHost.grantStorage()), "heart.png"));
        Activity_Square square = open(Pictures.write(plain(160, 200, GREEN), folder.newFile("background.jpg"))).get();
        // The two frame heights fit the photo's aspect ratio on a 320-wide frame: 200×320/160 =
        // 400 here, and 160×320/320 = 160 after the wide photo replaces it.
        assertEquals(400, square.photoFrame.getLayoutParams().height);

        square.findViewById(R.id.img_editor_sticker).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewDialog);
        // Offline, the grid lists only what is already in the sticker folder: the single
        // heart.png.
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgStickerItem).performClick();
        assertEquals(1, stickers(square).size());

        // The Background button asks the offline picker; its answer replaces the photo.
        square.findViewById(R.id.img_editor_background).performClick();
        // This path also sets PicsViewApp.isAdReady, and the result handler clears it again.
        Intent pick = shadowOf(square).getNextStartedActivity();
        assertEquals(PixabayMainActivity_Offline.class.getName(), pick.getComponent().getClassName());
        assertTrue(PicsViewApp.isAdReady);
        File wide = Pictures.write(plain(320, 160, RED), folder.newFile("wide.jpg"));
        // The offline picker answers through the "path" extra, not "imgUrl".
        shadowOf(square).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", wide.getAbsolutePath()));
        assertEquals(160, square.photoFrame.getLayoutParams().height);
        assertTrue(!PicsViewApp.isAdReady);
    }

    @Test
    public void aPickedFileThatIsNoPictureAsksForAnother() throws Exception {
        Activity_Square square = open(Pictures.write(plain(160, 200, GREEN), folder.newFile("background.jpg"))).get();
        square.findViewById(R.id.btncutcut).performClick();
        Intent pick = shadowOf(square).getNextStartedActivity();
        // newFile creates an empty file, which cannot be decoded. The editor must toast, add no
        // sticker and close its loading dialog.
        shadowOf(square).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", folder.newFile("notes.jpg").getAbsolutePath()));
        assertEquals(square.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers(square).size());
        assertTrue(!square.loadingDialog.isShowing());
    }

    @Test
    public void aSaveThatCannotBeWrittenShowsTheErrorInsteadOfSharing() throws Exception {
        // A file stands where the save folder belongs, so the JPEG cannot be written.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // The assertion makes sure a plain file really takes the folder's name, so the save cannot
        // create the folder.
        assertTrue(new File(dcim, "PicsView_Files").createNewFile());
        Activity_Square square = open(Pictures.write(plain(160, 200, GREEN), folder.newFile("background.jpg"))).get();
        // Saving before the background has decoded would not exercise the write, so the test waits
        // for the drawable first.
        BackgroundHost.waitFor(() -> square.photoImage.getDrawable() != null);
        square.findViewById(R.id.btnSave).performClick();
        // btn_left is the YES button of the save confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // Waits for either outcome, so a wrong share fails on the assertions below rather than on
        // a timeout.
        BackgroundHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(square).peekNextStartedActivity() != null);
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(square).getNextStartedActivity());
    }

    @Test
    public void aTouchedCutOutShowsItsAdjustmentsMovesAndIsDeletedByItsHandle() throws Exception {
        Activity_Square square = open(Pictures.write(plain(160, 200, GREEN), folder.newFile("background.jpg"))).get();
        pickPerson(square, Pictures.write(Pictures.figure(60, 90), folder.newFile("person.png")));
        StickerView person = stickers(square).get(0);
        RectF content = person.getContentRect();
        // Down, move and up at the sticker's centre drag it 30 px right. The drag also selects it,
        // which makes it focusable and shows the photoeffect panel.
        touch(square, MotionEvent.ACTION_DOWN, content.centerX(), content.centerY());
        touch(square, MotionEvent.ACTION_MOVE, content.centerX() + 30, content.centerY());
        touch(square, MotionEvent.ACTION_UP, content.centerX() + 30, content.centerY());
        assertTrue(person.isFocusable());
        assertEquals(View.VISIBLE, square.findViewById(R.id.photoeffect).getVisibility());
        // The centre must have followed the finger to within half a pixel.
        assertEquals(content.centerX() + 30, person.getContentRect().centerX(), 0.5f);

        // Applying the adjustments deselects the sticker and brings the main buttons back.
        square.findViewById(R.id.Apply_final_filter).performClick();
        assertTrue(!person.isFocusable());
        assertEquals(View.VISIBLE, square.findViewById(R.id.linMainButtons).getVisibility());

        content = person.getContentRect();
        // A tap selects the sticker again, so that a press on its top-left corner, where the
        // delete handle is, removes it.
        touch(square, MotionEvent.ACTION_DOWN, content.centerX(), content.centerY());
        touch(square, MotionEvent.ACTION_UP, content.centerX(), content.centerY());
        touch(square, MotionEvent.ACTION_DOWN, content.left, content.top);
        assertEquals(0, stickers(square).size());
    }

    @Test
    public void aPersonAStickerAndATextOnTheBackgroundAreSavedAsOneJpegAndShared() throws Exception {
        BackgroundHost.grantStorage();
        BackgroundHost.online();
        File served = folder.newFolder("served");
        // A sticker whose top-left quarter is red, the rest transparent.
        Bitmap sticker = plain(100, 100, Color.TRANSPARENT);
        new Canvas(sticker).drawBitmap(plain(50, 50, RED), 0, 0, null);
        // The content server serves this file under Sticker/, so the stickers dialog can download
        // it.
        Pictures.write(sticker, new File(served, "Sticker/sticker_2.png"));
        File background = Pictures.write(plain(160, 200, GREEN), folder.newFile("background.jpg"));
        File person = Pictures.write(Pictures.figure(60, 90), folder.newFile("person.png"));
        try (ContentServer server = new ContentServer(served).configure()) {
            ActivityController<Activity_Square> controller = open(background);
            Activity_Square square = controller.get();
            BackgroundHost.waitFor(() -> square.photoImage.getDrawable() != null);

            // The person: picked from the gallery, cut out, placed as a sticker.
            pickPerson(square, person);

            // A sticker from the content server.
            square.findViewById(R.id.img_editor_sticker).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView grid = dialog.findViewById(R.id.gridViewDialog);
            BackgroundHost.waitFor(() -> grid.getAdapter() != null);
            // Three entries come from the server listing. Tapping the second one downloads
            // sticker_2.png into the sticker folder, adds it and closes the dialog.
            assertEquals(3, grid.getAdapter().getCount());
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgStickerItem).performClick();
            BackgroundHost.waitFor(() -> stickers(square).size() == 2);
            assertTrue(new File(PicsViewApp.getStickerDir(square), "sticker_2.png").isFile());
            assertTrue(!dialog.isShowing());

            // A text sticker from the text maker.
            square.findViewById(R.id.img_editor_text).performClick();
            Intent textIntent = shadowOf(square).getNextStartedActivity();
            assertEquals(Activity_Text.class.getName(), textIntent.getComponent().getClassName());
            // The text maker is built from the exact intent the editor started, so it receives
            // whatever extras the editor passed.
            Activity_Text text = Robolectric.buildActivity(Activity_Text.class, textIntent).setup().get();
            ((EditText) text.findViewById(R.id.edit_text)).setText("Hello");
            ((LinearLayout) text.findViewById(R.id.lin_colors)).getChildAt(3).performClick();
            text.findViewById(R.id.btn_done).performClick();
            assertTrue(text.isFinishing());
            // The editor adds the finished text sticker only when it resumes, so the controller is
            // cycled through pause and resume.
            controller.pause().resume();
            BackgroundHost.waitFor(() -> stickers(square).get(2).getWidth() > 0);
            assertEquals(3, stickers(square).size());

            // Save: YES in the confirmation, then the share screen opens on the JPEG.
            square.findViewById(R.id.btnSave).performClick();
            // YES in the save confirmation starts the save, which runs in the background until the
            // share screen is started.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
            BackgroundHost.waitFor(() -> shadowOf(square).peekNextStartedActivity() != null);
            Intent share = shadowOf(square).getNextStartedActivity();
            assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
            assertTrue(share.getDataString().endsWith(".jpg"));
            // The share data is a plain file path, so it can be decoded directly.
            Bitmap saved = BitmapFactory.decodeFile(share.getDataString());
            // Comparing sizes as one "WxH" string makes a failure show both dimensions at once.
            assertEquals(square.resultBitmap.getWidth() + "x" + square.resultBitmap.getHeight(), saved.getWidth() + "x" + saved.getHeight());
            // The green background must still cover more than half the picture. The person, the
            // red quarter of the sticker and the yellow text must each leave visible pixels on top
            // of it.
            assertTrue(count(saved, GREEN) > saved.getWidth() * saved.getHeight() / 2);
            assertTrue(count(saved, PERSON) > 500);
            assertTrue(count(saved, RED) > 500);
            assertTrue(count(saved, YELLOW) > 50);

            // "My creations" lists it.
            GridView creations = Robolectric.buildActivity(Activity_Creation.class).setup().get().findViewById(R.id.grid_creations);
            // The creations grid's first item is the saved path itself.
            assertEquals(share.getDataString(), creations.getAdapter().getItem(0));
        }
    }
}
