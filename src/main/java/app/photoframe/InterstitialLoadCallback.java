package app.photoframe;

import android.util.Log;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import d.h.b.a.a.l_2;
import d.h.b.a.a.x.a_2;
import d.h.b.a.a.x.b_2;

/**
 * Load result for the interstitial. On success the ad is stored on the activity and given an
 * InterstitialCallback; on failure field b is logged and the reference is cleared.
 */
public class InterstitialLoadCallback extends b_2 {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public InterstitialLoadCallback(ACT_PHOTO_FRAME_EDIT_PHOTO photoFrameEditPhoto) {
        this.activity = photoFrameEditPhoto;
    }

    @Override
    public void b(Object obj) {
        a_2 interstitialAd = (a_2) obj;
        this.activity.interstitialAd = interstitialAd;
        Log.i("interstitialAd==>", "onAdLoaded");
        interstitialAd.b(new InterstitialCallback(this));
    }

    @Override
    public void a(l_2 loadAdError) {
        Log.i("interstitialAd==>", loadAdError.b);
        this.activity.interstitialAd = null;
    }
}
