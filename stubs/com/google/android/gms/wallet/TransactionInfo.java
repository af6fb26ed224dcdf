// Stand-in for Play services' Google Pay TransactionInfo (not served): the price the app sets.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    private String currencyCode;
    private String totalPrice;
    private int totalPriceStatus;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getTotalPriceStatus() {
        return totalPriceStatus;
    }

    public final class Builder {
        public Builder setCurrencyCode(String currencyCode) {
            TransactionInfo.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            TransactionInfo.this.totalPrice = totalPrice;
            return this;
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            TransactionInfo.this.totalPriceStatus = totalPriceStatus;
            return this;
        }

        /**
         * No check in this stub, whereas Google Pay's build throws if the currency code or price
         * status is unset.
         */
        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
