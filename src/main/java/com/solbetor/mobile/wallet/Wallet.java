/*
 * Copies R's ids, layout and strings for the connected cards screen into constants nested by
 * resource kind, so callers write names such as Wallet.Id.toolbar or Wallet.Strings.button_cancel.
 */
package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The connected cards screen's resources under the nested names its code uses: R's fields of the same name. */
public final class Wallet {
    public static final class Id {
        public static final int addCardButton = R.id.addCardButton;
        public static final int cardsContainer = R.id.cardsContainer;
        public static final int gasBackSettingsHowDoesItWorkButton = R.id.gasBackSettingsHowDoesItWorkButton;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * The screen's one layout.
     */
    public static final class Layout {
        public static final int activity_connected_cards = R.layout.activity_connected_cards;
    }

    /**
     * Texts for the card-removal confirmation, its cancel and continue buttons, the loading state
     * and the generic error.
     */
    public static final class Strings {
        public static final int button_cancel = R.string.button_cancel;
        public static final int button_continue = R.string.button_continue;
        public static final int confirm_card_removal_content = R.string.confirm_card_removal_content;
        public static final int confirm_card_removal_title = R.string.confirm_card_removal_title;
        public static final int errorMessage_somethingWentWrong = R.string.errorMessage_somethingWentWrong;
        public static final int label_loading = R.string.label_loading;
        public static final int label_please_wait = R.string.label_please_wait;
    }
}
