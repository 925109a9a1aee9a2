package app.ads.ui;

import android.util.Log;

import com.hb.picsview.photo.editor.Activity_Splash;

/**
 * Load outcome for the splash activity: success stores the ad and failure sets the field to null.
 */
public class SplashAdLoadCallback extends d.h.b.a.a.x.b_2 {

    public final Activity_Splash splash;

    public SplashAdLoadCallback(Activity_Splash splash) {
        this.splash = splash;
    }

    @Override
    public void a(d.h.b.a.a.l_2 adError) {
        Log.i("interstitialAd==>", adError.b);
        splash.interstitial = null;
    }

    @Override
    public void b(Object interstitial) {
        d.h.b.a.a.x.a_2 ad = (d.h.b.a.a.x.a_2) interstitial;
        splash.interstitial = ad;
        Log.i("interstitialAd==>", "onAdLoaded");

        // Attached to each loaded ad so its dismissal or failure clears the field.
        ad.b(new SplashInterstitialCallback(this));
    }
}
