/*
 * Receives the result of an interstitial ad load for the blur screen and stores the ad on the
 * activity. A successful load also attaches a dismiss callback that clears the ad again after it
 * closes or fails to show. A failed load logs the message and sets the field to null.
 */
package app.background.ui;

import android.util.Log;

import com.mibenex.emoji.BlurBackgroundActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class BlurAdLoadCallback extends InterstitialAdLoadCallback {
    public final BlurBackgroundActivity activity;

    public BlurAdLoadCallback(BlurBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        BlurAdLoadCallback.this.activity.interstitialAd = interstitialAd;
        Log.i("interstitialAd==>", "onAdLoaded");
        // The dismiss handler gets this object so it can reach the same activity.
        interstitialAd.setFullScreenContentCallback(new BlurAdDismissCallback(BlurAdLoadCallback.this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("interstitialAd==>", loadAdError.getMessage());
        BlurAdLoadCallback.this.activity.interstitialAd = null;
    }
}
