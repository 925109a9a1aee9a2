/*
 * Drives the template flow through Activity_Viewpager, a category's pages with a get-access
 * button, and ActivityInvisible, the editor that stacks a template's bg, the person cut-out, an
 * optional blend mask and top. setUp writes two zipped templates for a local ContentServer and
 * fills PicsViewApp's static catalogue as the home screen would, with nature having a blend layer
 * and city not. Pixels are read through ActivityInvisible.captureMainFrame and compared with a
 * summed-channel tolerance. Background work is awaited by polling while idling the main looper.
 * tearDown resets the static state the editor, the gallery and Glide keep between tests.
 */
package com.landaria.view.viewpager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.gallery.pro.GlobalAppData;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.hb.picsview.photo.editor.Activity_Share;
import com.hb.picsview.photo.editor.R;
import com.lorlalin.photocut.focus.CutCutActivity;

import host.BackgroundHost;
import host.ContentServer;
import host.Pictures;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.ads.ui.PicsViewApp;
import app.util.FilterEngine;
import frames.catalog.ui.FrameCategory;
import frames.catalog.ui.FrameItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {
    private static final int GREEN = Color.rgb(0, 160, 0), BLUE = Color.rgb(0, 0, 200), RED = Color.rgb(220, 0, 0), YELLOW = Color.rgb(240, 220, 0);
    /** The figure of host.Pictures. */
    private static final int PERSON = Color.rgb(40, 30, 90);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private ContentServer server;
    /**
     * Both templates are built in setUp and reused by the tests, which pass them to openEditor or
     * read their zip URLs.
     */
    private FrameItem nature, city;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        ((GlobalAppData) app).createFile();
        // Tests start online, and some switch the network off part way through.
        network(true);
        server = new ContentServer(folder.newFolder("served"));
        nature = template("nature", GREEN, true);
        city = template("city", BLUE, false);
        catalogue(new ArrayList<>(List.of(nature, city)));
    }

    @After
    public void tearDown() {
        server.close();
        // These statics outlive an activity, so a value left here would change the next test's
        // editor.
        Activity_Viewpager.foregroundBitmap = null;
        PicsViewApp.isAdReady = false;
        ActivityInvisible.sketchAlpha = 200;
        GlobalAppData.isRetouch = Boolean.FALSE;
        GlobalAppData.cutBitmap = null;
        // Glide keeps a process-wide instance with caches, and tearing it down keeps one test's
        // images out of the next.
        Glide.tearDown();
    }

    @Test
    public void downloadsATemplateCutsThePersonInBlendsSwitchesTemplateAndSavesAJpegToShare() throws Exception {
        Activity_Viewpager pager = openCategory();
        assertEquals("Nature", ((TextView) pager.findViewById(R.id.text_categoryname)).getText().toString());
        // Both previews have loaded once the middle pixels of the pages give both template
        // colours.
        waitFor(() -> pageColours(pager).equals(Set.of(GREEN, BLUE)));

        pager.findViewById(R.id.get_access_btn).performClick();
        Intent pick = waitForStart(pager, PhotoSelectionActivity.class);
        // Get-access downloads nature.zip, unpacks it under cacheFile/nature and deletes the zip
        // before it asks for a photo.
        assertTrue(new File(PicsViewApp.cacheFile, "nature/bg.webp").isFile());
        assertFalse(new File(PicsViewApp.cacheFile, "nature.zip").exists());

        File photo = Pictures.write(Pictures.figure(300, 400), folder.newFile("person.png"));
        shadowOf(pager).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getPath()));
        // The editor is built from the intent the pager started, so it gets the template path and
        // the picked photo as the pager sends them.
        ActivityInvisible editor = Robolectric.buildActivity(ActivityInvisible.class, waitForStart(pager, ActivityInvisible.class)).setup().get();
        // Background, then the person masked by the blend layer at alpha 200, then the top's band.
        waitFor(() -> close(at(editor, 30, 200), GREEN) && close(at(editor, 160, 410), RED));
        // The person's body shows through the blend layer at alpha 200: mix gives (31,58,70) for
        // PERSON over GREEN.
        assertTrue(close(at(editor, 160, 250), mix(PERSON, GREEN, 200)));

        SeekBar slider = editor.findViewById(R.id.sketchValue);
        // A touch at the far end of the slider sets the blend alpha to 255. After that the mask is
        // opaque and the person shows unmixed.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 1);
        assertEquals(255, Color.alpha(ActivityInvisible.blendMask.getPixel(150, 200)));
        assertTrue(close(at(editor, 160, 250), PERSON));

        chooseTemplate(editor, 1);
        // city has no blend layer, so after the switch the person shows unmixed over the blue
        // background.
        waitFor(() -> close(at(editor, 30, 200), BLUE) && close(at(editor, 160, 250), PERSON) && close(at(editor, 160, 410), RED));
        assertEquals(View.GONE, editor.findViewById(R.id.pip_frame).getVisibility());

        editor.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Intent share = waitForStart(editor, Activity_Share.class);
        Bitmap jpeg = BitmapFactory.decodeFile(share.getData().getPath());
        assertTrue(share.getData().getPath().endsWith(".jpg"));
        // The JPEG keeps the photoBitmap's size and the composed colours.
        assertEquals(editor.photoBitmap.getWidth() + "x" + editor.photoBitmap.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());
        assertTrue(close(jpeg.getPixel(30, 200), BLUE));
        assertTrue(close(jpeg.getPixel(160, 250), PERSON));

        // On a full disk the JPEG opens but cannot be written: the error shows and nothing is shared.
        File pictures = Pictures.fullDisk(new File(Environment.getExternalStorageDirectory(), "DCIM/PicsView_Files"));
        BackgroundHost.saveFails(editor, () -> {
            editor.findViewById(R.id.btnSave).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        });
        assertEquals(Pictures.FULL_DISK_MILLIS, pictures.list().length);
    }

    @Test
    public void aDownloadedTemplateOpensWithoutTheNetworkAndAMissingOneOnlyWarns() throws Exception {
        Activity_Viewpager pager = openCategory();
        // Get-access downloads and unpacks nature while online.
        pager.findViewById(R.id.get_access_btn).performClick();
        waitForStart(pager, PhotoSelectionActivity.class);

        network(false);
        // Offline, the already unpacked nature template still opens the picker.
        pager.findViewById(R.id.get_access_btn).performClick();
        assertEquals(PhotoSelectionActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        pager.viewPager.setCurrentItem(1);
        pager.findViewById(R.id.get_access_btn).performClick();
        // city was never downloaded, so offline it only warns. The idle below lets any start that
        // was queued show up before the check.
        assertEquals(app.getString(R.string.internet_warning), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(shadowOf(pager).getNextStartedActivity());

        // Online, but the server no longer has it: the same warning once the download fails.
        network(true);
        // With the zip gone, the download fails. The test waits for a second toast, and the
        // loading dialog must be closed with nothing started.
        new File(folder.getRoot(), "served/city.zip").delete();
        pager.findViewById(R.id.get_access_btn).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.internet_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(pager.loadingDialog.isShowing());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void aCategoryTheCatalogueDoesNotHaveOpensEmptyAndItsButtonDoesNothing() {
        Intent intent = new Intent(app, Activity_Viewpager.class).putExtra("Cat_ID", "9").putExtra("cat_name", "Space");
        Activity_Viewpager pager = Robolectric.buildActivity(Activity_Viewpager.class, intent).setup().get();
        // Category "9" has no items in itemsByCategory, so no page dots are made and the button
        // finds nothing to open.
        assertEquals(0, pager.dotLayout.getChildCount());
        pager.findViewById(R.id.get_access_btn).performClick();
        idle();
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void aTemplateThatCannotBeDownloadedLeavesTheShownOneAndWarns() throws Exception {
        // openEditor unpacks the template itself, so the editor opens without a download.
        ActivityInvisible editor = openEditor(nature);
        waitFor(() -> close(at(editor, 30, 200), GREEN));
        // Deleting city.zip makes the switch's download fail. The editor warns, closes its dialog
        // and keeps showing the green nature background.
        new File(folder.getRoot(), "served/city.zip").delete();
        chooseTemplate(editor, 1);
        waitFor(() -> app.getString(R.string.internet_warning1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ActivityInvisible.loadingDialog.isShowing());
        idle();
        assertTrue(close(at(editor, 30, 200), GREEN));
    }

    @Test
    public void aPictureThatCannotBeReadAsksForAnother() throws Exception {
        Activity_Viewpager pager = openCategory();
        pager.findViewById(R.id.get_access_btn).performClick();
        Intent pick = waitForStart(pager, PhotoSelectionActivity.class);
        File notes = folder.newFile("notes.jpg");
        try (FileWriter writer = new FileWriter(notes)) {
            writer.write("not a picture");
        }
        // The file contains text, so decoding it fails and the pager asks for another picture
        // instead of opening the editor.
        shadowOf(pager).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", notes.getPath()));
        idle();
        assertEquals(app.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pager).getNextStartedActivity());

        // So does the editor's own pick of another photo, and its progress dialog closes.
        ActivityInvisible editor = openEditor(city);
        // The pulsator starts the editor's own photo picker.
        editor.findViewById(R.id.pulsator).performClick();
        // Exactly one more toast is expected, so a repeated warning would fail.
        int toasts = ShadowToast.shownToastCount() + 1;
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("imgUrl", notes.getPath()));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.cutDialog.isShowing());
    }

    @Test
    public void changingTheBackgroundBringsAnotherTemplateOfTheCategoryWithItsCutOut() throws Exception {
        ActivityInvisible editor = openEditor(nature);
        // nature's yellow cut band is drawn under its blend layer, so it shows mixed with green at
        // alpha 200.
        waitFor(() -> close(at(editor, 160, 330), mix(YELLOW, GREEN, 200)));

        editor.findViewById(R.id.img_editor_background).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Intent intent = started.intent;
        // The editor opens the pager for a result with request code 1000.
        assertEquals(1000, started.requestCode);
        Activity_Viewpager pager = Robolectric.buildActivity(Activity_Viewpager.class, intent).setup().get();
        pager.viewPager.setCurrentItem(1);
        pager.findViewById(R.id.get_access_btn).performClick();
        // Opened for a result, the pager finishes with the chosen template instead of starting an
        // editor.
        waitFor(pager::isFinishing);

        // The pager's result code and intent are handed back to the editor, as the system would
        // do.
        shadowOf(editor).receiveResult(intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        // city's cut band shows pure YELLOW because city has no blend layer.
        waitFor(() -> close(at(editor, 30, 200), BLUE) && close(at(editor, 160, 330), YELLOW));
        assertFalse(PicsViewApp.isAdReady);
    }

    @Test
    public void aNewPhotoAndItsRetouchStayThroughTemplateChanges() throws Exception {
        // A preset foreground strip checks that the newly picked photo, and not this strip, is
        // what the editor keeps using.
        Activity_Viewpager.foregroundBitmap = band(PERSON, 300, 320);
        ActivityInvisible editor = openEditor(city);
        waitFor(() -> close(at(editor, 30, 200), BLUE));

        editor.findViewById(R.id.pulsator).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        Bitmap picture = Pictures.figure(300, 400);
        // A PERSON-coloured stripe at x 0 to 20 marks this photo. Its mix with green at (10,250)
        // proves the editor uses the new picture.
        new Canvas(picture).drawRect(0, 100, 20, 400, paint(PERSON));
        File photo = Pictures.write(picture, folder.newFile("other.png"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getPath()));
        chooseTemplate(editor, 0);
        waitFor(() -> close(at(editor, 30, 200), GREEN));
        assertTrue(close(at(editor, 10, 250), mix(PERSON, GREEN, 200)));

        editor.findViewById(R.id.btn_retouch).performClick();
        Intent retouch = shadowOf(editor).getNextStartedActivity();
        assertEquals(CutCutActivity.class.getName(), retouch.getComponent().getClassName());
        assertEquals(photo.getPath(), retouch.getStringExtra("path"));
        // Retouching sets GlobalAppData.isRetouch and passes the photo's path to CutCutActivity.
        // The editor reads the retouched cut from GlobalAppData.cutBitmap when the result arrives.
        assertTrue(GlobalAppData.isRetouch);
        GlobalAppData.cutBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(retouch, Activity.RESULT_OK, new Intent());
        chooseTemplate(editor, 1);
        waitFor(() -> close(at(editor, 30, 200), BLUE));
        // assertSame proves the editor still shows that very bitmap after a later template change.
        assertSame(GlobalAppData.cutBitmap, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_main)).getDrawable()).getBitmap());
    }

    @Test
    public void opensOnItsCategorysTemplatesAndATabBringsItsGroup() throws Exception {
        // Two groups of 8 items each, so the template list holds 16 items. City's first item sits
        // at position 8.
        PicsViewApp.templateCategories = new ArrayList<>(List.of(new FrameCategory("Nature", Collections.nCopies(8, nature)), new FrameCategory("City", Collections.nCopies(8, city))));
        PicsViewApp.categoryIds = new ArrayList<>(List.of("7", "8"));
        PicsViewApp.defaultText = PicsViewApp.cacheFile.getPath();
        Intent intent = new Intent(app, ActivityInvisible.class).putExtra("pathlink", city.zipUrl).putExtra("Position_Category", 1);
        ActivityInvisible editor = Robolectric.buildActivity(ActivityInvisible.class, intent).setup().get();
        idle();
        TabLayout tabs = editor.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        // Opening on category 1 selects the City tab and scrolls the list to position 8.
        assertEquals(8, firstShown(editor));

        tabs.getTabAt(0).view.performClick();
        idle();
        assertEquals(0, firstShown(editor));
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        // Scrolling nine item widths from the start moves past position 8, so the tab follows to
        // City.
        list.scrollBy(list.findViewHolderForAdapterPosition(0).itemView.getWidth() * 9, 0);
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    private Activity_Viewpager openCategory() {
        Intent intent = new Intent(app, Activity_Viewpager.class).putExtra("Cat_ID", "7").putExtra("cat_name", "Nature")
                .putExtra("position", 0).putExtra("IsPro", false).putExtra("type", 2);
        return Robolectric.buildActivity(Activity_Viewpager.class, intent).setup().get();
    }

    /** The editor as Activity_Viewpager opens it, on a template unpacked earlier. */
    private ActivityInvisible openEditor(FrameItem item) throws IOException {
        PicsViewApp.defaultText = PicsViewApp.cacheFile.getPath();
        // Takes the last path segment of the URL without ".zip", so ".../nature.zip" gives
        // "nature". That name is the folder under cacheFile the zip is unpacked into.
        String name = item.zipUrl.substring(item.zipUrl.lastIndexOf('/') + 1).replace(".zip", "");
        FilterEngine.unzip(new File(folder.getRoot(), "served/" + name + ".zip").getPath(), new File(PicsViewApp.cacheFile, name).getPath());
        File photo = Pictures.write(Pictures.figure(300, 400), folder.newFile("person.png"));
        Intent intent = new Intent(app, ActivityInvisible.class).putExtra("pathlink", item.zipUrl)
                .putExtra("Selected_Path", photo.getPath()).putExtra("Position_Category", 0);
        return Robolectric.buildActivity(ActivityInvisible.class, intent).setup().get();
    }

    /** Serves <name>.zip (bg, top with a band at the bottom, cut, maybe blend) and its preview. */
    private FrameItem template(String name, int background, boolean blend) throws IOException {
        File served = new File(folder.getRoot(), "served");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, name + ".zip")))) {
            // Each layer is a 300x400 picture: a full bg, a red top band at rows 360 to 400, a
            // yellow cut at rows 200 to 360, and a full white blend layer for nature only.
            entry(zip, "bg.webp", band(background, 0, 400));
            entry(zip, "top.webp", band(RED, 360, 400));
            entry(zip, "cut.webp", band(YELLOW, 200, 360));
            if (blend) {
                entry(zip, "blend.webp", band(Color.WHITE, 0, 400));
            }
        }
        Pictures.write(band(background, 0, 400), new File(served, name + "_preview.png"));
        FrameItem item = new FrameItem();
        item.categoryId = "7";
        item.categoryName = "Nature";
        // Both URLs point at the local server, which serves the served folder.
        item.previewUrl = server.baseUrl() + name + "_preview.png";
        item.zipUrl = server.baseUrl() + name + ".zip";
        return item;
    }

    /** As the home screen leaves it: one category "7" with these items. */
    private static void catalogue(ArrayList<FrameItem> items) {
        // Replaces the static catalogue outright, so nothing from an earlier test remains.
        PicsViewApp.itemsByCategory = new HashMap<>();
        PicsViewApp.itemsByCategory.put("7", items);
        PicsViewApp.templateCategories = new ArrayList<>(List.of(new FrameCategory("Nature", items)));
        PicsViewApp.categoryIds = new ArrayList<>(List.of("7"));
    }

    private static void entry(ZipOutputStream zip, String name, Bitmap bitmap) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        // Lossless WebP keeps the layer colours exact, so the pixel checks only need to allow for
        // blending.
        bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, zip);
        zip.closeEntry();
    }

    private static Bitmap band(int colour, int top, int bottom) {
        // The bitmap is transparent outside rows top to bottom.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(0, top, 300, bottom, paint(colour));
        return bitmap;
    }

    private static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }

    private void network(boolean connected) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Without the INTERNET capability there is still an active network, but the app reads it
        // as offline.
        if (connected) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private static Set<Integer> pageColours(Activity_Viewpager pager) {
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
            // Pages whose drawable is not yet a BitmapDrawable are skipped. The set therefore
            // fills only as previews arrive, reading each one's centre pixel.
            if (((ImageView) pager.viewPager.getChildAt(i)).getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) ((ImageView) pager.viewPager.getChildAt(i)).getDrawable()).getBitmap();
                colours.add(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            }
        }
        return colours;
    }

    private static void chooseTemplate(ActivityInvisible editor, int position) {
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The view holder exists only once the list has laid out the scrolled-to item, so the
        // looper is idled before clicking it.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int firstShown(ActivityInvisible editor) {
        return ((LinearLayoutManager) ((RecyclerView) editor.findViewById(R.id.recyclerView)).getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static int at(ActivityInvisible editor, int x, int y) {
        // Reads from a capture of the editor's composed frame, not from a single layer.
        return ActivityInvisible.captureMainFrame(editor).getPixel(x, y);
    }

    /** The colour of top drawn at alpha over bottom. */
    private static int mix(int top, int bottom, int alpha) {
        // Integer blending per channel. For PERSON (40,30,90) over GREEN (0,160,0) at 200, green =
        // (30×200 + 160×55)/255 = 58, giving (31,58,70).
        return Color.rgb((Color.red(top) * alpha + Color.red(bottom) * (255 - alpha)) / 255,
                (Color.green(top) * alpha + Color.green(bottom) * (255 - alpha)) / 255,
                (Color.blue(top) * alpha + Color.blue(bottom) * (255 - alpha)) / 255);
    }

    private static boolean close(int a, int b) {
        // Sums the three channel differences and accepts anything under 24. For example (31,58,70)
        // and (40,58,70) differ by 9.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touches at the view's vertical centre, so only x chooses the slider position.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private static Intent waitForStart(Activity activity, Class<?> screen) throws InterruptedException {
        // Peeks while polling so the intent is not used up, then takes it and checks which screen
        // it opens.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails with "timed out" after 10 seconds. Each round sleeps 10 ms and idles the main
        // looper, so results posted by background threads get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}
