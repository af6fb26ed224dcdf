package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' layout resources under the names their code uses: R's fields of the same name. */
public final class WalletLayouts {
    public static final int activityUnlinkModal = R.layout.activity_unlink_modal;
    public static final int syw_stats = R.layout.syw_stats;
}
