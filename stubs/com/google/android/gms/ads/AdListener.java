// Stand-in for Google Mobile Ads' AdListener (not served by any registry): what a banner tells of its loading.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
