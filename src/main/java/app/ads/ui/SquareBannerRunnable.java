package app.ads.ui;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;

/**
 * Builds a new banner view inside dialogAdContainer and requests an ad sized to the container's
 * width.
 */
public class SquareBannerRunnable implements Runnable {
    public final Activity_Square square;

    public SquareBannerRunnable(Activity_Square square) {
        this.square = square;
    }

    @Override
    public void run() {
        LinearLayout dialogLayout = Activity_Square.effectPanel;

        square.interstitialAdView = new d.h.b.a.a.h_2(square);
        square.interstitialAdView.setAdUnitId(square.getResources().getString(R.string.ads_banners));
        // Clearing first keeps a single banner in the container when this runs again.
        square.dialogAdContainer.removeAllViews();
        square.dialogAdContainer.addView(square.interstitialAdView);
        final DisplayMetrics metrics = d.a.a.a.a_2.A(square.getWindowManager().getDefaultDisplay());
        final float density = metrics.density;
        float width = square.dialogAdContainer.getWidth();
        final int adWidth;
        // Fall back to the screen width while the container is not laid out yet
        if (width == 0) {
            width = metrics.widthPixels;
        }
        // Pixels to density-independent units, e.g. 1080 px at density 2.75 gives 392 after
        // truncation.
        adWidth = (int) (width / density);
        final d.h.b.a.a.f_2 adSize = d.h.b.a.a.f_2.a(square, adWidth);
        final d.h.b.a.a.e_2.a_2 builder = d.a.a.a.a_2.D(square.interstitialAdView, adSize);
        d.h.b.a.a.e_2 request = new d.h.b.a.a.e_2(builder);
        square.interstitialAdView.b(request);
    }
}
