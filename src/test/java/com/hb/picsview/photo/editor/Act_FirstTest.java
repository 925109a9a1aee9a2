/*
 * Checks the home screen: its category list built from a stored catalogue, the tool buttons with
 * the screens and request codes they start, the storage-permission path, and the drawer and exit
 * flow. home() sets the content base address, writes the catalogue text into the app's catalogue
 * file, and waits for the list adapter, which the activity fills off the main thread. CATALOGUE is
 * left unclosed so each test appends its own end, either a plain close or an extra malformed
 * entry.
 */
package com.hb.picsview.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.blender.PhotoBlender;
import com.bramerel.gallery.multiselection.Multi_PhotoSelectionActivity;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor.ACT_Echo_GRID;
import com.google.android.material.navigation.NavigationView;
import com.landaria.view.viewpager.activity.Activity_Viewpager;
import com.lorlalin.photocut.focus.CutCutActivity;
import com.meltadex.PixabayMainActivity;
import com.meltadex.PixabayMainActivity_Offline;

import host.BackgroundHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.ui.PicsViewApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_FirstTest {
    /**
     * Two categories: Nature (id 7, type 2) with a free item and a pro item, and City (id 8, type
     * 3) with one free item; each item names a preview and a zip.
     */
    private static final String CATALOGUE = "{\"data\":["
            + "{\"cat_name\":\"Nature\",\"cat_id\":\"7\",\"type\":2,\"product_details\":[{\"isPro\":false,\"Preview\":\"n1.png\",\"BG\":\"n1.zip\"},{\"isPro\":true,\"Preview\":\"n2.png\",\"BG\":\"n2.zip\"}]},"
            + "{\"cat_name\":\"City\",\"cat_id\":\"8\",\"type\":3,\"product_details\":[{\"isPro\":false,\"Preview\":\"c1.png\",\"BG\":\"c1.zip\"}]}";

    @After
    public void tearDown() {
        System.clearProperty("content.url");
    }

    private Act_First home(String appTxt) throws Exception {
        // This is set before the activity is built, since each item's zip address is formed from
        // this base and the BG name.
        System.setProperty("content.url", "http://content.test/");
        File file = PicsViewApp.getAppTxtFile(RuntimeEnvironment.getApplication());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), appTxt.getBytes(StandardCharsets.UTF_8));
        Act_First home = Robolectric.buildActivity(Act_First.class).setup().get();
        BackgroundHost.waitFor(() -> home.adapter != null);
        return home;
    }

    private static RecyclerView list(Act_First home) {
        RecyclerView list = home.findViewById(R.id.parent_recyclerview);
        // Measuring with 0 (UNSPECIFIED) and laying out at 320x2000 makes the RecyclerView bind
        // its rows without a window pass; 2000 px is tall enough for both categories.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /** Lets a second pass and draws a frame, as the screen does: the drawer slides in computeScroll. */
    private static void frames(Act_First home) {
        // Idling for a second runs the queued drawer steps. Drawing onto a 1x1 bitmap triggers
        // computeScroll, and the last idle runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheStoredCatalogueByCategoryAndAThumbnailOpensItsTemplates() throws Exception {
        RecyclerView list = list(home(CATALOGUE + "]}"));
        assertEquals(2, list.getChildCount());
        assertEquals("City", ((TextView) list.getChildAt(1).findViewById(R.id.txt_category_name)).getText().toString());
        RecyclerView nature = list.getChildAt(0).findViewById(R.id.rv_category_items);
        // The inner row gets 128 px of height so that both Nature items get views.
        nature.measure(0, 0);
        nature.layout(0, 0, 320, 128);
        assertEquals(2, nature.getChildCount());

        // The second Nature item is the pro one, so the intent carries position 1, IsPro true, and
        // the category's id, name and type.
        nature.getChildAt(1).performClick();
        Intent intent = shadowOf((Act_First) list.getContext()).getNextStartedActivity();
        assertEquals(Activity_Viewpager.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("Cat_ID"));
        assertEquals("Nature", intent.getStringExtra("cat_name"));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertTrue(intent.getBooleanExtra("IsPro", false));
        assertEquals(2, intent.getIntExtra("type", -1));
        // The stored zip address is the content base followed by the BG name.
        assertEquals("http://content.test/n2.zip", PicsViewApp.itemsByCategory.get("7").get(1).zipUrl);
    }

    @Test
    public void aBrokenEntryStopsTheCatalogueButKeepsTheCategoriesReadBeforeIt() throws Exception {
        // Party has no product_details, so reading stops there; Nature and City, read before it,
        // are both still listed.
        RecyclerView list = list(home(CATALOGUE + ",{\"cat_name\":\"Party\",\"cat_id\":\"9\"}]}"));
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void eachToolButtonOpensItsTool() throws Exception {
        BackgroundHost.grantStorage();
        BackgroundHost.online();
        Act_First home = home(CATALOGUE + "]}");
        // Each row holds a button id, the class it must start, and the request code. -1 marks a
        // plain start, because Activity.startActivity goes through startActivityForResult with -1.
        Object[][] tools = {{R.id.bgremover, PhotoSelectionActivity.class, 2060}, {R.id.emojibg, PhotoSelectionActivity.class, 2040},
                {R.id.blurdslr, PhotoSelectionActivity.class, 2030}, {R.id.bgchanger, PixabayMainActivity.class, -1},
                {R.id.collagemaker, Multi_PhotoSelectionActivity.class, -1}, {R.id.freecollage, Multi_PhotoSelectionActivity.class, -1},
                {R.id.echomirror, ACT_Echo_GRID.class, -1}, {R.id.photoblender, PhotoBlender.class, -1},
                {R.id.photoeffect, Act_SelectPhotoFrame.class, -1}, {R.id.lin_creation, Activity_Creation.class, -1}};
        for (Object[] tool : tools) {
            home.findViewById((Integer) tool[0]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(((Class<?>) tool[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(tool[2], started.requestCode);
            // collagemaker leaves PicsViewApp.isAdEnabled false and freecollage sets it true; each
            // check runs right after its click, in table order.
            if (tool[0].equals(R.id.collagemaker)) {
                assertFalse(PicsViewApp.isAdEnabled);
            } else if (tool[0].equals(R.id.freecollage)) {
                assertTrue(PicsViewApp.isAdEnabled);
            }
        }

        for (int request : new int[]{2040, 2030}) {
            // Reset each round so the toast checked is the one from this result.
            ShadowToast.reset();
            // -1 is RESULT_OK. /none.jpg does not exist, so both picture tools answer with the
            // pick-a-picture toast and leave the progress dialog closed.
            home.onActivityResult(request, -1, new Intent().putExtra("imgUrl", "/none.jpg"));
            assertEquals(home.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
            assertFalse(home.progressDialog.isShowing());
        }
        // For 2060 the path is handed on to CutCutActivity as given, even though no such file
        // exists.
        home.onActivityResult(2060, -1, new Intent().putExtra("imgUrl", "/p.jpg"));
        Intent cut = shadowOf(home).getNextStartedActivity();
        assertEquals(CutCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("/p.jpg", cut.getStringExtra("path"));

        // Offline, the background changer opens the offline variant and warns with
        // internet_warning1.
        BackgroundHost.offline();
        home.findViewById(R.id.bgchanger).performClick();
        assertEquals(PixabayMainActivity_Offline.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.internet_warning1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStorageTheButtonsAskForItAndARefusalOffersTheSettings() throws Exception {
        Act_First home = home(CATALOGUE + "]}");
        home.findViewById(R.id.emojibg).performClick();
        // Without storage granted, the button starts no tool. The only start recorded is the
        // platform's permission request, whose intent has no component.
        assertNull(shadowOf(home).getNextStartedActivity().getComponent());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(123, request.requestCode);

        // Denying both requested permissions brings up a dialog. Its btnDOES closes the dialog and
        // opens this app's details page in settings.
        home.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDOES).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void theDrawerOpensMyCreationsAndBackClosesItThenAsksBeforeExiting() throws Exception {
        BackgroundHost.grantStorage();
        Act_First home = home(CATALOGUE + "]}");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // ic_menu opens the drawer; frames() lets the slide finish before the check.
        home.findViewById(R.id.ic_menu).performClick();
        frames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_creation, 0);
        frames(home);
        // Choosing nav_creation starts Activity_Creation and closes the drawer.
        assertEquals(Activity_Creation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START);
        frames(home);
        // Back with the drawer open only closes the drawer, so no exit dialog appears.
        home.onBackPressed();
        frames(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the drawer closed, back asks before exiting: the negative button keeps the screen
        // open and the positive one finishes it.
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to exit this application?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames(home);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(home);
        assertTrue(home.isFinishing());
    }
}
