package app.ads.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the splash activity's interstitial once the ad is dismissed or fails to show, so a used
 * ad is not kept.
 */
public class SplashInterstitialCallback extends FullScreenContentCallback {
    public final SplashAdLoadCallback owner;

    public SplashInterstitialCallback(SplashAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        owner.splash.interstitial = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        owner.splash.interstitial = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    /**
     * Showing leaves the field set; only a dismissal or a failure to show clears it.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
