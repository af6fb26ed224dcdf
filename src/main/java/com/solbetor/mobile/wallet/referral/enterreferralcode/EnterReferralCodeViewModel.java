/*
 * Holds the referral screen's loading flag and its pending referral request in an androidx
 * ViewModel; both start null and change only through their setters.
 */
package com.solbetor.mobile.wallet.referral.enterreferralcode;

import androidx.lifecycle.ViewModel;
import com.solbetor.mobile.common.webservices.apis.PaymentApi;
import io.reactivex.rxjava3.core.Single;

/** The referral claim in flight, kept across the screen's re-creation so it is sent once. */
public class EnterReferralCodeViewModel extends ViewModel {
    /**
     * Boxed, so null means never set, which differs from false.
     */
    private Boolean loading;
    private Single<PaymentApi.NewReferral> referralRequest;

    public Boolean getLoading() {
        return loading;
    }

    public void setLoading(Boolean loading) {
        this.loading = loading;
    }

    public Single<PaymentApi.NewReferral> getReferralRequest() {
        return referralRequest;
    }

    public void setReferralRequest(Single<PaymentApi.NewReferral> referralRequest) {
        this.referralRequest = referralRequest;
    }
}
