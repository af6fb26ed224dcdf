package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' drawable resources under the names their code uses: R's fields of the same name. */
public final class WalletDrawables {
    public static final int actionBarIcon = R.drawable.action_bar_icon;
    public static final int button_primary_background = R.drawable.button_primary_background;
    public static final int button_secondary_background = R.drawable.button_secondary_background;
    public static final int ic_modal = R.drawable.ic_modal;
    public static final int icon_background_primary = R.drawable.icon_background_primary;
    public static final int icon_background_secondary = R.drawable.icon_background_secondary;
    public static final int backArrow = R.drawable.ic_arrow_back_white;
}
