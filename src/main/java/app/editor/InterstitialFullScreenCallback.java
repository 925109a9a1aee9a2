package app.editor;

import android.util.Log;

import d.h.b.a.a.a_2;
import d.h.b.a.a.k_2;

/**
 * a and b both clear the activity's interstitialAd, and c only logs.
 */
public class InterstitialFullScreenCallback extends k_2 {
    public final InterstitialLoadCallback owner;

    public InterstitialFullScreenCallback(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Nulling the field here and in b means later code sees no ad after either callback.
        owner.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad was dismissed.");
    }

    @Override
    public void b(a_2 adError) {
        owner.activity.interstitialAd = null;
        Log.d("interstitialAd==>", "The ad failed to show.");
    }

    @Override
    public void c() {
        Log.d("interstitialAd==>", "The ad was shown.");
    }
}
