// Stand-in for Braintree's drop-in DropInResult (not served): the nonce the card form made.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult implements Parcelable {
    private final PaymentMethodNonce paymentMethodNonce;

    public DropInResult(PaymentMethodNonce paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the nonce is parcelled; Braintree's DropInResult also writes the payment method
        // type and device data.
        dest.writeParcelable(paymentMethodNonce, flags);
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        public DropInResult createFromParcel(Parcel in) {
            return new DropInResult(in.readParcelable(DropInResult.class.getClassLoader()));
        }

        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
