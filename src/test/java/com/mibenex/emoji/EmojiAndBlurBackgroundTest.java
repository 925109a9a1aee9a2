/*
 * Drives the emoji-background and blur-background screens from the home screen to a saved JPEG
 * under Robolectric. setUp draws four coloured discs and writes each as a full picture and a
 * preview into a served folder, starts a ContentServer on that folder and writes a 400x300 figure
 * photo. tearDown closes the server and clears the static bitmaps and flags that the screens
 * share. Each test reaches its screen through throughHome, then confirmSave or save pushes the
 * result through the confirm dialog towards the share screen.
 */
package com.mibenex.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.gallery.pro.GlobalAppData;
import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.Act_First;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.lorlalin.photocut.focus.CutCutActivity;

import host.BackgroundHost;
import host.ContentServer;
import host.Pictures;
import host.RenderScriptBlur;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.ui.PicsViewApp;

/**
 * Native graphics mode makes Canvas drawing and getPixel work on real pixels, which every colour
 * check here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RenderScriptBlur.AllocationShadow.class, RenderScriptBlur.BlurShadow.class})
public class EmojiAndBlurBackgroundTest {
    /** The colours of host.Pictures' figure and backdrop, and of the served emoji pictures. */
    private static final int PERSON = Color.rgb(40, 30, 90), BACKDROP = Color.rgb(235, 235, 235);
    // Index i is served as emoji_(i+1).png, so EMOJI[1] is emoji_2.png and EMOJI[2] is
    // emoji_3.png, the file one test deletes from the server.
    private static final int[] EMOJI = {Color.rgb(250, 200, 0), Color.rgb(230, 40, 40), Color.rgb(0, 150, 0), Color.rgb(0, 90, 200)};

    // Holds the served tree and the photo; JUnit deletes it after each test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Storage access and an online network are set before any screen is built; one test goes
        // offline and back online.
        BackgroundHost.grantStorage();
        BackgroundHost.online();
        File served = folder.newFolder("served");
        for (int i = 0; i < EMOJI.length; i++) {
            // Each emoji is an opaque disc of radius 96 centred in a 200x200 bitmap, so the middle
            // pixel is exactly its colour, which is what middle() is compared against.
            Bitmap emoji = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColor(EMOJI[i]);
            new Canvas(emoji).drawCircle(100, 100, 96, paint);
            Pictures.write(emoji, new File(served, "emoji/emoji_" + (i + 1) + ".png"));
            // The same bitmap goes to the full path and to the preview path, so the list and the
            // chosen emoji show the same colour.
            Pictures.write(emoji, new File(served, "emoji/preview/emoji_" + (i + 1) + ".png"));
        }
        server = new ContentServer(served).configure();
        photo = Pictures.write(Pictures.figure(400, 300), folder.newFile("photo.png"));
    }

    @After
    public void tearDown() {
        // The static fields and the Glide singleton outlive the activities, so they are reset here
        // or the next test would start with this test's bitmaps and retouch flag.
        server.close();
        System.clearProperty("content.url");
        System.clearProperty("pixabay.url");
        Act_First.foregroundBitmap = null;
        GlobalAppData.cutBitmap = null;
        GlobalAppData.isRetouch = false;
        Glide.tearDown();
    }

    /** Home's button, the picker's result, the person cut out, then the screen home starts. */
    private <T extends Activity> T throughHome(int button, int request, Class<T> screen) throws Exception {
        Act_First home = Robolectric.buildActivity(Act_First.class).setup().get();
        // The button must start the picker for a result; its request code is checked against what
        // the caller passes.
        home.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(request, pick.requestCode);
        // The picker's answer carries the photo's path in the imgUrl extra, the only data the home
        // screen receives.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getPath()));
        // Home starts the next screen only after its own work on the photo, so the test polls
        // rather than reading the queue at once.
        BackgroundHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Started intents stay queued after the home activity is dropped, so they are cleared to
        // keep later peeks, such as the one in save, from finding this intent.
        shadowOf(home).clearNextStartedActivities();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View frame = activity.findViewById(R.id.main_frame);
        // Returning only once the main frame is laid out at height 240 lets callers read the shown
        // bitmaps without racing the layout.
        BackgroundHost.waitFor(() -> frame.getHeight() == 240);
        return activity;
    }

    // Assumes the view is an ImageView holding a BitmapDrawable; any other drawable throws a
    // ClassCastException, which middle() guards against.
    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** The colour in the middle of the shown picture; 0 while a load has cleared it. */
    private static int middle(View view) {
        // 0 is transparent black, which no opaque EMOJI colour equals, so a wait on middle() keeps
        // polling while the view is empty.
        if (!(((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = shown(view);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean close(int colour, int expected) {
        // Each channel must be within 29: a pixel (60, 40, 100) is close to PERSON (40, 30, 90),
        // since the differences 20, 10 and 10 are all below 30.
        return Math.abs(Color.red(colour) - Color.red(expected)) < 30 && Math.abs(Color.green(colour) - Color.green(expected)) < 30
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 30;
    }

    /** Saves through the confirm dialog and returns the JPEG the share screen is opened with. */
    private static void confirmSave(Activity screen) {
        screen.findViewById(R.id.btnSave).performClick();
        // The left button of the latest dialog is the one that goes ahead with the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
    }

    private static Bitmap save(Activity screen) throws Exception {
        confirmSave(screen);
        // Saving ends by starting the share screen, so its intent is awaited and its data path
        // must name a .jpg file before it is decoded.
        BackgroundHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getData().getPath().endsWith(".jpg"));
        return BitmapFactory.decodeFile(share.getData().getPath());
    }

    private static void tapEmoji(EmojiBackgroundActivity screen, int index) {
        // index is a child position of the list, so the list must have laid out that many children
        // first.
        screen.emojiList.getChildAt(index).findViewById(R.id.view_list_item_video_click).performClick();
    }

    @Test
    public void emojiBackgroundShowsTheBlurredPhotoThePersonAndTheChosenEmojiAndSavesAJpeg() throws Exception {
        // The emoji button must start the picker with request code 2040.
        EmojiBackgroundActivity screen = throughHome(R.id.emojibg, 2040, EmojiBackgroundActivity.class);
        Bitmap blurred = shown(screen.blurView);
        // The pixel sits a little left of a third of the width, near the figure's edge; its red
        // must lie between 60 and 215, i.e. 20 away from both PERSON and BACKDROP, which only a
        // mixture of the two gives.
        int edge = blurred.getPixel(blurred.getWidth() / 3 - 4, blurred.getHeight() / 2);
        assertTrue(Color.red(edge) > Color.red(PERSON) + 20 && Color.red(edge) < Color.red(BACKDROP) - 20);
        // The person layer shows the very bitmap held in Act_First.foregroundBitmap, not a copy of
        // it.
        assertSame(Act_First.foregroundBitmap, shown(screen.cutPhotoView));

        BackgroundHost.waitFor(() -> screen.emojiList != null && screen.emojiList.getChildCount() == EMOJI.length);
        tapEmoji(screen, 1);
        BackgroundHost.waitFor(() -> middle(screen.emojiView) == EMOJI[1]);
        // Choosing an emoji leaves the downloaded file in the app's emoji-background folder, which
        // the offline test later depends on.
        assertTrue(new File(PicsViewApp.getEmojiBackgroundDir(screen), "emoji_2.png").isFile());

        Bitmap jpeg = save(screen);
        // Comparing "WxH" strings shows both sizes in a single failure message.
        assertEquals(screen.sourceBitmap.getWidth() + "x" + screen.sourceBitmap.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());
        // The three points are in source-photo coordinates: the figure, the chosen emoji and a
        // backdrop corner.
        assertTrue(close(jpeg.getPixel(160, 200), PERSON));
        assertTrue(close(jpeg.getPixel(80, 120), EMOJI[1]));
        assertTrue(close(jpeg.getPixel(10, 10), BACKDROP));
    }

    @Test
    public void anEmojiNotYetDownloadedNeedsTheNetworkAndADownloadedOneDoesNot() throws Exception {
        EmojiBackgroundActivity screen = throughHome(R.id.emojibg, 2040, EmojiBackgroundActivity.class);
        BackgroundHost.waitFor(() -> screen.emojiList != null && screen.emojiList.getChildCount() == EMOJI.length);
        tapEmoji(screen, 0);
        // Emoji 0 is downloaded here, while online, so it is on disk before the network goes away.
        BackgroundHost.waitFor(() -> middle(screen.emojiView) == EMOJI[0]);

        BackgroundHost.offline();
        tapEmoji(screen, 3);
        // Emoji 3 was never downloaded, so going offline gives the warning toast.
        assertEquals("Please check your internet connection !!!", ShadowToast.getTextOfLatestToast());
        // Clearing the view makes middle() return 0, so the wait below proves emoji 0 was shown
        // again from disk without the network.
        screen.emojiView.setImageDrawable(null);
        tapEmoji(screen, 0);
        BackgroundHost.waitFor(() -> middle(screen.emojiView) == EMOJI[0]);

        // Online, but the server no longer has it: the same warning once the download fails.
        BackgroundHost.online();
        // Index 2 is served as emoji_3.png, so this tap asks for a file the server no longer has.
        new File(folder.getRoot(), "served/emoji/emoji_3.png").delete();
        tapEmoji(screen, 2);
        // The count of 2 includes the offline toast shown earlier.
        BackgroundHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Please check your internet connection !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.downloadDialog.isShowing());
        // A failed download leaves the dialog closed and the emoji chosen before it still shown.
        assertEquals(EMOJI[0], middle(screen.emojiView));
    }

    @Test
    public void aSaveThatCannotBeWrittenIsReportedOnBothScreensAndNothingIsShared() throws Exception {
        // Both screens are built through the same home flow, so they share the photo and the
        // static foreground bitmap.
        Activity[] screens = {throughHome(R.id.emojibg, 2040, EmojiBackgroundActivity.class), throughHome(R.id.blurdslr, 2030, BlurBackgroundActivity.class)};
        // A file stands where the pictures' folder would be.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + screens[0].getString(R.string.address_file));
        // Deleting first makes createNewFile return true even if something already stands at that
        // path.
        pictures.delete();
        assertTrue(pictures.createNewFile());
        for (Activity screen : screens) {
            BackgroundHost.saveFails(screen, () -> confirmSave(screen));
        }
        // A full disk: each JPEG opens but cannot be written, and is not left behind.
        pictures.delete();
        // fullDisk gets a freshly deleted path, so it starts from an empty place.
        Pictures.fullDisk(pictures);
        for (Activity screen : screens) {
            BackgroundHost.saveFails(screen, () -> confirmSave(screen));
        }
        // Both screens tried one save, and the count is expected to be FULL_DISK_MILLIS minus one
        // per screen.
        assertEquals(Pictures.FULL_DISK_MILLIS - screens.length, pictures.list().length);
    }

    @Test
    public void blurAtItsLowestLevelShowsThePhotoAndDraggingUpToTheHighestBlursItThenSavesAJpeg() throws Exception {
        // The blur button must start the picker with request code 2030.
        BlurBackgroundActivity screen = throughHome(R.id.blurdslr, 2030, BlurBackgroundActivity.class);
        SeekBar slider = screen.findViewById(R.id.sketchValue);
        // A press and release at x 0 sets the slider to its lowest level.
        touch(slider, MotionEvent.ACTION_DOWN, 0);
        touch(slider, MotionEvent.ACTION_UP, 0);
        // At that level the blur view shows the source bitmap itself, so an untouched backdrop
        // pixel is exactly BACKDROP.
        assertSame(screen.sourceBitmap, shown(screen.blurView));
        assertEquals(BACKDROP, shown(screen.blurView).getPixel(128, 150));

        // The drag goes to cutView, not to the slider; x runs 13, 26, ... 312, which is 24 move
        // events, and the label must read 100 before the release.
        touch(screen.cutView, MotionEvent.ACTION_DOWN, 0);
        for (int x = 13; x <= 13 * 24; x += 13) {
            touch(screen.cutView, MotionEvent.ACTION_MOVE, x);
        }
        assertEquals("100", ((TextView) screen.findViewById(R.id.textForSB)).getText().toString());
        // The release is sent at the last move position, after which the slider must be at 25.
        touch(screen.cutView, MotionEvent.ACTION_UP, 13 * 24);
        assertEquals(25, slider.getProgress());
        Bitmap blurred = shown(screen.blurView);
        // Red below 215 at a backdrop point means the blur has mixed the darker figure into it.
        assertTrue(Color.red(blurred.getPixel(256, 300)) < Color.red(BACKDROP) - 20);

        Bitmap jpeg = save(screen);
        assertEquals(screen.snapshot.getWidth() + "x" + screen.snapshot.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());
        assertTrue(close(jpeg.getPixel(160, 200), PERSON));
        // The two points are a factor of 2.5 apart on both axes (100 to 250, 150 to 375), matching
        // a saved picture that is the snapshot at the scale the test expects.
        assertTrue(close(jpeg.getPixel(100, 150), blurred.getPixel(250, 375)));
    }

    @Test
    public void onBothScreensTheRetouchedCutOutReplacesThePersonAndBackAsksBeforeLeaving() throws Exception {
        Activity[] screens = {throughHome(R.id.emojibg, 2040, EmojiBackgroundActivity.class), throughHome(R.id.blurdslr, 2030, BlurBackgroundActivity.class)};
        for (Activity screen : screens) {
            // Retouch must set GlobalAppData.isRetouch and open CutCutActivity for result code
            // 202020 with the original photo's path.
            screen.findViewById(R.id.btn_retouch).performClick();
            ShadowActivity.IntentForResult retouch = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(CutCutActivity.class.getName(), retouch.intent.getComponent().getClassName());
            assertEquals(202020, retouch.requestCode);
            assertEquals(photo.getPath(), retouch.intent.getStringExtra("path"));
            assertTrue(GlobalAppData.isRetouch);
            // The result intent is empty, so the screen has to read the new cut-out from
            // GlobalAppData.cutBitmap, which the test fills before replying.
            GlobalAppData.cutBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            shadowOf(screen).receiveResult(retouch.intent, Activity.RESULT_OK, new Intent());
            // The retouched bitmap becomes Act_First.foregroundBitmap and the shown cut-out, both
            // the same instance.
            assertSame(GlobalAppData.cutBitmap, Act_First.foregroundBitmap);
            assertSame(GlobalAppData.cutBitmap, shown(screen.findViewById(R.id.img_cutPhoto)));

            screen.onBackPressed();
            // The right button keeps the screen open; the left one, in the second dialog, finishes
            // it.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is fixed at 10 and meta state at 0; only x and the action vary between calls.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        // The event is handed back to MotionEvent's pool once dispatched, so it must not be used
        // afterwards.
        event.recycle();
    }
}
