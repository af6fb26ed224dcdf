// Stand-in for Google Mobile Ads' RewardedVideoAd (not served by any registry): no ad network is reached, so every
// load reports "no fill" to the listener and no ad is ever loaded or shown. One instance, as the SDK's is.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public final class RewardedVideoAd {
    public static final RewardedVideoAd INSTANCE = new RewardedVideoAd();

    private RewardedVideoAdListener listener;

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
