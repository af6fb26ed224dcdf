// Stand-in for Braintree's BraintreeFragment (not served): holds the screen's authorization and reaches no payment service.
package com.braintreepayments.api;

import android.app.Activity;
import com.braintreepayments.api.exceptions.InvalidArgumentException;

public class BraintreeFragment {
    final Activity activity;
    final String authorization;

    private BraintreeFragment(Activity activity, String authorization) {
        this.activity = activity;
        this.authorization = authorization;
    }

    /** Refuses a blank authorization, as Braintree refuses one it can't parse. */
    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment(activity, authorization);
    }
}
