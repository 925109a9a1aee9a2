/*
 * Stores a loaded interstitial ad on the emoji background activity and attaches a dismiss callback
 * that clears the ad once it closes or fails to show. A failed load logs the error message and
 * sets the field to null.
 */
package app.background.ui;

import android.util.Log;

import com.mibenex.emoji.EmojiBackgroundActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class EmojiAdLoadCallback extends InterstitialAdLoadCallback {
    public final EmojiBackgroundActivity activity;

    public EmojiAdLoadCallback(EmojiBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        EmojiAdLoadCallback.this.activity.interstitialAd = interstitialAd;
        Log.i("interstitialAd==>", "onAdLoaded");
        // The dismiss handler receives this object so it can reach the same activity.
        interstitialAd.setFullScreenContentCallback(new EmojiAdDismissCallback(EmojiAdLoadCallback.this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("interstitialAd==>", loadAdError.getMessage());
        EmojiAdLoadCallback.this.activity.interstitialAd = null;
    }
}
