// Stand-in for Braintree's BraintreeResponseListener (not served).
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T response);
}
