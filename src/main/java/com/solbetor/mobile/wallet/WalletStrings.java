/*
 * Holds the wallet screens' string ids as flat int fields, each initialized from an R.string
 * field, so callers use them exactly as they would the R field. The fields above helpModalButton
 * keep their R name. From it on, most are renamed, often by dropping a wallet_ prefix and
 * switching to camel case, and the field name then no longer matches the resource's name.
 */
package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' string resources under the names their code uses: R's fields of the same name. */
public final class WalletStrings {
    /**
     * Fields from here to unlinkModalBodyText use the R field's own name, so a search by either
     * name finds both.
     */
    public static final int dismiss = R.string.dismiss;
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int new_bank_account_linked_title = R.string.new_bank_account_linked_title;
    public static final int new_bank_account_linked_message = R.string.new_bank_account_linked_message;
    public static final int errorDialogMessage = R.string.errorDialogMessage;
    public static final int errorDialogTitle = R.string.errorDialogTitle;
    /**
     * Reads R.string.errorMessageSomethingWentWrong. This is a different field from the
     * errorMessage_somethingWentWrong that WalletResources.Strings reads, so the two ids are
     * distinct resources.
     */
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
    public static final int helpModalButton = R.string.wallet_help_modal_button;
    public static final int helpLinkBankContent = R.string.wallet_help_link_bank_content;
    public static final int helpDriverLicenceContent = R.string.wallet_help_driver_licence_content;
    public static final int helpShippingAddressContent = R.string.wallet_help_shipping_address_content;
    public static final int helpPermanentAddressContent = R.string.wallet_help_permanent_address_content;
    public static final int helpDriverIdContent = R.string.wallet_help_driver_id_content;
    public static final int noMicroDepositTitle = R.string.wallet_no_micro_deposit_title;
    public static final int noMicroDepositContent = R.string.wallet_no_micro_deposit_content;
    public static final int noMicroDepositButton = R.string.wallet_no_micro_deposit_button;
    public static final int microDepositLinkText = R.string.wallet_micro_deposit_link_text;
    /**
     * Here the field name differs from the resource name beyond the dropped prefix: the id is
     * R.string.wallet_processing. alertMessage and errorMessage below do the same with
     * wallet_outage_message and wallet_pay_flow_error.
     */
    public static final int progressContent = R.string.wallet_processing;
    public static final int lastFourTitle = R.string.wallet_last_four_title;
    public static final int driverIdTitle = R.string.wallet_driver_id_title;
    public static final int errorTitle = R.string.wallet_error_title;
    public static final int alertMessage = R.string.wallet_outage_message;
    public static final int createDriverIdSuccess = R.string.wallet_create_driver_id_success;
    public static final int locationError = R.string.wallet_location_error;
    /**
     * These three keep their R names unchanged, between the renamed groups.
     */
    public static final int confirmation_modal_title = R.string.confirmation_modal_title;
    public static final int confirmation_modal_billing_message = R.string.confirmation_modal_billing_message;
    public static final int cancel = R.string.cancel;
    public static final int errorMessage = R.string.wallet_pay_flow_error;
    /**
     * Reads R.string.wallet_pump_ready_title. The Format suffix is on the field name only.
     */
    public static final int pumpReadyTitleFormat = R.string.wallet_pump_ready_title;
    public static final int retry = R.string.wallet_retry;
    // The unpaid transactions' table (views/TransactionList)
    public static final int nsfFeeLabel = R.string.nsf_fee_label;
    /**
     * Snake-case resource names become camel-case fields with no prefix dropped, as in the group
     * above and the one below.
     */
    public static final int creditCardFeeLabel = R.string.credit_card_fee_label;
    public static final int totalLabel = R.string.total_label;
    // The NSF resolution screen
    public static final int nsfResolveSubHeader = R.string.nsf_resolve_sub_header;
    public static final int nsfResolveLearnMore = R.string.nsf_resolve_learn_more;
    public static final int nsfResolveCreditCardSubHeader = R.string.nsf_resolve_credit_card_sub_header;
    public static final int nsfResolveCreditCardLearnMore = R.string.nsf_resolve_credit_card_learn_more;
}
