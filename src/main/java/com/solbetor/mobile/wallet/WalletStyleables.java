package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet views' styleables under the names their code uses: R's fields of the same name. */
public final class WalletStyleables {
    public static final int[] FourDigitEditText = R.styleable.FourDigitEditText;
    public static final int FourDigitEditText_masked = R.styleable.FourDigitEditText_masked;
}
