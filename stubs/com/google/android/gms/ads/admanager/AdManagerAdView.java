// Stand-in for Google Mobile Ads' AdManagerAdView (not served by any registry): an Ad Manager banner of the sizes
// given; loads as BaseAdView (no ad network is reached: an ad of the local ad service, else "no fill").
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) { this.adSizes = adSizes; }

    /** The banner's size: the first of those it was given. */
    public AdSize getAdSize() { return adSizes == null || adSizes.length == 0 ? null : adSizes[0]; }
}
