// Stand-in for Braintree's GooglePaymentRequest (not served): keeps what the app sets.
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePaymentRequest {
    private TransactionInfo transactionInfo;
    private boolean billingAddressRequired;

    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
        return this;
    }

    /**
     * Kept with no getter here; Braintree's class can read it back.
     */
    public GooglePaymentRequest billingAddressRequired(boolean billingAddressRequired) {
        this.billingAddressRequired = billingAddressRequired;
        return this;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
