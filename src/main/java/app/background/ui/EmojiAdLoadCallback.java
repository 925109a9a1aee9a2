package app.background.ui;

import android.util.Log;

import com.mibenex.emoji.EmojiBackgroundActivity;

import d.h.b.a.a.l_2;

public class EmojiAdLoadCallback extends d.h.b.a.a.x.b_2 {
    public final EmojiBackgroundActivity activity;

    public EmojiAdLoadCallback(EmojiBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object loadedAd) {
        d.h.b.a.a.x.a_2 interstitialAd = (d.h.b.a.a.x.a_2) loadedAd;
        // The loaded ad is stored on the activity before the dismiss callback is attached.
        EmojiAdLoadCallback.this.activity.interstitialAd = interstitialAd;
        Log.i("interstitialAd==>", "onAdLoaded");
        // The dismiss callback clears interstitialAd again once the ad closes or fails to show.
        interstitialAd.b(new EmojiAdDismissCallback(EmojiAdLoadCallback.this));
    }

    @Override
    public void a(l_2 loadAdError) {
        Log.i("interstitialAd==>", loadAdError.b);
        // On a failed load the activity holds no ad.
        EmojiAdLoadCallback.this.activity.interstitialAd = null;
    }
}
