/*
 * Gives wallet code one place to reach its R.layout ids under its own names. Most constants keep
 * the resource's name, but some rename it, such as payFlow for R.layout.wallet_pay_flow and
 * helpModal for R.layout.wallet_help_modal, so trace a layout by the R field on the right.
 */
package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' layout resources under the names their code uses: R's fields of the same name. */
public final class WalletLayouts {
    /**
     * Activity layouts for referral entry, the pay tutorial, non-members, the step-up password
     * checks and the thank-you and unlink modals.
     */
    public static final int activityEnterReferralCode = R.layout.activity_enter_referral_code;
    public static final int activityMobilePayTutorial = R.layout.activity_mobile_pay_tutorial;
    public static final int activityNotPwgbMember = R.layout.activity_not_pwgb_member;
    public static final int activityStepUpEnterPassword = R.layout.activity_step_up_enter_password;
    public static final int activityStepUpPasswordReset = R.layout.activity_step_up_password_reset;
    public static final int activityThankYouDialog = R.layout.activity_thank_you_dialog;
    public static final int activityUnlinkModal = R.layout.activity_unlink_modal;
    public static final int activity_icon_modal = R.layout.activity_icon_modal;
    public static final int activityRoadsideAssistanceModal = R.layout.activity_roadside_assistance_modal;
    /**
     * A different layout from activityStepUpPasswordReset above: this one is
     * R.layout.activity_step_up_reset_password.
     */
    public static final int activity_step_up_reset_password = R.layout.activity_step_up_reset_password;
    public static final int enrollmentSecurityModal = R.layout.enrollment_security_modal;
    public static final int linkBankManualModal = R.layout.link_bank_manual_modal;
    /**
     * The tutorial's three pages, one layout each.
     */
    public static final int mobile_pay_tutorial_page_1 = R.layout.mobile_pay_tutorial_page_1;
    public static final int mobile_pay_tutorial_page_2 = R.layout.mobile_pay_tutorial_page_2;
    public static final int mobile_pay_tutorial_page_3 = R.layout.mobile_pay_tutorial_page_3;
    public static final int password_verified = R.layout.password_verified;
    public static final int syw_stats = R.layout.syw_stats;
    /**
     * From here several constants drop the resource's wallet_ prefix, as activityActivateCard does
     * for R.layout.wallet_activity_activate_card.
     */
    public static final int helpModal = R.layout.wallet_help_modal;
    public static final int activityActivateCard = R.layout.wallet_activity_activate_card;
    /**
     * This one keeps its resource name, which has no wallet_ prefix.
     */
    public static final int view_four_digit_edit_text = R.layout.view_four_digit_edit_text;
    public static final int activityNoLocation = R.layout.wallet_activity_no_location;
    public static final int activity_retry_transactions_confirmation_modal = R.layout.wallet_activity_retry_transactions_confirmation_modal;
    /**
     * The pay flow's layout, then its pump selection, driver-id, pump ready, fueling, complete and
     * error views and the station map detail.
     */
    public static final int payFlow = R.layout.wallet_pay_flow;
    public static final int viewPumpSelection = R.layout.wallet_view_pump_selection;
    public static final int viewCollectDriverId = R.layout.wallet_view_collect_driver_id;
    public static final int viewPumpReady = R.layout.wallet_view_pump_ready;
    public static final int pump_fueling_in_progress = R.layout.wallet_pump_fueling_in_progress;
    public static final int viewComplete = R.layout.wallet_view_pay_complete;
    public static final int viewFlowError = R.layout.wallet_view_flow_error;
    public static final int viewStationMapDetail = R.layout.wallet_view_station_map_detail;
    // The unpaid transactions' table (views/TransactionList)
    public static final int tableRow = R.layout.table_row;
    public static final int tableDivider = R.layout.table_divider;
    // The transaction details screen
    public static final int activityTransactionDetails = R.layout.activity_transaction_details;
    // The NSF resolution screen
    public static final int activityNsfResolve = R.layout.activity_nsf_resolve;
}
