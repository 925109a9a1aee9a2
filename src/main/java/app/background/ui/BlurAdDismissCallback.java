/*
 * Reacts to the full-screen events of an interstitial ad on the blur screen, and reaches the
 * owning activity through the load callback that created it. Dismissal and a failure to show both
 * clear the activity's stored ad, while a successful show is only logged.
 */
package app.background.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class BlurAdDismissCallback extends FullScreenContentCallback {
    /**
     * Serves only as the path to the activity whose interstitialAd field gets cleared.
     */
    public final BlurAdLoadCallback callback;

    public BlurAdDismissCallback(BlurAdLoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing interstitialAd after dismissal or failure leaves the activity holding no ad;
        // showing the ad keeps it.
        BlurAdDismissCallback.this.callback.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        BlurAdDismissCallback.this.callback.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
