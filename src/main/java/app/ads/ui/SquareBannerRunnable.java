/*
 * Builds a fresh banner AdView for Activity_Square and makes it the only child of
 * dialogAdContainer. It then sizes an anchored adaptive banner to that container's width in dp and
 * starts loading it.
 */
package app.ads.ui;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;

import app.util.LayoutInflaters;

public class SquareBannerRunnable implements Runnable {
    public final Activity_Square square;

    public SquareBannerRunnable(Activity_Square square) {
        this.square = square;
    }

    @Override
    public void run() {
        LinearLayout dialogLayout = Activity_Square.effectPanel;

        square.interstitialAdView = new AdView(square);
        square.interstitialAdView.setAdUnitId(square.getResources().getString(R.string.ads_banners));
        // Clearing first keeps repeated runs from stacking several banners in the container.
        square.dialogAdContainer.removeAllViews();
        square.dialogAdContainer.addView(square.interstitialAdView);
        final DisplayMetrics metrics = LayoutInflaters.getDisplayMetrics(square.getWindowManager().getDefaultDisplay());
        final float density = metrics.density;
        float width = square.dialogAdContainer.getWidth();
        final int adWidth;
        // Fall back to the screen width while the container is not laid out yet
        if (width == 0) {
            width = metrics.widthPixels;
        }
        // Adaptive sizes take dp, so pixels are divided by density: a 1080 px width at density 3.0
        // gives adWidth 360.
        adWidth = (int) (width / density);
        // The height is chosen by the ads library for the current orientation from this width.
        final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(square, adWidth);
        final AdRequest.Builder builder = LayoutInflaters.newAdRequestBuilder(square.interstitialAdView, adSize);
        AdRequest request = builder.build();
        square.interstitialAdView.loadAd(request);
    }
}
