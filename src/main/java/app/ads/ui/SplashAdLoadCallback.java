/*
 * Receives the result of an interstitial load for Activity_Splash and stores it in that activity's
 * interstitial field. A failure stores null. A success stores the ad and attaches a
 * SplashInterstitialCallback, which resets the field to null after dismissal or a failure to show.
 */
package app.ads.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hb.picsview.photo.editor.Activity_Splash;

public class SplashAdLoadCallback extends InterstitialAdLoadCallback {

    public final Activity_Splash splash;

    public SplashAdLoadCallback(Activity_Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("interstitialAd==>", adError.getMessage());
        splash.interstitial = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        splash.interstitial = ad;
        Log.i("interstitialAd==>", "onAdLoaded");

        ad.setFullScreenContentCallback(new SplashInterstitialCallback(this));
    }
}
