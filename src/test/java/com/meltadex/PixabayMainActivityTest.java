/*
 * Tests the background picker against a local ContentServer serving three generated pictures and
 * catalogue JSON files written into its folder. Three sources feed the Activity_Square editor:
 * search results, the stock catalogue by shape and category, and a gallery pick; downloads land in
 * PicsViewApp.getTempBackgroundDir. @Before grants storage and marks the device online; @After
 * closes the server and clears the two URL properties. PicsViewApp.isAdReady picks the ending:
 * false starts the editor, true returns the picture path as the result.
 */
package com.meltadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;
import com.photostock.api.StockPhotoData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.ads.ui.PicsViewApp;
import host.BackgroundHost;
import host.ContentServer;
import host.Pictures;

@RunWith(RobolectricTestRunner.class)
public class PixabayMainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root folder the server serves, and where writeCatalogue puts its JSON files.
     */
    private File served;
    private ContentServer server;

    @Before
    public void serve() throws Exception {
        BackgroundHost.grantStorage();
        BackgroundHost.online();
        // false makes a chosen picture start the editor instead of returning a result.
        PicsViewApp.isAdReady = false;
        served = folder.newFolder("served");
        Pictures.write(Pictures.figure(60, 40), new File(served, "beach_1.jpg"));
        Pictures.write(Pictures.figure(40, 60), new File(served, "beach_2.jpg"));
        Pictures.write(Pictures.figure(50, 50), new File(served, "mountain.jpg"));
        server = new ContentServer(served).configure();
    }

    @After
    public void stop() {
        // Closing the server and clearing the URL properties keeps the next test from reaching
        // this server.
        server.close();
        PicsViewApp.isAdReady = false;
        System.clearProperty("content.url");
        System.clearProperty("pixabay.url");
    }

    /**
     * A RecyclerView built off-screen has no laid-out children, so it is measured and laid out at
     * 480x800 before the view holder for the position is looked up.
     */
    private static void tapItem(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void searchingBeachShowsTheMatchesAndATapOpensTheEditorOnTheDownload() throws Exception {
        PixabayMainActivity activity = Robolectric.buildActivity(PixabayMainActivity.class).setup().get();
        // The first search ("Sunset") matches nothing served: an empty grid.
        BackgroundHost.waitFor(() -> activity.pixabayAdapter != null);
        // The first search returns nothing from the served files, so the adapter exists but is
        // empty.
        assertEquals(0, activity.pixabayAdapter.getItemCount());

        ((SearchView) activity.findViewById(R.id.etSearch)).setQuery("beach", true);
        // Submitting "beach" gives the two matching files, listed in name order as full URLs from
        // the server.
        BackgroundHost.waitFor(() -> activity.pixabayAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList(server.baseUrl() + "beach_1.jpg", server.baseUrl() + "beach_2.jpg"), activity.pixabayAdapter.previews);

        // Position 1 is beach_2.jpg, downloaded into the temp background dir under its own name;
        // the editor gets that path plus the data string "not", and the bytes match the served
        // file.
        tapItem(activity.pixabayRecyclerView, 1);
        BackgroundHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        File download = new File(PicsViewApp.getTempBackgroundDir(activity), "beach_2.jpg");
        assertEquals(Activity_Square.class.getName(), editor.getComponent().getClassName());
        assertEquals(download.getAbsolutePath(), editor.getStringExtra("path"));
        assertEquals("not", editor.getDataString());
        assertArrayEquals(Files.readAllBytes(new File(served, "beach_2.jpg").toPath()), Files.readAllBytes(download.toPath()));
    }

    @Test
    public void theStockTabListsTheServedCatalogueByShapeAndCategory() throws Exception {
        String base = server.baseUrl();
        // Catalogues live at Shape/Category/Category.json; the stock tab opens on Square/Popular,
        // so its previews are beach_1 and mountain.
        writeCatalogue("Square/Popular/Popular.json", base + "beach_1.jpg", base + "mountain.jpg");
        writeCatalogue("Port/Popular/Popular.json", base + "beach_2.jpg");
        writeCatalogue("Port/Wonderful_Journey/Wonderful_Journey.json", base + "mountain.jpg", base + "beach_1.jpg", base + "beach_2.jpg");
        PixabayMainActivity activity = Robolectric.buildActivity(PixabayMainActivity.class).setup().get();

        ((ViewGroup) activity.topTabLayout.getChildAt(0)).getChildAt(1).performClick();
        BackgroundHost.waitFor(() -> activity.stokeAdapter != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_Stoke).getVisibility());
        assertEquals(Arrays.asList(base + "beach_1.jpg", base + "mountain.jpg"), activity.stokeAdapter.previews);

        ((ViewGroup) activity.splTabLayout.getChildAt(0)).getChildAt(1).performClick();
        // The second shape tab is Port, whose Popular list has one item; the second category tab
        // is Wonderful_Journey, with three.
        BackgroundHost.waitFor(() -> activity.stokeAdapter.getItemCount() == 1);
        ((ViewGroup) activity.stokeCategoryTabs.getChildAt(0)).getChildAt(1).performClick();
        BackgroundHost.waitFor(() -> activity.stokeAdapter.getItemCount() == 3);
        assertEquals(base + "beach_2.jpg", StockPhotoData.backgroundUrls.get(2));

        // Item 0 of Wonderful_Journey is mountain.jpg, so that file is downloaded and its local
        // path handed to the editor.
        tapItem(activity.stokeRecyclerView, 0);
        BackgroundHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(new File(PicsViewApp.getTempBackgroundDir(activity), "mountain.jpg").getAbsolutePath(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void aBackgroundThatCannotBeDownloadedOrBreaksOffOpensNothingAndAsksToTryAgain() throws Exception {
        // One item is missing from the served folder; the other points at a server that breaks off
        // the connection.
        HttpServer dropping = BackgroundHost.droppingServer();
        writeCatalogue("Square/Popular/Popular.json", server.baseUrl() + "missing.jpg", "http://127.0.0.1:" + dropping.getAddress().getPort() + "/sea.jpg");
        PixabayMainActivity activity = Robolectric.buildActivity(PixabayMainActivity.class).setup().get();
        ((ViewGroup) activity.topTabLayout.getChildAt(0)).getChildAt(1).performClick();
        BackgroundHost.waitFor(() -> activity.stokeAdapter != null);
        for (int i = 0; i < 2; i++) {
            // The expected toast count is taken before the tap, so each failure must add exactly
            // one toast.
            int toasts = ShadowToast.shownToastCount() + 1;
            tapItem(activity.stokeRecyclerView, i);
            BackgroundHost.waitFor(() -> ShadowToast.shownToastCount() == toasts);
            assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
            // The progress overlay is hidden after each failure, leaving the list usable.
            assertEquals(View.GONE, activity.findViewById(R.id.rel_progress).getVisibility());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A broken-off download leaves no partial sea.jpg behind.
        assertFalse(new File(PicsViewApp.getTempBackgroundDir(activity), "sea.jpg").exists());
        dropping.stop(0);
    }

    /**
     * Builds {"Applications":[...]} with one {"Preview":url,"BG":url} object per URL; a comma goes
     * in only when the last character isn't '[', so two URLs give {"Applications":[{…},{…}]} and
     * none give {"Applications":[]}.
     */
    private void writeCatalogue(String path, String... urls) throws Exception {
        StringBuilder json = new StringBuilder("{\"Applications\":[");
        for (String url : urls) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"Preview\":\"").append(url).append("\",\"BG\":\"").append(url).append("\"}");
        }
        File file = new File(served, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.append("]}").toString().getBytes("UTF-8"));
    }

    @Test
    public void aGalleryPictureOpensTheEditorOrGoesBackToTheEditorThatAsked() throws Exception {
        File picture = Pictures.write(Pictures.figure(40, 60), folder.newFile("picked.jpg"));
        PixabayMainActivity activity = Robolectric.buildActivity(PixabayMainActivity.class).setup().get();
        activity.findViewById(R.id.txt_gallery).performClick();
        // The gallery button starts PhotoSelectionActivity for a result, and the chosen file comes
        // back in the "imgUrl" extra.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectionActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", picture.getAbsolutePath()));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Square.class.getName(), editor.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), editor.getStringExtra("path"));

        // Opened from the editor's Background button: the picture goes back as the result.
        PicsViewApp.isAdReady = true;
        // The same result is delivered again with isAdReady set to true, which alone switches the
        // activity to finishing with RESULT_OK and the path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", picture.getAbsolutePath()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(picture.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }
}
