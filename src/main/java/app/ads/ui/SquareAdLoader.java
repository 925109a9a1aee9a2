package app.ads.ui;

import android.util.Log;

import com.hb.picsview.photo.editor.Activity_Square;

/**
 * Load outcome for the square activity: success stores the ad and failure sets the field to null.
 */
public class SquareAdLoader extends d.h.b.a.a.x.b_2 {
    public final Activity_Square square;

    public SquareAdLoader(Activity_Square square) {
        this.square = square;
    }

    @Override
    public void a(d.h.b.a.a.l_2 adError) {
        Log.i("interstitialAd==>", adError.b);
        square.interstitialAd = null;
    }

    @Override
    public void b(Object interstitialAd) {
        d.h.b.a.a.x.a_2 ad = (d.h.b.a.a.x.a_2) interstitialAd;
        square.interstitialAd = ad;
        Log.i("interstitialAd==>", "onAdLoaded");

        // Attached to each loaded ad so its dismissal or failure clears the field.
        ad.b(new SquareInterstitialCallback(this));
    }
}
