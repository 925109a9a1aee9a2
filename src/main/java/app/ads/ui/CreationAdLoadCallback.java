/*
 * Receives the result of an interstitial load for Activity_Creation and writes it into that
 * activity's interstitialAd field. A failure stores null. A success stores the ad and attaches an
 * InterstitialDismissCallback, which clears the field again once the ad is dismissed or fails to
 * show.
 */
package app.ads.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hb.picsview.photo.editor.Activity_Creation;

public class CreationAdLoadCallback extends InterstitialAdLoadCallback {
    public final Activity_Creation activity;

    public CreationAdLoadCallback(Activity_Creation activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("interstitialAd==>", adError.getMessage());
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        Log.i("interstitialAd==>", "onAdLoaded");

        ad.setFullScreenContentCallback(new InterstitialDismissCallback(this));
    }
}
