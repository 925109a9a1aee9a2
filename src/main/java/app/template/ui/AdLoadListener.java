/*
 * Load callback for an interstitial. The ad is stored on the activity when it arrives, and a
 * full-screen callback clears it again once the ad is dismissed or fails to show, so the field
 * never keeps a used ad. A null field means there is nothing to show.
 */
package app.template.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.landaria.view.viewpager.activity.ActivityInvisible;

/** Keeps the loaded interstitial in ActivityInvisible.interstitialAd until it is shown or fails. */
public class AdLoadListener extends InterstitialAdLoadCallback {
    public final ActivityInvisible activity;

    public AdLoadListener(ActivityInvisible activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("interstitialAd==>", loadAdError.getMessage());
        // Clearing here also drops any ad left from an earlier load.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        Log.i("interstitialAd==>", "onAdLoaded");
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.interstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                activity.interstitialAd = null;
            }
        });
    }
}
