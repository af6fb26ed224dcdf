package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' string resources under the names their code uses: R's fields of the same name. */
public final class WalletStrings {
    public static final int dismiss = R.string.dismiss;
    public static final int errorDialogMessage = R.string.errorDialogMessage;
    public static final int errorDialogTitle = R.string.errorDialogTitle;
    public static final int errorMessageSomethingWentWrong = R.string.errorMessageSomethingWentWrong;
    public static final int genericErrorMessage = R.string.genericErrorMessage;
    public static final int invalidReferralCodeMessage = R.string.invalidReferralCodeMessage;
    public static final int invalidReferralCodeTitle = R.string.invalidReferralCodeTitle;
    public static final int ok = R.string.ok;
    public static final int pending_transactions_message = R.string.pending_transactions_message;
    public static final int pending_transactions_title = R.string.pending_transactions_title;
    public static final int points_expire_date = R.string.points_expire_date;
    public static final int referralCodeRequired = R.string.referralCodeRequired;
    public static final int step_up_reset_password_error_message = R.string.step_up_reset_password_error_message;
    public static final int step_up_reset_password_error_title = R.string.step_up_reset_password_error_title;
    public static final int unlinkModalBodyText = R.string.unlinkModalBodyText;
}
