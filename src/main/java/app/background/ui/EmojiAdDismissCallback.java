package app.background.ui;

import android.util.Log;

public class EmojiAdDismissCallback extends d.h.b.a.a.k_2 {
    public final EmojiAdLoadCallback callback;

    public EmojiAdDismissCallback(EmojiAdLoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void a() {
        // Clearing interstitialAd after dismissal or failure leaves the activity holding no ad;
        // showing it keeps it.
        EmojiAdDismissCallback.this.callback.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void b(d.h.b.a.a.a_2 adError) {
        EmojiAdDismissCallback.this.callback.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    @Override
    public void c() {
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
