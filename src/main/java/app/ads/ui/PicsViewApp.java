/*
 * Application class that also acts as a static helper and shared-state holder. It builds File
 * paths under PicsViewHB/.tempZIP in the app's external files folder for each content area, and
 * pulls file names out of URLs. It checks for an internet-capable network and reads text from
 * assets or files. Static fields carry bitmaps, frame catalog lists and flags that screens read
 * and write, so they last for the process, not one activity.
 */
package app.ads.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import frames.catalog.ui.FrameItem;

public class PicsViewApp extends Application {
    static {
        // The public DCIM folder object is built but not kept
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PicsViewHB");
    }

    public static File cacheFile;
    public static Bitmap cropBitmap = null;
    public static String currentPath = null;
    /**
     * Path is external files dir/PicsViewHB/.tempZIP; getExternalFilesDir creates the PicsViewHB
     * folder, but .tempZIP is only named here, so writers must create it first.
     */
    public static File getTempDir(Context ctx) {
        return new File(new File(new ContextWrapper(ctx).getExternalFilesDir("PicsViewHB").getAbsolutePath().toString()), ".tempZIP");
    }

    /**
     * Each getter below adds one named subfolder to the temp dir, for example getStickerDir gives
     * .tempZIP/Sticker; none of them creates anything on disk.
     */
    public static File getTempBackgroundDir(Context ctx) {
        return new File(getTempDir(ctx), "Temp_Background");
    }

    public static File getCrazyEffectDir(Context ctx) {
        return new File(getTempDir(ctx), "CrazyEffect");
    }

    public static File getCrazyEffectShowDir(Context ctx) {
        return new File(getTempDir(ctx), "CrazyEffect_Show");
    }

    public static File getDataDir(Context ctx) {
        return new File(getTempDir(ctx), "Data");
    }

    public static File getEcchoMirrorDir(Context ctx) {
        return new File(getTempDir(ctx), "Eccho_Mirror");
    }

    public static File getEmojiBackgroundDir(Context ctx) {
        return new File(getTempDir(ctx), "EmojiBackground");
    }

    public static File getPhotoFrameDir(Context ctx) {
        return new File(getTempDir(ctx), "PhotoFrame");
    }

    public static File getPhotoFrameShowDir(Context ctx) {
        return new File(getTempDir(ctx), "PhotoFrameShow");
    }

    public static File getPhotoLabDir(Context ctx) {
        return new File(getTempDir(ctx), "PhotoLab");
    }

    public static File getPhotoLabShowDir(Context ctx) {
        return new File(getTempDir(ctx), "PhotoLab_Show");
    }

    public static File getStickerDir(Context ctx) {
        return new File(getTempDir(ctx), "Sticker");
    }

    public static File getTypographyDir(Context ctx) {
        return new File(getTempDir(ctx), "TYPOGRAPHY");
    }

    public static File getTypographyShowDir(Context ctx) {
        return new File(getTempDir(ctx), "TYPOGRAPHY_Show");
    }

    /**
     * One level deeper than the others: .tempZIP/Data/app.txt.
     */
    public static File getAppTxtFile(Context ctx) {
        return new File(getDataDir(ctx), "app.txt");
    }

    /**
     * Uses only the URL path, so the query and fragment drop out: a path /a/b.png with query x=1
     * gives b.png, and a path ending in a slash gives an empty string.
     */
    public static String getFileName(URL extUrl) {
        String path = extUrl.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Cuts the raw string after its last slash, so a query stays attached: a/b.png?x=1 gives
     * b.png?x=1, and a string with no slash comes back whole.
     */
    public static String getFileName(String extUrl) {
        return extUrl.substring(extUrl.lastIndexOf('/') + 1);
    }

    /**
     * True only when the active network reports the internet capability; with no active network
     * the capabilities are null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static Bitmap previewBitmap = null;
    /**
     * Process-wide catalog state shared by all screens; all of these lists except categoryItems
     * start null until other code fills them.
     */
    public static HashMap<String, ArrayList<FrameItem>> itemsByCategory = null;
    public static List<FrameItem> categoryItems = new ArrayList<FrameItem>();
    public static List<Object> homeCategories;
    public static List<Object> templateCategories;
    public static ArrayList<String> categoryIds;
    public static ArrayList<Integer> categoryIndexes;
    public static ArrayList<String> categoryNames;
    public static ArrayList<Integer> categoryTypes;
    public static Boolean isAdEnabled = false;
    public static Boolean isAdReady = false;
    public static boolean isLoading = false;
    public static boolean isReady = false;
    public static String defaultText = "";

    /**
     * Sizes the buffer from available() and decodes it as UTF-8; any IOException is printed and
     * gives null.
     */
    public static String readAssetText(Activity activity, String fileName) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Maps the whole file read-only and decodes it with the platform default charset. A missing
     * file throws from the FileInputStream constructor, outside the try. A failure during mapping
     * or decoding is printed and returns null, and finally closes the stream either way.
     */
    public static String readFileText(String path) throws IOException {
        File file = new File(path);
        FileInputStream stream = new FileInputStream(file);
        FileChannel channel;
        try {
            channel = stream.getChannel();
            MappedByteBuffer bb = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            return Charset.defaultCharset().decode(bb).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            stream.close();
        }
        return null;
    }
}
