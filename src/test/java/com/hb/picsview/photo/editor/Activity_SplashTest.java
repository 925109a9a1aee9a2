/*
 * Checks how the splash screen gates its start image on the downloaded catalogue. With storage
 * granted and the network up, launch fetches app.txt from a local ContentServer into
 * PicsViewApp.getAppTxtFile without navigating. A tap opens Act_First only once that file exists;
 * offline, launch and tap both toast and the screen stays. One test holds AsyncTask work in a list
 * so it can run the tap's download itself before idling the main looper.
 */
package com.hb.picsview.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import host.BackgroundHost;
import host.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.ads.ui.PicsViewApp;

@RunWith(RobolectricTestRunner.class)
public class Activity_SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Clears the server URL properties after every test so one test's settings do not carry
        // into the next.
        System.clearProperty("content.url");
        System.clearProperty("pixabay.url");
    }

    @Test
    public void theFirstStartDownloadsTheCatalogueAndATapOpensHome() throws Exception {
        String catalogue = "{\"data\":[]}";
        // The served file is what the splash must copy unchanged; the later string comparison
        // decodes both sides as UTF-8.
        Files.write(new File(folder.getRoot(), "app.txt").toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
        BackgroundHost.grantStorage();
        BackgroundHost.online();
        try (ContentServer server = new ContentServer(folder.getRoot()).configure()) {
            Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
            File appTxt = PicsViewApp.getAppTxtFile(splash);
            // The download runs off the main thread, so the test polls until the file appears.
            BackgroundHost.waitFor(appTxt::isFile);
            assertEquals(catalogue, new String(Files.readAllBytes(appTxt.toPath()), StandardCharsets.UTF_8));
            // The finished download alone starts nothing; only the tap navigates.
            assertNull(shadowOf(splash).getNextStartedActivity());

            splash.findViewById(R.id.img_app_start).performClick();
            assertEquals(Act_First.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void aTapOnceStorageIsGrantedWaitsForTheCatalogueDownloadAndOpensHome() throws Exception {
        Files.write(new File(folder.getRoot(), "app.txt").toPath(), "{\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        BackgroundHost.online();
        // Background work runs only when the test runs it, so nothing the tap's task leaves queued
        // can finish before the task's result is shown.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        try (ContentServer server = new ContentServer(folder.getRoot()).configure()) {
            // A fresh install: storage is not yet granted at launch, so nothing is fetched then.
            Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
            // Taking this intent off the queue leaves the home intent as the next one read after
            // the tap.
            shadowOf(splash).getNextStartedActivity(); // the permission request
            BackgroundHost.grantStorage();
            splash.findViewById(R.id.img_app_start).performClick();
            // Runs only the first queued task, the download the tap started. Idling the main
            // looper then delivers its result, which starts Act_First.
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Act_First.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The file exists after the tap even though storage was refused at launch, so the tap
            // did the fetch.
            assertTrue(PicsViewApp.getAppTxtFile(splash).isFile());
        }
    }

    @Test
    public void withoutANetworkTheSplashWarnsAndStaysUntilTheCatalogueIsStored() throws Exception {
        BackgroundHost.grantStorage();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // With no network stubbed, launch already warns.
        assertEquals(splash.getString(R.string.internet_warning1), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next check prove that the tap itself warned again.
        ShadowToast.reset();
        splash.findViewById(R.id.img_app_start).performClick();
        assertEquals(splash.getString(R.string.internet_warning1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        File appTxt = PicsViewApp.getAppTxtFile(splash);
        // The folder may not exist yet when nothing was ever downloaded, so it is created before
        // the file is written.
        appTxt.getParentFile().mkdirs();
        Files.write(appTxt.toPath(), "{\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        // Once the catalogue file exists the tap proceeds, even though the network is still down.
        splash.findViewById(R.id.img_app_start).performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_First.class.getName(), home.getComponent().getClassName());
    }
}
