package app.background.ui;

import android.util.Log;

public class BlurAdDismissCallback extends d.h.b.a.a.k_2 {
    public final BlurAdLoadCallback callback;

    public BlurAdDismissCallback(BlurAdLoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void a() {
        // Clearing adCallback after dismissal or failure leaves the activity holding no ad;
        // showing the ad keeps it.
        BlurAdDismissCallback.this.callback.activity.adCallback = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void b(d.h.b.a.a.a_2 adError) {
        BlurAdDismissCallback.this.callback.activity.adCallback = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    @Override
    public void c() {
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
