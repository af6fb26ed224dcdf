// Stand-in for Amazon Publisher Services' DTBAdRequest (not served by any registry): a bid request for the sizes and
// custom targets set; no ad network is reached, so each load fails ("No ad"), on the main thread, after loadAd returns.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    public void setSizes(DTBAdSize... sizes) {
    }

    public void putCustomTarget(String key, String value) {
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError("No ad")));
    }
}
