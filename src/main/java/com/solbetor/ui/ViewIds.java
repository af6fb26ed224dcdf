/*
 * Public copies of the gbis.gbandroid R class's view ids, so the kit's code looks views up through
 * one class. Each field only holds the int of an R.id field, and every right-hand side names the
 * same id as its field except filtersSortRibbon. The layouts stay the source of the values:
 * renaming a field here touches only the code that reads it, while renaming the R.id side means
 * renaming the layout's id too. The comments group the fields by screen or component, and the
 * order of fields has no effect.
 */
package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's view ids under the names its code uses. */
public final class ViewIds {
    /**
     * Five separate ids, one per star. Nothing makes their int values consecutive or ordered, so
     * code that steps through the stars has to list these fields one by one rather than add to
     * star_one.
     */
    public static final int star_one = R.id.star_one;
    public static final int star_two = R.id.star_two;
    public static final int star_three = R.id.star_three;
    public static final int star_four = R.id.star_four;
    public static final int star_five = R.id.star_five;
    /**
     * A second set of star ids, named by position. A layout that declares leftStar, centerStar and
     * rightStar is not found through star_one to star_five, and the reverse holds too.
     */
    public static final int leftStar = R.id.leftStar;
    public static final int centerStar = R.id.centerStar;
    public static final int rightStar = R.id.rightStar;
    public static final int simple_message_container = R.id.simple_message_container;
    /**
     * The broadcast_ ids match by name the parts BroadcastView sets: the icon, the details, the
     * sponsor image and title, and the shares.
     */
    public static final int broadcast_icon = R.id.broadcast_icon;
    public static final int broadcast_details = R.id.broadcast_details;
    public static final int broadcast_sponsor_image = R.id.broadcast_sponsor_image;
    public static final int broadcast_sponsor_title = R.id.broadcast_sponsor_title;
    public static final int broadcast_shares = R.id.broadcast_shares;
    public static final int broadcast_placeholder = R.id.broadcast_placeholder;
    public static final int broadcast_shares_container = R.id.broadcast_shares_container;
    public static final int broadcast_close = R.id.broadcast_close;
    public static final int broadcast_modal = R.id.broadcast_modal;
    /**
     * Three receiver slots, two numbered and one other. Each needs its own id in the layout,
     * because findViewById returns the first view it meets with a matching id.
     */
    public static final int share_receiver_one = R.id.share_receiver_one;
    public static final int share_receiver_two = R.id.share_receiver_two;
    public static final int share_receiver_other = R.id.share_receiver_other;
    // surveys (SurveyActivity)
    public static final int progressBar = R.id.progressBar;
    /**
     * These survey ids are generic names such as titleText, closeButton and progressBar, so any
     * other layout in the same view tree that declares one of them shares its int.
     */
    public static final int primaryCTA = R.id.primaryCTA;
    public static final int questionsContainer = R.id.questionsContainer;
    public static final int doneCTA = R.id.doneCTA;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int secondaryCTA = R.id.secondaryCTA;
    public static final int confirmationImage = R.id.confirmationImage;
    public static final int feedbackEditText = R.id.feedbackEditText;
    public static final int closeButton = R.id.closeButton;
    public static final int feedbackCheckBox = R.id.feedbackCheckBox;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int contentContainer = R.id.contentContainer;
    public static final int progressItemsContainer = R.id.progressItemsContainer;
    public static final int completionContainer = R.id.completionContainer;
    public static final int progressContainer = R.id.progressContainer;
    public static final int completionIcon = R.id.completionIcon;
    // the broadcast banner
    public static final int broadcastBannerTitle = R.id.broadcastBannerTitle;
    public static final int broadcastBannerIcon = R.id.broadcastBannerIcon;
    public static final int fingerprint = R.id.fingerprint;
    // account: the compact card's views
    public static final int image = R.id.image;
    /**
     * Other layouts may declare these short ids too. Looking them up from the card's own root
     * finds this card's views, but from a shared parent findViewById returns the first match in
     * traversal.
     */
    public static final int title = R.id.title;
    public static final int subTitle = R.id.subTitle;
    // the station list's filter ribbon
    public static final int componentAmenityRowCheckmark = R.id.componentAmenityRowCheckmark;
    public static final int componentAmenityRowTitle = R.id.componentAmenityRowTitle;
    public static final int componentFiltersRibbonSortDistanceRow = R.id.componentFiltersRibbonSortDistanceRow;
    public static final int componentFiltersRibbonSortDistanceRowText = R.id.componentFiltersRibbonSortDistanceRowText;
    public static final int componentFiltersRibbonSortNoticeHeader = R.id.componentFiltersRibbonSortNoticeHeader;
    public static final int componentFiltersRibbonSortPriceRow = R.id.componentFiltersRibbonSortPriceRow;
    public static final int componentFiltersRibbonSortPriceRowText = R.id.componentFiltersRibbonSortPriceRowText;
    public static final int componentFiltersRibbonSortSmartDescription = R.id.componentFiltersRibbonSortSmartDescription;
    public static final int componentFiltersRibbonSortSmartRow = R.id.componentFiltersRibbonSortSmartRow;
    public static final int componentFiltersRibbonSortSmartTitle = R.id.componentFiltersRibbonSortSmartTitle;
    /**
     * The right-hand side must spell the id exactly as the layout declares it, snake_case
     * included; the field name is free, as filtersSortRibbon shows.
     */
    public static final int component_filters_ribbon_selectable_circle_text = R.id.component_filters_ribbon_selectable_circle_text;
    public static final int component_ribbon_fuel_button_image = R.id.component_ribbon_fuel_button_image;
    public static final int component_ribbon_fuel_button_text = R.id.component_ribbon_fuel_button_text;
    public static final int component_ribbon_sort_button_icon = R.id.component_ribbon_sort_button_icon;
    public static final int component_ribbon_sort_button_text = R.id.component_ribbon_sort_button_text;
    public static final int resetRibbonButton = R.id.resetRibbonButton;
    public static final int selectableCircleImageContainer = R.id.selectableCircleImageContainer;
    /**
     * This is the only field named differently from its id: the layouts declare sortRibbon, and
     * the kit's code reads it as filtersSortRibbon.
     */
    public static final int filtersSortRibbon = R.id.sortRibbon;
    /**
     * The fullScreenMessage ids share their prefix with FullScreenMessageActivity, the activity
     * whose presenter UiKitModule's factory builds.
     */
    public static final int fullScreenMessagePointsTotalValue = R.id.fullScreenMessagePointsTotalValue;
    public static final int fullScreenMessagePointsTotalLabel = R.id.fullScreenMessagePointsTotalLabel;
    public static final int fullScreenMessageSpotlightViewPager = R.id.fullScreenMessageSpotlightViewPager;
    public static final int fullScreenMessageAnimationView = R.id.fullScreenMessageAnimationView;
    public static final int fullScreenMessageCloseButton = R.id.fullScreenMessageCloseButton;
    public static final int fullScreenMessageTopCTA = R.id.fullScreenMessageTopCTA;
    public static final int fullScreenMessageBottomCTA = R.id.fullScreenMessageBottomCTA;
    public static final int secondaryButton = R.id.secondaryButton;
    /**
     * The priceReport ids share their prefix with PriceReportPresenter, which UiKitModule creates
     * for FullScreenDialogActivity.
     */
    public static final int priceReportButton = R.id.priceReportButton;
    public static final int priceReportDescriptionText = R.id.priceReportDescriptionText;
    public static final int priceReportImage = R.id.priceReportImage;
    public static final int priceReportHeaderText = R.id.priceReportHeaderText;
    public static final int priceReportPointsText = R.id.priceReportPointsText;
    // the wallet banner's card (BannerView)
    public static final int cardView = R.id.cardView;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int cardTopImage = R.id.cardTopImage;
    public static final int heroItemsView = R.id.heroItemsView;
    public static final int walletBannerItemsView = R.id.walletBannerItemsView;
    // the instant-win banner over the older main screen
    public static final int contestLogo = R.id.contestLogo;
    public static final int contestInstructions = R.id.contestInstructions;
    public static final int contestClose = R.id.contestClose;
}
