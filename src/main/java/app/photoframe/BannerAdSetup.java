/*
 * Builds and loads an anchored adaptive banner into the edit activity's ad container when run. A
 * new AdView replaces whatever the container held and is stored on the activity. The ad width is
 * taken in dp from the container, and the request comes from a LayoutInflaters builder given that
 * view and size.
 */
package app.photoframe;

import android.util.DisplayMetrics;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;
import com.hb.picsview.photo.editor.R;

import app.util.LayoutInflaters;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdSetup implements Runnable {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public BannerAdSetup(ACT_PHOTO_FRAME_EDIT_PHOTO photoFrameEditPhoto) {
        this.activity = photoFrameEditPhoto;
    }

    @Override
    public void run() {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.ads_banners));
        // Clearing first keeps repeated runs from stacking several banners in the container.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        DisplayMetrics metrics = LayoutInflaters.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        // This width is in pixels, and dividing by density gives dp: for example 1080 px / 2.75 =
        // 392.7, which the int cast truncates to 392 dp.
        float width = activity.adContainer.getWidth();
        // fall back to the screen width while the container has not been laid out
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) ((width == 0.0F ? metrics.widthPixels : width) / density));
        AdRequest.Builder builder = LayoutInflaters.newAdRequestBuilder(activity.adView, adSize);
        AdRequest adRequest = builder.build();
        activity.adView.loadAd(adRequest);
    }
}
