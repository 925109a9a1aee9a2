/*
 * Load callback for an interstitial ad that keeps the result in the activity's interstitialAd
 * field. On a successful load it also attaches an InterstitialFullScreenCallback, which later
 * clears that field again.
 */
package app.editor;

import android.util.Log;

import com.lorlalin.photocut.focus.CutCutActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final CutCutActivity activity;

    public InterstitialLoadCallback(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only the error message is logged before the field is reset.
        Log.i("interstitialAd==>", loadAdError.getMessage());
        // On a failed load the stored ad becomes null, and on a load it becomes the loaded ad.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        Log.i("interstitialAd==>", "onAdLoaded");
        // The full-screen callback is set after the field is stored. It takes this loader as its
        // owner because it reaches the activity through owner.activity.
        ad.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
    }
}
