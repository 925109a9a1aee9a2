/*
 * Holds the app's Mobile Ads start-up and the download catalogues as static lists shared across
 * screens. The two ad methods only pass their arguments on to the MobileAds SDK. The lists are
 * written by whatever fills a grid and read by the adapters, so every writer must keep them the
 * same length and order.
 */
package app.common;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/**
 * Ad set-up shared by the screens, and the catalogue lists that a grid fills and its adapter reads:
 * previewPaths (thumbnails) and backgroundPaths (the file to download) are kept index for index.
 */
public class AdUtils {
    public static ArrayList<String> previewPaths = new ArrayList<>();
    public static ArrayList<String> backgroundPaths = new ArrayList<>();
    /** Sticker download addresses of the sticker dialogs. */
    public static ArrayList<String> stickerPaths = new ArrayList<>();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        MobileAds.initialize(context, listener);
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        MobileAds.setRequestConfiguration(configuration);
    }
}
