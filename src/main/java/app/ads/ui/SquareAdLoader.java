/*
 * Receives an interstitial load result for Activity_Square and stores it in square.interstitialAd.
 * A failure stores null. A success stores the ad and attaches a SquareInterstitialCallback, which
 * clears the field once the ad is dismissed or fails to show.
 */
package app.ads.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hb.picsview.photo.editor.Activity_Square;

public class SquareAdLoader extends InterstitialAdLoadCallback {
    public final Activity_Square square;

    public SquareAdLoader(Activity_Square square) {
        this.square = square;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("interstitialAd==>", adError.getMessage());
        square.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        square.interstitialAd = ad;
        Log.i("interstitialAd==>", "onAdLoaded");

        ad.setFullScreenContentCallback(new SquareInterstitialCallback(this));
    }
}
