package app.ads.ui;

import android.util.Log;

/**
 * Clears the splash activity's interstitial once the ad is dismissed or fails to show, so a used
 * ad is not kept.
 */
public class SplashInterstitialCallback extends d.h.b.a.a.k_2 {
    public final SplashAdLoadCallback owner;

    public SplashInterstitialCallback(SplashAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Called when fullscreen content is dismissed.
        owner.splash.interstitial = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void b(d.h.b.a.a.a_2 adError) {
        // Called when fullscreen content failed to show.
        owner.splash.interstitial = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    /**
     * Showing leaves the field set; only a() or b() clear it.
     */
    @Override
    public void c() {
        // Called when fullscreen content is shown.
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
