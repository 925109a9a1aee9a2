/*
 * Static helpers that prepare the Robolectric environment and then wait on asynchronous work.
 * grantStorage, online and offline change the shadow state of the application and its
 * ConnectivityManager. droppingServer gives an HTTP endpoint that fails partway through a body.
 * waitFor pumps the main looper against a wall-clock deadline, and saveFails builds on it to check
 * a save that fails.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** The host's part for the background and editor screens: permissions, a network, waiting for work. */
public class BackgroundHost {
    public static Application grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** A connected network with internet, as PicsViewApp.isNetworkAvailable reads it. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are set on the current active network, so only what that network
        // reports changes.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** A network without internet. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities with nothing added: a network still exists, but NET_CAPABILITY_INTERNET is
        // absent.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** A started loopback server whose every answer sends the start of a file, then drops the connection. */
    public static HttpServer droppingServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. Callers
        // read the port from getAddress() and must stop the server.
        HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dropping.createContext("/", exchange -> {
            // Length 0 means a chunked body of unknown length, so a client sees no short read
            // until the connection breaks.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        dropping.start();
        return dropping;
    }

    /** Runs the main looper until done holds (background tasks and downloads post back to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A condition that never holds gives roughly 15000 / 20 = 750 passes before the
        // AssertionError, fewer when idling takes time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Runs a save of this screen that cannot be written: the save error shows and no share screen starts. */
    public static void saveFails(Activity screen, Runnable save) throws InterruptedException {
        // The target is one toast more than now, so an older toast can't end the wait. A started
        // screen also ends the wait early, and the assertNull then reports it.
        int toasts = ShadowToast.shownToastCount() + 1;
        save.run();
        waitFor(() -> ShadowToast.shownToastCount() == toasts || shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
