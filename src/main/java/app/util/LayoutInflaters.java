/*
 * Thin static wrappers around platform and ads calls; each makes one call and holds no state.
 */
package app.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Small view and banner helpers shared by the screens. */
public class LayoutInflaters {
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The context comes from parent, but the view is attached to root, which may be another
        // group or null.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /** Sizes the banner and starts the request for it. */
    public static AdRequest.Builder newAdRequestBuilder(AdView adView, AdSize adSize) {
        // The size is set on the view before the builder is returned; building the request and
        // loading it are left to the caller.
        adView.setAdSize(adSize);
        return new AdRequest.Builder();
    }

    public static StringBuilder createPathBuilder(String start) {
        return new StringBuilder(start);
    }
}
