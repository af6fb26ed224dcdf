/*
 * Gives the station screens' string entries the field names their code reads. Each public static
 * final int copies one R.string entry's value, grouped under comments by screen. The early groups
 * mostly keep their entries' names. From the filters on, fields are often camel-cased, shortened
 * or renamed, so a field's name does not always show which entry it reads.
 */
package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' strings under the names their code uses. */
public final class StringRes {
    // an emergency card row without a report
    public static final int emergency_status_no_reporter = R.string.emergency_status_no_reporter;
    /**
     * These two are separate entries from the history screen's label_no_status_reporting and
     * label_no_status_time below; changing one set leaves the other as it is.
     */
    public static final int emergency_status_no_report_time = R.string.emergency_status_no_report_time;
    // the station list's rows
    public static final int station_list_gas_brand_name = R.string.station_list_gas_brand_name;
    public static final int station_list_error = R.string.station_list_error;
    public static final int station_list_empty = R.string.station_list_empty;
    public static final int station_list_by_distance = R.string.station_list_by_distance;
    public static final int station_list_by_price = R.string.station_list_by_price;
    // details
    public static final int reviews_count_format = R.string.reviews_count_format;
    /**
     * delete and cancel read entries of the same name. The edit group's ok and the receipt group's
     * button_ok, button_done, button_yes and button_no are further, separate entries.
     */
    public static final int delete = R.string.delete;
    public static final int delete_review_title = R.string.delete_review_title;
    public static final int delete_review_message = R.string.delete_review_message;
    public static final int ok_reviews_error_action = R.string.ok_reviews_error_action;
    public static final int review_menu_like = R.string.review_menu_like;
    public static final int review_menu_unlike = R.string.review_menu_unlike;
    public static final int review_menu_report = R.string.review_menu_report;
    public static final int review_menu_delete = R.string.review_menu_delete;
    public static final int cancel = R.string.cancel;
    public static final int directionsButtonText = R.string.directionsButtonText;
    public static final int addFavourite = R.string.addFavourite;
    public static final int removeFavourite = R.string.removeFavourite;
    public static final int favouriteAddError = R.string.favouriteAddError;
    public static final int favouriteRemoveError = R.string.favouriteRemoveError;
    /**
     * FIRST_COACH_MARK_TITLE and SECOND_COACH_MARK_TITLE keep their entries' upper-case names.
     */
    public static final int FIRST_COACH_MARK_TITLE = R.string.FIRST_COACH_MARK_TITLE;
    public static final int SECOND_COACH_MARK_TITLE = R.string.SECOND_COACH_MARK_TITLE;
    public static final int memberPlaceholder = R.string.memberPlaceholder;
    public static final int price_report_awarded_points = R.string.price_report_awarded_points;
    public static final int price_report_no_points = R.string.price_report_no_points;
    public static final int timeUnknown = R.string.timeUnknown;
    public static final int details_station_not_loaded = R.string.details_station_not_loaded;
    public static final int loginRequired = R.string.loginRequired;
    public static final int reviewsUnavailable = R.string.reviewsUnavailable;
    /**
     * The receipt states do not all have a title, a button and a description. not_started has no
     * button, pending has all three, ready has no description, and expired and in_review have only
     * a description.
     */
    public static final int receipt_title_not_started = R.string.receipt_title_not_started;
    public static final int receipt_button_pending = R.string.receipt_button_pending;
    public static final int receipt_description_not_started = R.string.receipt_description_not_started;
    public static final int receipt_title_pending = R.string.receipt_title_pending;
    public static final int receipt_description_pending = R.string.receipt_description_pending;
    public static final int receipt_title_ready = R.string.receipt_title_ready;
    public static final int receipt_button_ready = R.string.receipt_button_ready;
    public static final int receipt_description_expired = R.string.receipt_description_expired;
    public static final int receipt_description_in_review = R.string.receipt_description_in_review;
    public static final int rating_disabled = R.string.rating_disabled;
    public static final int best_bets_title = R.string.best_bets_title;
    public static final int watch_outs_title = R.string.watch_outs_title;
    // stations
    public static final int network_error = R.string.network_error;
    public static final int emergency_card_fuel_row_text = R.string.emergency_card_fuel_row_text;
    public static final int emergency_card_diesel_text = R.string.emergency_card_diesel_text;
    public static final int emergency_card_power_text = R.string.emergency_card_power_text;
    // the emergency status history
    public static final int error_message = R.string.error_message;
    /**
     * The three tab entries, button_yes and button_no, and the label_no_status_ entries keep their
     * snake_case names.
     */
    public static final int tab_all = R.string.tab_all;
    public static final int tab_user = R.string.tab_user;
    public static final int tab_amenity = R.string.tab_amenity;
    public static final int button_yes = R.string.button_yes;
    public static final int button_no = R.string.button_no;
    public static final int label_no_status_reporting = R.string.label_no_status_reporting;
    public static final int label_no_status_time = R.string.label_no_status_time;
    public static final int label_no_status_has_amenity = R.string.label_no_status_has_amenity;
    public static final int emergency_status_no_changes = R.string.emergency_status_no_changes;
    public static final int emergency_status_save_error = R.string.emergency_status_save_error;
    // filters
    public static final int showStationsCount = R.string.show_stations_count;
    public static final int resetFiltersDialogTitle = R.string.reset_filters_dialog_title;
    public static final int resetFiltersDialogContent = R.string.reset_filters_dialog_content;
    public static final int resetFiltersDialogPositive = R.string.reset_filters_dialog_positive;
    public static final int resetFiltersDialogNegative = R.string.reset_filters_dialog_negative;
    // search rows
    public static final int actionButtonLabel = R.string.search_location_action;
    // list rows
    public static final int helperRowTitle = R.string.helper_row_title;
    public static final int helperRowActionDefault = R.string.helper_row_action_default;
    public static final int helperRowActionAlternate = R.string.helper_row_action_alternate;
    // report prices
    public static final int confirmPriceFormat = R.string.confirmPriceFormat;
    public static final int alternateConfirmFormat = R.string.alternateConfirmFormat;
    public static final int initialHint = R.string.initialHint;
    public static final int defaultHint = R.string.defaultHint;
    // pay not supported
    public static final int payNotSupportedDescription = R.string.payNotSupportedDescription;
    // the station prompt
    public static final int c_store_badge = R.string.c_store_badge;
    // review details
    public static final int leaveReviewTitle = R.string.leave_review_login_title;
    public static final int leaveReviewMessage = R.string.leave_review_login_message;
    public static final int reviewDetailsTitle = R.string.review_details_title;
    public static final int reviewErrorMessage = R.string.review_details_error;
    // details: pay button
    public static final int tooFarFromStation = R.string.pay_too_far_from_station;
    public static final int missingCardInstrument = R.string.pay_missing_card_instrument;
    public static final int stationUnavailable = R.string.pay_station_unavailable;
    // the map's station card and its station row
    public static final int label_visitor = R.string.label_visitor;
    // edit a station
    public static final int closeErrorToast = R.string.edit_close_error;
    public static final int errorToast = R.string.edit_error;
    public static final int finishDialogMessage = R.string.edit_discard_message;
    public static final int finishDialogTitle = R.string.edit_discard_title;
    public static final int infoToast = R.string.edit_no_changes;
    /**
     * ok reads station_edit_ok, not the receipt group's button_ok.
     */
    public static final int ok = R.string.station_edit_ok;
    public static final int submissionMessage = R.string.edit_saving;
    // the prompted rating
    public static final int loginPromptTitle = R.string.rating_login_title;
    public static final int loginPromptMessage = R.string.rating_login_message;
    public static final int loadErrorMessage = R.string.rating_load_error;
    // receipt verification and discount info
    public static final int progress_dialog_title = R.string.progress_dialog_title;
    public static final int progress_dialog_content = R.string.progress_dialog_content;
    public static final int error_generic = R.string.error_generic;
    public static final int discount_info_button_upload = R.string.discount_info_button_upload;
    public static final int discount_info_button_retake_photo = R.string.discount_info_button_retake_photo;
    public static final int button_ok = R.string.button_ok;
    public static final int button_done = R.string.button_done;
    /**
     * The receipt step fields camel-case receipt_step_ entries, e.g. receiptStepLast4 reads
     * receipt_step_last4 and receiptStepDateTime reads receipt_step_date_time.
     */
    public static final int receiptStepCredit = R.string.receipt_step_credit;
    public static final int receiptStepAddress = R.string.receipt_step_address;
    public static final int receiptStepLast4 = R.string.receipt_step_last4;
    public static final int receiptStepDateTime = R.string.receipt_step_date_time;
    public static final int receiptStepTiming = R.string.receipt_step_timing;
    public static final int receiptStepGallons = R.string.receipt_step_gallons;
    public static final int receiptStepTotal = R.string.receipt_step_total;
    /**
     * Discount info comes as a title and subtitle pair for each of four cases: not eligible,
     * missing, captured and receipt.
     */
    public static final int discountInfoNotEligibleTitle = R.string.discount_info_not_eligible_title;
    public static final int discountInfoNotEligibleSubtitle = R.string.discount_info_not_eligible_subtitle;
    public static final int discountInfoMissingTitle = R.string.discount_info_missing_title;
    public static final int discountInfoMissingSubtitle = R.string.discount_info_missing_subtitle;
    public static final int discountInfoCapturedTitle = R.string.discount_info_captured_title;
    public static final int discountInfoCapturedSubtitle = R.string.discount_info_captured_subtitle;
    public static final int discountInfoReceiptTitle = R.string.discount_info_receipt_title;
    public static final int discountInfoReceiptSubtitle = R.string.discount_info_receipt_subtitle;
    // the station list's remaining-stations row
    public static final int remainingStationsTitle = R.string.remaining_stations_title;
    public static final int remainingStationsBody = R.string.remaining_stations_body;
    public static final int showOtherStations = R.string.show_other_stations;
    public static final int remainingStationsFilteredTitle = R.string.remaining_stations_filtered_title;
    public static final int remainingStationsFilteredBody = R.string.remaining_stations_filtered_body;
    public static final int showOtherStationsFiltered = R.string.show_other_stations_filtered;
    // the deals' notification channel (the push service's "Discount" channel)
    public static final int NOTIFICATION_CHANNEL_ID = R.string.notification_channel_id;
    // the promotions section's titles (a restaurant's promotions, a station's rewards)
    public static final int label_promotions = R.string.label_promotions;
    public static final int label_rewards = R.string.label_rewards;
}
