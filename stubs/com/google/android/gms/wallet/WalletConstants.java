// Stand-in for Play services' Google Pay WalletConstants (not served): the value Play services gives it.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
