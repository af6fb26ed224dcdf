// Stand-in for Braintree's PaymentMethodNonce (not served); d() is the shrunk name of getNonce() the app calls.
package com.braintreepayments.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class PaymentMethodNonce implements Parcelable {
    protected final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public String d() {
        return nonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
