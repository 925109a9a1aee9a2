/*
 * Receives the result of loading an interstitial ad for ACT_echo_mirror and keeps that activity's
 * interstitialAd field in step with it. The field holds an ad only from a successful load until
 * that ad is dismissed or fails to show. Every other outcome sets it to null.
 */
package com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load outcome for the echo editor: success stores the ad in interstitialAd and failure sets it to null.
 */
public class InterstitialCallback extends InterstitialAdLoadCallback {
    public final ACT_echo_mirror activity;

    public InterstitialCallback(ACT_echo_mirror activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("interstitialAd==>", adError.getMessage());
        // Also drops any ad left from an earlier load, so after a failed load the field is always
        // empty.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        Log.i("interstitialAd==>", "onAdLoaded");

        // A shown ad is used up: its dismissal or failure clears the field again.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
