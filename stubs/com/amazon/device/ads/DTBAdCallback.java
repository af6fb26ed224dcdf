// Stand-in for Amazon Publisher Services' DTBAdCallback (not served by any registry): a bid request's answer.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
