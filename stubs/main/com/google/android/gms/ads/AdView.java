/* Stand-in for Google Mobile Ads (not served here): an ad service that never fills an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
