package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' drawable resources under the names their code uses: R's fields of the same name. */
public final class WalletDrawables {
    public static final int actionBarIcon = R.drawable.action_bar_icon;
}
