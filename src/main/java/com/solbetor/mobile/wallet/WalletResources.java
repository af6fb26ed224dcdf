package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' resources under the nested names their code uses: R's fields of the same name. */
public final class WalletResources {
    public static final class Id {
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
    }

    public static final class Layout {
        public static final int activity_offer_details = R.layout.activity_offer_details;
    }

    public static final class Strings {
        public static final int generic_terms_and_conditions = R.string.generic_terms_and_conditions;
        public static final int label_cloTermsOfService = R.string.label_cloTermsOfService;
    }

    public static final class Color {
        public static final int blue_primary = R.color.blue_primary;
    }

    public static final class Drawable {
        public static final int rounded_rectangle_outline = R.drawable.rounded_rectangle_outline;
        public static final int shopping_cart = R.drawable.shopping_cart;
    }
}
