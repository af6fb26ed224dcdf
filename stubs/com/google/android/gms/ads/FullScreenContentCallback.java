// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served by any registry).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
