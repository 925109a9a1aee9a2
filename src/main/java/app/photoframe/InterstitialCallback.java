package app.photoframe;

import android.util.Log;

import d.h.b.a.a.a_2;
import d.h.b.a.a.k_2;

/**
 * Callbacks for a loaded interstitial. The activity's reference is cleared once the ad is
 * dismissed or fails to show, so a used ad is not shown again.
 */
public class InterstitialCallback extends k_2 {

    public final InterstitialLoadCallback owner;

    public InterstitialCallback(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        this.owner.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void b(a_2 adError) {
        this.owner.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    @Override
    public void c() {
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
