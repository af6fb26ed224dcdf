// Stand-in for Braintree's error and cancel listeners (not served), under the member names the app implements.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);

    void onBraintreeError(int requestCode);
}
