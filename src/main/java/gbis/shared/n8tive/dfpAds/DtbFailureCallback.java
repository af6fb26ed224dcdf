/*
 * Callback type that loadDtbAd invokes with an Amazon failure.
 */
package gbis.shared.n8tive.dfpAds;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;

interface DtbFailureCallback {
    public void onFailure(@NonNull AdError adError);
}
