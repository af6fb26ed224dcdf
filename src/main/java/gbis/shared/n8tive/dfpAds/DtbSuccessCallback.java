/*
 * Callback type that loadDtbAd invokes with an Amazon response.
 */
package gbis.shared.n8tive.dfpAds;

import androidx.annotation.NonNull;

import com.amazon.device.ads.DTBAdResponse;

interface DtbSuccessCallback {
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse);
}
