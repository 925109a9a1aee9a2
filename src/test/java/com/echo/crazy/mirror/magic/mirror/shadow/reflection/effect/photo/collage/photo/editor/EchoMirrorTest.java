/*
 * Exercises the mirror-collage flow end to end: the template grid, the editor that places a picked
 * person's cut-out in several copies over a template background, the background strip, retouching,
 * flipping, saving, and the pinch-and-drag zoom. Each test starts with storage granted and a
 * folder of preview and background pictures, which a ContentServer serves while it is open; each
 * test sets online or offline itself. Background work is awaited with BackgroundHost.waitFor.
 * Pictures are compared by colour with a tolerance because they pass through scaling and JPEG, and
 * static app state a test changes is put back in tearDown.
 */
package com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.gallery.pro.GlobalAppData;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.lorlalin.photocut.focus.CutCutActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.ui.PicsViewApp;
import host.BackgroundHost;
import host.ContentServer;
import host.Pictures;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EchoMirrorTest {
    /**
     * Any two of these colours differ by far more than 40 in at least one channel, so isNear never
     * confuses them.
     */
    private static final int TEAL = Color.rgb(0, 150, 136);
    private static final int ORANGE = Color.rgb(250, 140, 0);
    private static final int RED = Color.rgb(200, 30, 30);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root folder that the ContentServer serves in the tests that open one.
     */
    private File served;

    @Before
    public void setUp() throws Exception {
        BackgroundHost.grantStorage();
        served = folder.newFolder("served");
        // Template 1 is teal and template 2 orange, each with a small preview and a 200x300
        // background; the number in the name is the one the downloaded template keeps in the
        // mirror folder.
        Pictures.write(solid(TEAL, 40, 60), new File(served, "echo_mirror/preview/1.jpg"));
        Pictures.write(solid(TEAL, 200, 300), new File(served, "echo_mirror/bg/1.jpg"));
        Pictures.write(solid(ORANGE, 40, 60), new File(served, "echo_mirror/preview/2.jpg"));
        Pictures.write(solid(ORANGE, 200, 300), new File(served, "echo_mirror/bg/2.jpg"));
    }

    @After
    public void tearDown() {
        // System properties outlive the test, so both address properties are cleared for the next
        // one.
        System.clearProperty("content.url");
        System.clearProperty("pixabay.url");
        // These statics outlast a test, so they go back to their starting values here.
        GlobalAppData.cutBitmap = null;
        GlobalAppData.isRetouch = Boolean.FALSE;
        PicsViewApp.defaultText = "";
    }

    @Test
    public void aServedTemplateOpensTheEditorWhereThePickedPersonIsMirroredArrangedSavedAndShared() throws Exception {
        // The network must read as online before the grid is built; offline, it lists only
        // templates already in the mirror folder.
        BackgroundHost.online();
        Intent opened;
        // The server is needed only until the editor's start is seen; from then on the editor
        // works from the template path carried in the intent.
        try (ContentServer server = new ContentServer(served).configure()) {
            ACT_Echo_GRID grid = Robolectric.buildActivity(ACT_Echo_GRID.class).setup().get();
            // Two children means both served previews have become cells.
            BackgroundHost.waitFor(() -> grid.gridView.getChildCount() == 2);
            grid.gridView.getChildAt(0).findViewById(R.id.imgStickerItem).performClick();
            // Peeking leaves the intent queued so that the next line can take it.
            BackgroundHost.waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null);
            opened = shadowOf(grid).getNextStartedActivity();
        }
        File template = new File(PicsViewApp.getEcchoMirrorDir(RuntimeEnvironment.getApplication()), "1.jpg");
        assertEquals(ACT_echo_mirror.class.getName(), opened.getComponent().getClassName());
        // The template is handed over by its path in the app's mirror folder, under the PhotoFrame
        // extra, keeping the served name 1.jpg.
        assertEquals(template.getAbsolutePath(), opened.getStringExtra("PhotoFrame"));

        ACT_echo_mirror editor = Robolectric.buildActivity(ACT_echo_mirror.class, opened).setup().get();
        // Waits for the template background to show before the person is picked.
        BackgroundHost.waitFor(() -> editor.bgImage.getDrawable() != null);
        pick(editor, person());
        // croppedBitmap becomes non-null once the picked photo has been cut out, and every view
        // sampled below is filled from it.
        BackgroundHost.waitFor(() -> editor.croppedBitmap != null);
        Bitmap shown = shownIn(editor.imagef17_1Image);
        // The first copy shows scaledBitmap itself, not a copy of it.
        assertSame(editor.scaledBitmap, shown);
        // A clear corner shows the backdrop was cut away. Sampling a third of the way down finds
        // the red arm at this copy's left edge and the figure's own colour at its right.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        int row = shown.getHeight() / 3;
        assertNear(RED, shown.getPixel(1, row));
        assertNear(Color.rgb(40, 30, 90), shown.getPixel(shown.getWidth() - 2, row));
        // This copy faces the other way, so the arm's red shows at its right edge.
        Bitmap facing = shownIn(editor.img_series_9_4Image);
        assertNear(RED, facing.getPixel(facing.getWidth() - 2, row));

        // ditto_img_2 and mirror_img_9 select two arrangements; each shows its own layer and hides
        // the other's, and the two captures of the zoom layout must differ.
        editor.findViewById(R.id.ditto_img_2).performClick();
        assertEquals(View.VISIBLE, editor.frame11Layout.getVisibility());
        Bitmap repeated = ACT_echo_mirror.captureZoomLayout(editor);
        editor.findViewById(R.id.mirror_img_9).performClick();
        assertEquals(View.INVISIBLE, editor.frame11Layout.getVisibility());
        assertEquals(View.VISIBLE, editor.seriesBack4Layout.getVisibility());
        Bitmap mirrored = ACT_echo_mirror.captureZoomLayout(editor);
        assertFalse(repeated.sameAs(mirrored));

        // Save asks for confirmation first; the positive button starts the write, and the share
        // screen is then started with the saved file's URI.
        editor.findViewById(R.id.imgbtn_save1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BackgroundHost.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getData().getPath());
        // Saved pictures go into PicsView_Files under the public DCIM folder, with a .jpg ending.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG is as wide as crop_rel1 and its corner is the teal template. The bottom-right
        // of img_series_9_1Image, read at that view's own left and top, shows the figure, so the
        // file keeps the copies at their laid-out positions.
        assertEquals(editor.findViewById(R.id.crop_rel1).getWidth(), jpeg.getWidth());
        assertNear(TEAL, jpeg.getPixel(2, 2));
        ImageView copy = editor.img_series_9_1Image;
        assertNear(Color.rgb(40, 30, 90), jpeg.getPixel(copy.getLeft() + copy.getWidth() - 3, copy.getTop() + copy.getHeight() - 3));
    }

    @Test
    public void offlineTheGridListsTheDownloadedTemplatesOrItsEmptyText() throws Exception {
        // offline() empties the active network's capabilities, so the screens find no connection.
        offline();
        ACT_Echo_GRID empty = Robolectric.buildActivity(ACT_Echo_GRID.class).setup().get();
        // With no template in the mirror folder, the empty text shows and the grid has no items.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_Festival).getVisibility());
        assertEquals(0, empty.gridView.getAdapter().getCount());

        // A template written straight into the mirror folder counts as already downloaded; a
        // freshly built grid lists it and hides the empty text.
        File template = Pictures.write(solid(ORANGE, 200, 300), new File(PicsViewApp.getEcchoMirrorDir(RuntimeEnvironment.getApplication()), "2.jpg"));
        ACT_Echo_GRID grid = Robolectric.buildActivity(ACT_Echo_GRID.class).setup().get();
        assertEquals(View.GONE, grid.findViewById(R.id.txt_Festival).getVisibility());
        BackgroundHost.waitFor(() -> grid.gridView.getChildCount() == 1);
        grid.gridView.getChildAt(0).findViewById(R.id.imgStickerItem).performClick();
        // The tap hands over that local path with no download.
        assertEquals(template.getAbsolutePath(), shadowOf(grid).getNextStartedActivity().getStringExtra("PhotoFrame"));
    }

    @Test
    public void offlineTheEditorOffersTheDownloadedBackgroundsButNoPhotoPick() throws Exception {
        offline();
        Pictures.write(solid(ORANGE, 200, 300), new File(PicsViewApp.getEcchoMirrorDir(RuntimeEnvironment.getApplication()), "2.jpg"));
        // A bare intent carries no PhotoFrame extra.
        ACT_echo_mirror editor = Robolectric.buildActivity(ACT_echo_mirror.class, new Intent()).setup().get();
        // Offline, the strip holds only the one background found in the mirror folder.
        assertEquals(1, editor.festivalAdapter.getItemCount());
        editor.findViewById(R.id.imgbtn_background).performClick();
        BackgroundHost.waitFor(() -> editor.festivalRecycler.findViewHolderForAdapterPosition(0) != null);
        editor.festivalRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_list_item_video_click).performClick();
        // Choosing the cell repaints the zoom layout's corner orange.
        BackgroundHost.waitFor(() -> isNear(ORANGE, ACT_echo_mirror.captureZoomLayout(editor).getPixel(2, 2)));

        // pulsator normally starts the photo pick; offline it starts nothing and shows the
        // connection toast instead.
        editor.findViewById(R.id.pulsator).performClick();
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertEquals("Please Check Internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineTheBackgroundStripDownloadsATemplateAndShowsIt() throws Exception {
        BackgroundHost.online();
        try (ContentServer server = new ContentServer(served).configure()) {
            ACT_echo_mirror editor = Robolectric.buildActivity(ACT_echo_mirror.class, new Intent()).setup().get();
            // The adapter is filled only after the served list arrives, so it is awaited.
            BackgroundHost.waitFor(() -> editor.festivalAdapter != null);
            // Both served backgrounds are listed even though none is on the device yet.
            assertEquals(2, editor.festivalAdapter.getItemCount());
            editor.findViewById(R.id.imgbtn_background).performClick();
            assertEquals(View.VISIBLE, editor.backgroundBar.getVisibility());
            BackgroundHost.waitFor(() -> editor.festivalRecycler.findViewHolderForAdapterPosition(1) != null);
            View cell = editor.festivalRecycler.findViewHolderForAdapterPosition(1).itemView;
            // img_dowenoad marks a background that is not yet on the device. After the tap, the
            // file appears in the mirror folder, the layout turns orange, and the mark goes away.
            assertEquals(View.VISIBLE, cell.findViewById(R.id.img_dowenoad).getVisibility());
            cell.findViewById(R.id.view_list_item_video_click).performClick();
            BackgroundHost.waitFor(() -> isNear(ORANGE, ACT_echo_mirror.captureZoomLayout(editor).getPixel(2, 2)));
            assertTrue(new File(PicsViewApp.getEcchoMirrorDir(editor), "2.jpg").isFile());
            BackgroundHost.waitFor(() -> editor.festivalRecycler.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.img_dowenoad).getVisibility() == View.GONE);
        }
    }

    @Test
    public void aRetouchedCutOutReplacesTheCopiesAndFlipTurnsThemAround() throws Exception {
        BackgroundHost.online();
        ACT_echo_mirror editor = Robolectric.buildActivity(ACT_echo_mirror.class, new Intent()).setup().get();
        // retouchButton stays hidden until a photo has been picked and cut.
        assertEquals(View.INVISIBLE, editor.retouchButton.getVisibility());
        File photo = person();
        pick(editor, photo);
        BackgroundHost.waitFor(() -> editor.croppedBitmap != null);

        editor.retouchButton.performClick();
        // Retouching starts CutCutActivity for a result with the original photo's path and sets
        // GlobalAppData.isRetouch. The new cut-out is then read from GlobalAppData.cutBitmap, not
        // from the returned intent.
        ShadowActivity.IntentForResult retouch = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CutCutActivity.class.getName(), retouch.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), retouch.intent.getStringExtra("path"));
        assertEquals(Boolean.TRUE, GlobalAppData.isRetouch);
        // A 100x50 red strip whose left 20 px are painted black with a default Paint, so both the
        // 2:1 shape and the orientation can be checked.
        Bitmap retouched = solid(RED, 100, 50);
        new Canvas(retouched).drawRect(0, 0, 20, 50, new Paint());
        GlobalAppData.cutBitmap = retouched;
        shadowOf(editor).receiveResult(retouch.intent, Activity.RESULT_OK, new Intent());
        Bitmap shown = shownIn(editor.frame1_1Image);
        // The copy keeps the 2:1 shape within 0.1, with black at its top-left.
        assertEquals(2.0, shown.getWidth() / (double) shown.getHeight(), 0.1);
        assertNear(Color.BLACK, shown.getPixel(1, 1));

        // Flip mirrors the copies horizontally: black moves to the right of frame1_1Image and red
        // to its left, while img_series_9_4Image, which faced the other way, now has black at its
        // left.
        editor.findViewById(R.id.imgbtn_flip).performClick();
        Bitmap flipped = shownIn(editor.frame1_1Image);
        assertNear(RED, flipped.getPixel(1, 1));
        assertNear(Color.BLACK, flipped.getPixel(flipped.getWidth() - 2, 1));
        assertNear(Color.BLACK, shownIn(editor.img_series_9_4Image).getPixel(1, 1));
    }

    @Test
    public void aPickedFileThatIsNoPictureAsksForAnother() throws Exception {
        BackgroundHost.online();
        ACT_echo_mirror editor = Robolectric.buildActivity(ACT_echo_mirror.class, new Intent()).setup().get();
        // An empty file with a .jpg name cannot be decoded, so the editor asks for another picture
        // instead of showing it.
        File notAPicture = folder.newFile("notes.jpg");
        pick(editor, notAPicture);
        assertEquals(editor.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatCannotWriteShowsTheErrorAndNoShareScreen() throws Exception {
        BackgroundHost.online();
        ACT_echo_mirror editor = Robolectric.buildActivity(ACT_echo_mirror.class, new Intent()).setup().get();
        // A plain file where the save folder belongs keeps that folder from being created.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsView_Files");
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        // Confirms a save through its dialog; BackgroundHost.saveFails runs this for each failing
        // case.
        Runnable save = () -> {
            editor.findViewById(R.id.imgbtn_save1).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        };
        BackgroundHost.saveFails(editor, save);
        // A full disk: the JPEG opens but cannot be written, and is not left behind.
        blocker.delete();
        Pictures.fullDisk(blocker);
        BackgroundHost.saveFails(editor, save);
        assertEquals(Pictures.FULL_DISK_MILLIS - 1, blocker.list().length);
    }

    @Test
    public void aPinchZoomsWithoutMovingThePictureAndThenOneFingerDragsIt() {
        BackgroundHost.online();
        ACT_echo_mirror editor = Robolectric.buildActivity(ACT_echo_mirror.class, new Intent()).setup().get();
        // The pinch must zoom without shifting the layout. The one-finger drag after it moves the
        // layout by 360 - 300 = 60 px, and a second pinch leaves that offset unchanged.
        pinch(editor);
        assertTrue(editor.zoomScale > 1.0f);
        editor.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 400));
        editor.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 360, 400));
        editor.onTouchEvent(touch(MotionEvent.ACTION_UP, 360, 400));
        assertEquals(60f, editor.zoomLayout.getTranslationX(), 0f);
        pinch(editor);
        assertEquals(60f, editor.zoomLayout.getTranslationX(), 0f);
    }

    @Test
    public void theZoomViewLaysChildrenAtItsCornerAndATapReachesAChildWhereItIsDrawn() {
        // Built directly with the application context, outside any activity.
        ACT_Echo_zoom zoom = new ACT_Echo_zoom(RuntimeEnvironment.getApplication(), 400, 400);
        View child = new View(zoom.getContext());
        child.setBackgroundColor(RED);
        boolean[] touched = {false};
        child.setOnTouchListener((v, event) -> touched[0] = true);
        View hidden = new View(zoom.getContext());
        hidden.setVisibility(View.INVISIBLE);
        zoom.addView(child, new ViewGroup.LayoutParams(100, 100));
        zoom.addView(hidden, new ViewGroup.LayoutParams(60, 40));
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        zoom.measure(size, size);
        // The view is laid out at 50,70 in its parent, yet the child sits at 0,0 inside it. The
        // invisible child is still measured, so it has its 60 px width as soon as it is shown.
        zoom.layout(50, 70, 450, 470);
        assertEquals(0, child.getLeft());
        assertEquals(0, child.getTop());
        hidden.setVisibility(View.VISIBLE);
        assertEquals(60, hidden.getWidth());

        // Dragged 300 px right; drawing keeps the content's left edge within 300 px of the right edge.
        zoom.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // A 300 px drag to the right, from x 300 down to x 600 moved.
        zoom.dispatchTouchEvent(MotionEvent.obtain(1000, 1010, MotionEvent.ACTION_MOVE, 600, 300, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(1000, 1020, MotionEvent.ACTION_UP, 600, 300, 0));
        Bitmap shown = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        zoom.draw(new Canvas(shown));
        // Red at (150, 50) is the child as drawn after the drag. A new gesture (new down time)
        // tapping that same point must reach the child's listener, so touches are mapped by where
        // content is drawn, not where it is laid out.
        assertNear(RED, shown.getPixel(150, 50));
        zoom.dispatchTouchEvent(MotionEvent.obtain(5000, 5000, MotionEvent.ACTION_DOWN, 150, 50, 0));
        assertTrue(touched[0]);
    }

    private static void pinch(ACT_echo_mirror editor) {
        editor.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 400));
        // ACTION_POINTER_DOWN with index 1 in the pointer bits adds the second finger at x 500.
        editor.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 500, 400));
        // The fingers start 200 px apart (x 300 and 500) and each moves 40 px outward per step.
        // After five steps they are at 100 and 700, 600 px apart, so the zoom scale must grow past
        // 1.
        for (int step = 1; step <= 5; step++) {
            editor.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300 - 40 * step, 400, 500 + 40 * step, 400));
        }
        // The second finger lifts first, then the first finger, ending the gesture.
        editor.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400, 700, 400));
        editor.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 400));
    }

    /** A touch event with one finger per x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Halving drops an odd trailing value, and pointer ids run from 0 in argument order.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        // Down time 0, with the current uptime as event time. After the pointer arrays come meta
        // and button state 0, x and y precision 1, and device id, edge flags, source and flags all
        // 0.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, fingers.length, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void offline() {
        // An empty NetworkCapabilities on the active network has no internet capability or
        // transport, so a capability-based check reads offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    private static Bitmap solid(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** A person on a light backdrop with a red arm on the left, so a mirrored copy tells apart. */
    private File person() throws Exception {
        // The red block spans x 60 to 100 and y 150 to 250 of the 300x400 picture.
        Bitmap bitmap = Pictures.figure(300, 400);
        Paint red = new Paint();
        red.setColor(RED);
        new Canvas(bitmap).drawRect(60, 150, 100, 250, red);
        return Pictures.write(bitmap, folder.newFile("person.png"));
    }

    private static void pick(ACT_echo_mirror editor, File photo) {
        // pulsator starts PhotoSelectionActivity for a result with request code 2020. The picker
        // never runs; its answer is fed straight back with the path under imgUrl.
        editor.findViewById(R.id.pulsator).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(editor).getNextStartedActivityForResult();
        // Robolectric queues the same start as a plain started activity too. Taking it here keeps
        // later getNextStartedActivity and peek calls from seeing the picker instead of the share
        // or cut screen.
        shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), pickIntent.intent.getComponent().getClassName());
        assertEquals(2020, pickIntent.requestCode);
        shadowOf(editor).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getPath()));
    }

    private static Bitmap shownIn(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean isNear(int expected, int actual) {
        // Red, green and blue must each differ by under 40, and alpha is ignored. For example,
        // teal (0,150,136) against (20,170,110) passes, but against (0,150,90) it fails on blue by
        // 46.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertNear(int expected, int actual) {
        // The message prints both colours as eight hex digits, alpha first, to show which channel
        // drifted.
        assertTrue(String.format("expected #%08x, was #%08x", expected, actual), isNear(expected, actual));
    }
}
