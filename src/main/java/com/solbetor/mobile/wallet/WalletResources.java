/*
 * Gathers the wallet screens' resource ids into nested holders by kind: view ids, layouts,
 * strings, colors, drawables and a dimension. Each field is initialized from the matching field of
 * the generated R class, so it holds the same int and can be passed to any Android call that takes
 * that kind of resource id. Nothing here is computed or changes after class initialization. A
 * resource renamed or removed in R stops this class from compiling rather than failing at run
 * time.
 */
package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' resources under the nested names their code uses: R's fields of the same name. */
public final class WalletResources {
    /**
     * View ids from R.id. A view looked up with one of these ints is the same view as one looked
     * up with the R.id field of the same name.
     */
    public static final class Id {
        public static final int checkmarkAnimation = R.id.checkmarkAnimation;
        public static final int addInviteCodeButton = R.id.addInviteCodeButton;
        public static final int inviteCodeAppliedButton = R.id.inviteCodeAppliedButton;
        public static final int sywCard = R.id.sywCard;
        public static final int gbPayCard = R.id.gbPayCard;
        public static final int labelLearnMoreSYW = R.id.labelLearnMoreSYW;
        public static final int buttonDone = R.id.buttonDone;
        public static final int labelDisclaimer = R.id.labelDisclaimer;
        public static final int bottomHalf = R.id.bottomHalf;
        public static final int parentLayout = R.id.parentLayout;
        public static final int topHalf = R.id.topHalf;
        public static final int layoutDone = R.id.layoutDone;
        public static final int activateOfferButton = R.id.activateOfferButton;
        public static final int appbarlayout = R.id.appbarlayout;
        public static final int busyIndicator = R.id.busyIndicator;
        public static final int directionsButton = R.id.directionsButton;
        public static final int directionsLabel = R.id.directionsLabel;
        public static final int offerActivatedButton = R.id.offerActivatedButton;
        public static final int offerAmount = R.id.offerAmount;
        public static final int offerDetails = R.id.offerDetails;
        public static final int offerImage = R.id.offerImage;
        public static final int termsText = R.id.termsText;
        public static final int toolbar = R.id.toolbar;
        public static final int venueAddress = R.id.venueAddress;
        public static final int venueImage = R.id.venueImage;
        public static final int venueTitle = R.id.venueTitle;
        public static final int cardLogo = R.id.cardLogo;
        public static final int cardInfoText = R.id.cardInfoText;
        public static final int removeButton = R.id.removeButton;
        // The card-linked offers list
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int searchInput = R.id.searchInput;
        public static final int getStartedButton = R.id.getStartedButton;
        public static final int gearIcon = R.id.gearIcon;
        public static final int emptyContainer = R.id.emptyContainer;
        public static final int noResultsText = R.id.noResultsText;
        public static final int recyclerView = R.id.recyclerView;
        public static final int howToRedeemContainer = R.id.howToRedeemContainer;
        public static final int noGasBackContainer = R.id.noGasBackContainer;
        public static final int lifetimeGasBackContainer = R.id.lifetimeGasBackContainer;
        public static final int lifetimeGasBackValue = R.id.lifetimeGasBackValue;
        public static final int availableGasBackValue = R.id.availableGasBackValue;
        public static final int offersGasBackContainer = R.id.offersGasBackContainer;
    }

    /**
     * Layout ids from R.layout, each the same int as the R.layout field of its name.
     */
    public static final class Layout {
        public static final int activity_offer_details = R.layout.activity_offer_details;
        public static final int activity_payments_enrollment_complete = R.layout.activity_payments_enrollment_complete;
        public static final int component_card_row = R.layout.component_card_row;
        public static final int activity_offers_list = R.layout.activity_offers_list;
    }

    /**
     * String ids from R.string. WalletStrings also holds string ids, but its
     * errorMessageSomethingWentWrong reads a different R field than
     * errorMessage_somethingWentWrong here.
     */
    public static final class Strings {
        public static final int generic_terms_and_conditions = R.string.generic_terms_and_conditions;
        public static final int label_cloTermsOfService = R.string.label_cloTermsOfService;
        public static final int enrollment_complete_invite_code_applied_button_text = R.string.enrollment_complete_invite_code_applied_button_text;
        public static final int component_wallet_syw_disclaimer_link_text = R.string.component_wallet_syw_disclaimer_link_text;
        public static final int connected_card_row_text = R.string.connected_card_row_text;
        public static final int errorMessage_somethingWentWrong = R.string.errorMessage_somethingWentWrong;
        public static final int offers_no_result_search = R.string.offers_no_result_search;
        public static final int offers_no_result_location = R.string.offers_no_result_location;
    }

    /**
     * These are color resource ids, not color values. They still need resolving through Resources
     * or a Context before they can be used as an ARGB int.
     */
    public static final class Color {
        public static final int blue_primary = R.color.blue_primary;
    }

    public static final class Drawable {
        public static final int rounded_rectangle_outline = R.drawable.rounded_rectangle_outline;
        public static final int shopping_cart = R.drawable.shopping_cart;
    }

    /**
     * A dimension id from R.dimen. Resolving it through Resources gives the size in pixels for the
     * current density.
     */
    public static final class Dimen {
        public static final int pay_enrollment_complete_animation_size = R.dimen.pay_enrollment_complete_animation_size;
    }

    /**
     * A second color holder. Its blue_primary reads the same R.color field as Color.blue_primary,
     * so both hold one id and either can be used.
     */
    public static final class Color2 {
        public static final int white = R.color.white;
        public static final int blue_primary = R.color.blue_primary;
    }

    /**
     * A second drawable holder. Unlike the other holders, its logo fields are named differently
     * from the R fields they read.
     */
    public static final class Drawable2 {
        public static final int action_button = R.drawable.action_button;
        /**
         * Reads R.drawable.visa. mastercard_logo and amex_logo below follow the same pattern, each
         * adding _logo to the R name.
         */
        public static final int visa_logo = R.drawable.visa;
        public static final int mastercard_logo = R.drawable.mastercard;
        public static final int amex_logo = R.drawable.amex;
    }
}
