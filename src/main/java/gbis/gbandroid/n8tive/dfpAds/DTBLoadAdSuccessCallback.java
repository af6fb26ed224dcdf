/*
 * Callback interface that receives the DTBAdResponse when a DTB ad load succeeds.
 */
package gbis.gbandroid.n8tive.dfpAds;

import com.amazon.device.ads.DTBAdResponse;

interface DTBLoadAdSuccessCallback {
    void onSuccess (DTBAdResponse dtbAdResponse);
}
