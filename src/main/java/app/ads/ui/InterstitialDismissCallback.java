package app.ads.ui;

import android.util.Log;

/**
 * Clears the creation activity's interstitialAd once the ad is dismissed or fails to show, so a
 * used ad is not kept.
 */
public class InterstitialDismissCallback extends d.h.b.a.a.k_2 {
    public final CreationAdLoadCallback owner;

    public InterstitialDismissCallback(CreationAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Called when fullscreen content is dismissed.
        owner.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void b(d.h.b.a.a.a_2 adError) {
        // Called when fullscreen content failed to show.
        owner.activity.interstitialAd = null;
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
