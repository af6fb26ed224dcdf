package com.solbetor.mobile.savings;

/** The savings screens' layouts under the names their code uses. */
public final class LayoutIds {
    public static final int DISABLE_CARD_MODAL = R.layout.disable_card_modal;
    public static final int activity_how_to_redeem_gas_back = R.layout.activity_how_to_redeem_gas_back;
    public static final int activity_complete = R.layout.activity_complete;
    public static final int savingsErrorView = R.layout.savings_error_view;
    public static final int contactSupport = R.layout.contact_support;
    public static final int cardExpirationHelpModal = R.layout.card_expiration_help_modal;
    public static final int successStepView = R.layout.savings_success_step_view;
    public static final int activity_link_card_congrats = R.layout.activity_link_card_congrats;
    public static final int savingsTab = R.layout.view_savings_tab;
}
