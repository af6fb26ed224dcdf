/*
 * Gives the savings screens' layout resource ids fixed names in one holder, so their code refers
 * to LayoutIds rather than R.layout directly. Each field copies one id from the module's R class.
 * The class is final and keeps no instance state. Field names mix upper case, camel case and snake
 * case, matching what their callers use.
 */
package com.solbetor.mobile.savings;

/** The savings screens' layouts under the names their code uses. */
public final class LayoutIds {
    /**
     * Each value here is only an R.layout id, so a layout renamed under res must be renamed here
     * as well, and renaming a field means changing its callers.
     */
    public static final int DISABLE_CARD_MODAL = R.layout.disable_card_modal;
    public static final int activity_how_to_redeem_gas_back = R.layout.activity_how_to_redeem_gas_back;
    public static final int activity_complete = R.layout.activity_complete;
    public static final int savingsErrorView = R.layout.savings_error_view;
    public static final int contactSupport = R.layout.contact_support;
    public static final int cardExpirationHelpModal = R.layout.card_expiration_help_modal;
    public static final int successStepView = R.layout.savings_success_step_view;
    public static final int activity_link_card_congrats = R.layout.activity_link_card_congrats;
    public static final int savingsTab = R.layout.view_savings_tab;
    public static final int activity_manage_membership = R.layout.activity_manage_membership;
    public static final int activity_cancel_membership_confirmation_modal = R.layout.activity_cancel_membership_confirmation_modal;
    public static final int activityWinBackModal = R.layout.activity_win_back_modal;
    public static final int DOWNGRADE_CONFIRMATION = R.layout.downgrade_confirmation;
    public static final int activity_offer_collection = R.layout.activity_offer_collection;
    public static final int offerItem = R.layout.offer_item;
    public static final int activity_how_to_earn_gas_back = R.layout.activity_how_to_earn_gas_back;
    // Offer search and its recent searches
    public static final int offerSearchActivity = R.layout.activity_offer_search;
    public static final int recentSearchView = R.layout.recent_search_view;
    public static final int recentSearchItem = R.layout.recent_search_item;
    // The enrolment's success screen
    public static final int activity_simple_success = R.layout.activity_simple_success;
    /**
     * Despite the activity prefix, this holds the id of the address_check_modal layout.
     */
    public static final int activityAddressCheckModal = R.layout.address_check_modal;
    /**
     * Despite the activity prefix, this holds the id of the license_barcode_scanner layout.
     */
    public static final int activityLicenseBarcodeScanner = R.layout.license_barcode_scanner;
    // Membership enrolment's content pages
    public static final int enrollmentContentStep = R.layout.enrollment_content_step;
    public static final int plaidIav = R.layout.plaid_iav;
    // Membership enrolment's review details and the name's edit page
    public static final int review_step_view = R.layout.review_step_view;
    public static final int edit_name_step_view = R.layout.edit_name_step_view;
    /**
     * Despite the Style suffix, this is a layout id (bank_step), not a style resource.
     */
    public static final int bankStepStyle = R.layout.bank_step;
    // enrolment's shipping address page and its form
    public static final int view_address_step = R.layout.view_address_step;
    public static final int view_address_form = R.layout.view_address_form;
    // The transactions list
    public static final int activityTransactionsList = R.layout.activity_transactions_list;
    public static final int no_transactions_view = R.layout.no_transactions_view;
    public static final int transactionRow = R.layout.transaction_row;
    public static final int transactionsStateRow = R.layout.transactions_state_row;
    // The restart modal and the restart confirmation
    public static final int activity_restart_membership_modal = R.layout.activity_restart_membership_modal;
    public static final int RESTART_CONFIRMATION = R.layout.restart_confirmation;
}
