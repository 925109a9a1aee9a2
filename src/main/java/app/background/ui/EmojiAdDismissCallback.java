/*
 * Handles the full-screen events of an interstitial ad on the emoji background screen. Dismissal
 * and a failure to show both clear the activity's stored ad, so it never holds an ad that was
 * already used, while a successful show is only logged.
 */
package app.background.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class EmojiAdDismissCallback extends FullScreenContentCallback {
    /**
     * Serves as the path back to the activity that owns the interstitialAd field.
     */
    public final EmojiAdLoadCallback callback;

    public EmojiAdDismissCallback(EmojiAdLoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        EmojiAdDismissCallback.this.callback.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        EmojiAdDismissCallback.this.callback.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
