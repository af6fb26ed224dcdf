// Stand-in for Braintree's PaymentMethodNonceCreatedListener (not served), under the member name the app implements.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener {
    void onPaymentMethodNonce(PaymentMethodNonce paymentMethodNonce);
}
