// Stand-in for Braintree's CardNonce (not served): a tokenized card's nonce, type and last four digits.
package com.braintreepayments.api.models;

import android.os.Parcel;

public class CardNonce extends PaymentMethodNonce {
    private final String cardType;
    private final String lastFour;

    public CardNonce(String nonce, String cardType, String lastFour) {
        super(nonce);
        this.cardType = cardType;
        this.lastFour = lastFour;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLastFour() {
        return lastFour;
    }

    /**
     * Only these three strings are parcelled; Braintree's CardNonce also carries fields such as
     * the BIN.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nonce);
        dest.writeString(cardType);
        dest.writeString(lastFour);
    }

    public static final Creator<CardNonce> CREATOR = new Creator<CardNonce>() {
        public CardNonce createFromParcel(Parcel in) {
            return new CardNonce(in.readString(), in.readString(), in.readString());
        }

        public CardNonce[] newArray(int size) {
            return new CardNonce[size];
        }
    };
}
