// Stand-in for Braintree's GooglePaymentCardNonce (not served).
package com.braintreepayments.api.models;

import android.os.Parcel;

public class GooglePaymentCardNonce extends PaymentMethodNonce {
    public GooglePaymentCardNonce(String nonce) {
        super(nonce);
    }

    /**
     * Only the nonce is kept, not Braintree's card type or email.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nonce);
    }

    public static final Creator<GooglePaymentCardNonce> CREATOR = new Creator<GooglePaymentCardNonce>() {
        public GooglePaymentCardNonce createFromParcel(Parcel in) {
            return new GooglePaymentCardNonce(in.readString());
        }

        public GooglePaymentCardNonce[] newArray(int size) {
            return new GooglePaymentCardNonce[size];
        }
    };
}
