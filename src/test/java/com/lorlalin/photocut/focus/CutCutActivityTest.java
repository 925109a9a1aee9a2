/*
 * Drives the cut-out screen through Robolectric with real graphics, on a generated figure picture.
 * It reads pixel alpha in the shown bitmap, the saved PNG or GlobalAppData.cutBitmap to follow
 * erase, restore, undo and redo. GlobalAppData.isBG_Remove picks the ending: TRUE saves a PNG and
 * opens the share screen, FALSE hands the cut-out back as the result. Loading and saving run off
 * the main thread, so open and waitFor poll while idling the main looper.
 */
package com.lorlalin.photocut.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bramerel.gallery.pro.GlobalAppData;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;

import host.Pictures;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.After;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutCutActivityTest {
    /**
     * Each test gets a fresh folder for its source pictures.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * GlobalAppData holds static state, so both fields are reset after every test;
     * doneOnARetouchHandsTheCutOutBack relies on isBG_Remove being FALSE.
     */
    @After
    public void resetSharedState() {
        GlobalAppData.isBG_Remove = Boolean.FALSE;
        GlobalAppData.cutBitmap = null;
    }

    @Test
    public void cutsOutThePersonErasesUndoesRedoesRestoresAndSavesAPngToShare() throws Exception {
        // With TRUE the button reads "Save" and the flow ends on the share screen, not on a
        // returned result.
        GlobalAppData.isBG_Remove = Boolean.TRUE;
        File photo = Pictures.write(Pictures.figure(400, 200), folder.newFile("person.jpg"));
        CutCutActivity cut = open(photo);
        assertEquals("Save", text(cut, R.id.txt_save));
        // After the automatic cut, the corner (5,5) is transparent and the point (200,130) inside
        // the figure is opaque.
        assertEquals(0, alpha(shown(cut), 5, 5));
        assertEquals(255, alpha(shown(cut), 200, 130));

        cut.findViewById(R.id.lin_Erase).performClick();
        // Erasing along row 130 from x 140 to 260 covers (200,130), which turns transparent.
        stroke(cut, 140, 260, 130);
        assertEquals(0, alpha(shown(cut), 200, 130));
        cut.findViewById(R.id.btn_undo).performClick();
        assertEquals(255, alpha(shown(cut), 200, 130));
        cut.findViewById(R.id.btn_redo).performClick();
        assertEquals(0, alpha(shown(cut), 200, 130));

        cut.findViewById(R.id.lin_Restore).performClick();
        // A short restore stroke at x 145–146 brings back the original photo pixel, checked
        // against the decoded file and not against a fixed colour.
        stroke(cut, 145, 146, 130);
        assertEquals(BitmapFactory.decodeFile(photo.getPath()).getPixel(145, 130), shown(cut).getPixel(145, 130));

        cut.findViewById(R.id.btn_save).performClick();
        // The right dialog button backs out without starting any activity; the left one confirms
        // the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertNull(shadowOf(cut).peekNextStartedActivity());
        cut.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // The save is written in the background, so the test waits for the share intent.
        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);

        Intent share = shadowOf(cut).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // In the PNG, (250,130) is still erased, (145,130) restored and (200,60), untouched by any
        // stroke, opaque.
        assertEquals(0, alpha(png, 5, 5));
        assertEquals(0, alpha(png, 250, 130));
        assertEquals(255, alpha(png, 145, 130));
        assertEquals(255, alpha(png, 200, 60));
    }

    @Test
    public void aSaveThatCannotBeWrittenShowsTheErrorInsteadOfSharing() throws Exception {
        GlobalAppData.isBG_Remove = Boolean.TRUE;
        // A file stands where the save folder belongs, so the PNG cannot be written.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        assertTrue(new File(dcim, "PicsView_Files").createNewFile());
        CutCutActivity cut = open(Pictures.write(Pictures.figure(400, 200), folder.newFile("person.jpg")));
        cut.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // Waits for either outcome, so a wrong share fails on the assertions below and not on the
        // timeout.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(cut).peekNextStartedActivity() != null);

        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cut).getNextStartedActivity());
        assertFalse(cut.isFinishing());
    }

    @Test
    public void undoKeepsThirtyStepsAndANewStrokeDropsWhatCouldBeRedone() throws Exception {
        CutCutActivity cut = open(Pictures.write(Pictures.figure(400, 200), folder.newFile("person.png")));
        cut.findViewById(R.id.lin_Erase).performClick();
        // 31 strokes against a 30-step cap, so the undo counter stops at "30".
        for (int i = 0; i < 31; i++) {
            stroke(cut, 140, 260, 130);
        }
        assertEquals("30", text(cut, R.id.tv_undo));
        // 31 clicks against at most 30 stored steps; afterwards the undo label is empty, the
        // button disabled and (200,130) opaque again.
        for (int i = 0; i < 31; i++) {
            cut.findViewById(R.id.btn_undo).performClick();
        }
        assertEquals("", text(cut, R.id.tv_undo));
        assertFalse(cut.findViewById(R.id.btn_undo).isEnabled());
        assertEquals("30", text(cut, R.id.tv_redo));
        assertEquals(255, alpha(shown(cut), 200, 130));

        cut.findViewById(R.id.btn_redo).performClick();
        // One redo moves a step back to undo: redo drops from 30 to 29.
        assertEquals("29", text(cut, R.id.tv_redo));
        stroke(cut, 140, 260, 130);
        // A new stroke discards every redo step, and the undo count becomes 2: the redone step
        // plus the new stroke.
        assertEquals("", text(cut, R.id.tv_redo));
        assertFalse(cut.findViewById(R.id.btn_redo).isEnabled());
        assertEquals("2", text(cut, R.id.tv_undo));
    }

    @Test
    public void doneOnARetouchHandsTheCutOutBack() throws Exception {
        CutCutActivity cut = open(Pictures.write(Pictures.figure(400, 200), folder.newFile("person.jpg")));
        // isBG_Remove is FALSE here (reset after each test), so the button reads "Done".
        assertEquals("Done", text(cut, R.id.txt_save));
        cut.findViewById(R.id.lin_Erase).performClick();
        stroke(cut, 140, 260, 130);

        cut.findViewById(R.id.btn_save).performClick();
        // Done finishes with RESULT_OK, starts nothing and leaves the erased cut-out in
        // GlobalAppData.cutBitmap.
        waitFor(cut::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        assertNull(shadowOf(cut).getNextStartedActivity());
        Bitmap result = GlobalAppData.cutBitmap;
        assertEquals(0, alpha(result, 5, 5));
        assertEquals(0, alpha(result, 200, 130));
        assertEquals(255, alpha(result, 200, 60));
    }

    @Test
    public void aFileThatIsNoPictureShowsTheFailureAndCancels() throws Exception {
        File notes = folder.newFile("notes.jpg");
        // A text file with a .jpg name cannot be decoded, so the screen shows a toast and finishes
        // with RESULT_CANCELED.
        try (FileWriter writer = new FileWriter(notes)) {
            writer.write("not a picture");
        }
        CutCutActivity cut = open(notes);

        assertTrue(cut.isFinishing());
        assertEquals("Image may be corrupted", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
    }

    private static CutCutActivity open(File photo) throws InterruptedException {
        // The screen reads the picture path from the "path" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutCutActivity.class).putExtra("path", photo.getAbsolutePath());
        CutCutActivity cut = Robolectric.buildActivity(CutCutActivity.class, intent).setup().get();
        // Loading runs in the background; it ends either with workingBitmap set or with the
        // activity finishing on a failed decode.
        waitFor(() -> cut.workingBitmap != null || cut.isFinishing());
        return cut;
    }

    /** Drags one finger so that the brush, drawn above the finger, runs along picture row y from x1 to x2. */
    private static void stroke(CutCutActivity cut, float x1, float x2, float y) {
        float zoom = cut.imageView.getCurrentZoom();
        PointF shift = cut.imageView.getTransForm();
        // Picture coordinates become screen coordinates as p * zoom + shift, plus brushYOffset on
        // y; e.g. zoom 2, shift.y 10 and brushYOffset 50 put row 130 at 130*2+10+50 = 320.
        float screenY = y * zoom + shift.y + cut.brushYOffset;
        touch(cut, MotionEvent.ACTION_DOWN, x1 * zoom + shift.x, screenY);
        // Five moves at quarter steps give a continuous path; from 140 to 260 they land at 140,
        // 170, 200, 230 and 260.
        for (int i = 0; i <= 4; i++) {
            touch(cut, MotionEvent.ACTION_MOVE, (x1 + (x2 - x1) * i / 4) * zoom + shift.x, screenY);
        }
        touch(cut, MotionEvent.ACTION_UP, x2 * zoom + shift.x, screenY);
    }

    private static void touch(CutCutActivity cut, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; metaState is 0.
        cut.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap shown(CutCutActivity cut) {
        return ((BitmapDrawable) cut.imageView.getDrawable()).getBitmap();
    }

    private static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    private static String text(CutCutActivity cut, int id) {
        return ((TextView) cut.findViewById(id)).getText().toString();
    }

    /**
     * Polls every 10 ms for up to 10 seconds; idling the main looper runs whatever the background
     * work has posted back, which a plain sleep would never do.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
