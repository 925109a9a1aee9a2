package app.photoframe;

import android.util.Log;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result for the interstitial. On success the ad is stored on the activity and given an
 * InterstitialCallback; on failure its message is logged and the reference is cleared.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public InterstitialLoadCallback(ACT_PHOTO_FRAME_EDIT_PHOTO photoFrameEditPhoto) {
        this.activity = photoFrameEditPhoto;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        Log.i("interstitialAd==>", "onAdLoaded");
        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("interstitialAd==>", loadAdError.getMessage());
        this.activity.interstitialAd = null;
    }
}
