// Stand-in for Braintree's GooglePayment (not served): Google Pay answers ready, and a payment request hands the screen
// a one-time card nonce made here, which charges nothing (the server that takes it is the app's own).
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.GooglePaymentCardNonce;
import com.braintreepayments.api.models.GooglePaymentRequest;
import java.util.UUID;

public class GooglePayment {
    private GooglePayment() {
    }

    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        listener.onResponse(fragment != null);
    }

    public static void requestPayment(BraintreeFragment fragment, GooglePaymentRequest request) {
        if (fragment != null && fragment.activity instanceof PaymentMethodNonceCreatedListener) {
            ((PaymentMethodNonceCreatedListener) fragment.activity)
                    .onPaymentMethodNonce(new GooglePaymentCardNonce("fake-google-pay-nonce-" + UUID.randomUUID()));
        }
    }
}
