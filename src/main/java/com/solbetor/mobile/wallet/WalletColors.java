package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' color resources under the names their code uses: R's fields of the same name. */
public final class WalletColors {
    public static final int button_text = R.color.button_text;
    public static final int linkColor = R.color.wallet_link_color;
}
