package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' view ids under the names their code uses. */
public final class StationIds {
    // details
    public static final int reviewList = R.id.reviewList;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int leaveReviewButton = R.id.leaveReviewButton;
    public static final int simpleMessageContainer = R.id.simpleMessageContainer;
    public static final int directionsButton = R.id.directionsButton;
    public static final int menuItemFavorite = R.id.menuItemFavorite;
    public static final int menuItemFavoriteOn = R.id.menuItemFavoriteOn;
    public static final int menuItemFavoriteOff = R.id.menuItemFavoriteOff;
    public static final int FIRST_COACH_MARK_IMAGE = R.id.FIRST_COACH_MARK_IMAGE;
    public static final int SECOND_COACH_MARK_IMAGE = R.id.SECOND_COACH_MARK_IMAGE;
    public static final int TITLE = R.id.TITLE;
    public static final int awarded_points_text = R.id.awarded_points_text;
    public static final int checkmark_animation = R.id.checkmark_animation;
    public static final int discountPillView = R.id.discountPillView;
    public static final int discountText = R.id.discountText;
    public static final int finalPriceAmount = R.id.finalPriceAmount;
    public static final int finalPriceLayout = R.id.finalPriceLayout;
    public static final int finalPricePrefix = R.id.finalPricePrefix;
    public static final int fuelType = R.id.fuelType;
    public static final int memberName = R.id.memberName;
    public static final int priceAmount = R.id.priceAmount;
    public static final int pricePrefix = R.id.pricePrefix;
    public static final int station_edit_button = R.id.station_edit_button;
    public static final int time = R.id.time;
    public static final int openAmenities = R.id.openAmenities;
    public static final int amenitiesGrid = R.id.amenitiesGrid;
    public static final int featureIcon = R.id.featureIcon;
    public static final int featureName = R.id.featureName;
    public static final int featureDivider = R.id.featureDivider;
    public static final int phoneNumber = R.id.phoneNumber;
    public static final int logo = R.id.logo;
    public static final int ratingsBar = R.id.ratingsBar;
    public static final int address = R.id.address;
    public static final int cityState = R.id.cityState;
    public static final int sarDistanceTextView = R.id.sarDistanceTextView;
    public static final int instantWinSponsor = R.id.instantWinSponsor;
    public static final int instantWinPrize = R.id.instantWinPrize;
    public static final int mainLayout = R.id.mainLayout;
    public static final int countdownView = R.id.countdownView;
    public static final int uploadReceiptButton = R.id.uploadReceiptButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int description = R.id.description;
    public static final int title = R.id.title;
    public static final int toggleArrow = R.id.toggleArrow;
    public static final int statusIcon = R.id.statusIcon;
    public static final int rateThreeStarsButton = R.id.rateThreeStarsButton;
    public static final int rateTwoStarsButton = R.id.rateTwoStarsButton;
    public static final int rateOneStarButton = R.id.rateOneStarButton;
    public static final int rateStationLink = R.id.rateStationLink;
    public static final int ratingsValue = R.id.ratingsValue;
    public static final int bestBetsContainer = R.id.bestBetsContainer;
    public static final int singleColumnTitle = R.id.singleColumnTitle;
    public static final int singleColumnContentContainer = R.id.singleColumnContentContainer;
    public static final int watchOutContainer = R.id.watchOutContainer;
    public static final int singleColumnContainer = R.id.singleColumnContainer;
    public static final int linearLayoutBestOutRatings = R.id.linearLayoutBestOutRatings;
    public static final int linearLayoutRatings = R.id.linearLayoutRatings;
    public static final int progressBar = R.id.progressBar;
    public static final int ratingsBarContainer = R.id.ratingsBarContainer;
    public static final int ratingsCount = R.id.ratingsCount;
    public static final int noRatingsTitle = R.id.noRatingsTitle;
    public static final int categoryName = R.id.categoryName;
    public static final int payNotAvailableImage = R.id.payNotAvailableImage;
    public static final int closeButton = R.id.closeButton;
    public static final int sendFeedbackButton = R.id.sendFeedbackButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int titleText = R.id.title_text;
    public static final int bodyText = R.id.body_text;
    public static final int closeIcon = R.id.close_icon;
    public static final int defaultValueButton = R.id.default_value_button;
    public static final int noButton = R.id.no_button;
    public static final int yesButton = R.id.yes_button;
    public static final int selectorCardView = R.id.selector_card_view;
    public static final int stationEditStatusToggleGroup = R.id.station_edit_status_toggle_group;
    public static final int stationEditTabIndicator = R.id.station_edit_tab_indicator;
    public static final int stationEditTabText = R.id.station_edit_tab_text;
    public static final int statusCheckableRowCheck = R.id.status_checkable_row_check;
    public static final int statusCheckableRowCircle = R.id.status_checkable_row_circle;
    public static final int statusCheckableRowTitle = R.id.status_checkable_row_title;
    public static final int simple_messaging_container = R.id.simple_messaging_container;
    public static final int selector = R.id.selector;
    public static final int name = R.id.name;
    public static final int icon = R.id.icon;
    public static final int emergencyButton = R.id.emergencyButton;
    // filters
    public static final int cashPricesSectionView = R.id.cashPricesSectionView;
    public static final int showStationsButton = R.id.showStationsButton;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int resetFilters = R.id.resetFilters;
    public static final int twoStarRatingFilterButton = R.id.twoStarRatingFilterButton;
    public static final int threeStarRatingFilterButton = R.id.threeStarRatingFilterButton;
    public static final int fourStarRatingFilterButton = R.id.fourStarRatingFilterButton;
    public static final int brandsContainer = R.id.brandsContainer;
    public static final int fuelTypesContainer = R.id.fuelTypesContainer;
    // search rows
    public static final int regionText = R.id.region_text;
    public static final int titleTextLocation = R.id.title_text_location;
    public static final int summaryText = R.id.summary_text;
    public static final int actionButton = R.id.action_button;
    // list rows
    public static final int fuelTypeText = R.id.fuel_type_text;
    public static final int distanceText = R.id.distance_text;
    public static final int helperRowTitle = R.id.helper_row_title;
    public static final int helperRowButton = R.id.helper_row_button;
    public static final int helperRowSawtooth = R.id.helper_row_sawtooth;
    public static final int quickReportLabel = R.id.quick_report_label;
    public static final int rightButton = R.id.right_button;
    public static final int wrongButton = R.id.wrong_button;
    public static final int reportPricesButton = R.id.report_prices_button;
    public static final int quickReportProgressBar = R.id.quick_report_progress_bar;
    // amenities
    public static final int simple_message_container = R.id.simple_message_container;
    public static final int amenities_list = R.id.amenities_list;
    public static final int close_button = R.id.close_button;
    public static final int amenityIcon = R.id.amenity_icon;
    public static final int amenityName = R.id.amenity_name;
    // report prices
    public static final int header_text = R.id.header_text;
    public static final int station_name = R.id.station_name;
    public static final int station_address = R.id.station_address;
    public static final int station_distance = R.id.station_distance;
    public static final int brand_logos = R.id.brand_logos;
    // pay not supported
    public static final int modalDescription = R.id.modalDescription;
    // the stations map
    public static final int errorMessage = R.id.map_error_message;
    public static final int mapFiltersIcon = R.id.stations_map_filters_icon;
    public static final int defaultIcon = R.id.stations_map_style_default;
    public static final int dayIcon = R.id.stations_map_style_day;
    public static final int nightIcon = R.id.stations_map_style_night;
    public static final int followMeIcon = R.id.stations_map_follow_me_icon;
    // the station prompt
    public static final int mapView = R.id.station_prompt_map_view;
    public static final int stationPromptViewLocationButton = R.id.station_prompt_view_location_button;
    public static final int stationProptInLogFuelButton = R.id.station_prompt_log_fuel_button;
    public static final int stationPromptAddress = R.id.station_prompt_address;
    public static final int stationPromptCstoreBrand = R.id.station_prompt_cstore_brand;
    public static final int stationPromptFuelBrand = R.id.station_prompt_fuel_brand;
    public static final int mapPinContainer = R.id.station_prompt_map_pin_container;
    // review details
    public static final int reviewItem = R.id.review_item;
    public static final int reviewDetailsAppBar = R.id.review_details_app_bar;
    public static final int reviewDetailsToolbar = R.id.review_details_toolbar;
    public static final int repliesContainer = R.id.review_replies_container;
    public static final int repliesTitle = R.id.review_replies_title;
    public static final int noRepliesMessage = R.id.review_no_replies;
    public static final int likeIcon = R.id.review_like_icon;
    // details: banner ad
    public static final int adContainer = R.id.details_ad_container;
    public static final int adPlaceholder = R.id.details_ad_placeholder;
}
