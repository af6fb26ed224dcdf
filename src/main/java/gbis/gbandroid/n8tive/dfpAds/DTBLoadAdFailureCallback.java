/*
 * Callback interface that receives the AdError when a DTB ad load fails.
 */
package gbis.gbandroid.n8tive.dfpAds;

import com.amazon.device.ads.AdError;

interface DTBLoadAdFailureCallback {
    void onFailure (AdError error);
}
