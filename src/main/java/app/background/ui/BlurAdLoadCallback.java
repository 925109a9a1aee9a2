package app.background.ui;

import android.util.Log;

import com.mibenex.emoji.BlurBackgroundActivity;

import d.h.b.a.a.l_2;

public class BlurAdLoadCallback extends d.h.b.a.a.x.b_2 {
    public final BlurBackgroundActivity activity;

    public BlurAdLoadCallback(BlurBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object loadedAd) {
        d.h.b.a.a.x.a_2 interstitialAd = (d.h.b.a.a.x.a_2) loadedAd;
        // The loaded ad is stored on the activity before the dismiss callback is attached.
        BlurAdLoadCallback.this.activity.adCallback = interstitialAd;
        Log.i("interstitialAd==>", "onAdLoaded");
        // The dismiss callback clears adCallback again once the ad closes or fails to show.
        interstitialAd.b(new BlurAdDismissCallback(BlurAdLoadCallback.this));
    }

    @Override
    public void a(l_2 loadAdError) {
        Log.i("interstitialAd==>", loadAdError.b);
        // On a failed load the activity holds no ad.
        BlurAdLoadCallback.this.activity.adCallback = null;
    }
}
