package app.ads.ui;

import android.util.Log;

import com.hb.picsview.photo.editor.Activity_Creation;

/**
 * Load outcome for the creation activity: success stores the ad and failure sets the field to
 * null.
 */
public class CreationAdLoadCallback extends d.h.b.a.a.x.b_2 {
    public final Activity_Creation activity;

    public CreationAdLoadCallback(Activity_Creation activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.h.b.a.a.l_2 adError) {
        Log.i("interstitialAd==>", adError.b);
        activity.interstitialAd = null;
    }

    @Override
    public void b(Object interstitialAd) {
        d.h.b.a.a.x.a_2 ad = (d.h.b.a.a.x.a_2) interstitialAd;
        activity.interstitialAd = ad;
        Log.i("interstitialAd==>", "onAdLoaded");

        // Attached to each loaded ad so its dismissal or failure clears the field again.
        ad.b(new InterstitialDismissCallback(this));
    }
}
