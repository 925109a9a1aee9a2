package app.editor;

import android.util.Log;

import com.lorlalin.photocut.focus.CutCutActivity;

import d.h.b.a.a.l_2;
import d.h.b.a.a.x.a_2;
import d.h.b.a.a.x.b_2;

public class InterstitialLoadCallback extends b_2 {
    public final CutCutActivity activity;

    public InterstitialLoadCallback(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(l_2 loadAdError) {
        Log.i("interstitialAd==>", loadAdError.b);
        // On a the stored ad becomes null, and on b it becomes the loaded ad.
        activity.interstitialAd = null;
    }

    @Override
    public void b(Object result) {
        // An unchecked cast: a result that is not an a_2 throws ClassCastException.
        a_2 ad = (a_2) result;
        activity.interstitialAd = ad;
        Log.i("interstitialAd==>", "onAdLoaded");
        // The callback gets this as owner and reaches the activity through owner.activity.
        ad.b(new InterstitialFullScreenCallback(this));
    }
}
