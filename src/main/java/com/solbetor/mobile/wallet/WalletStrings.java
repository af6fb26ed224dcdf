package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' string resources under the names their code uses: R's fields of the same name. */
public final class WalletStrings {
    public static final int errorMessageSomethingWentWrong = R.string.errorMessageSomethingWentWrong;
    public static final int points_expire_date = R.string.points_expire_date;
    public static final int unlinkModalBodyText = R.string.unlinkModalBodyText;
}
