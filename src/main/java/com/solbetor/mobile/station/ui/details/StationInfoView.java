/*
 * Fills the header card of a venue's details screen: name, address, city and state, ad badges,
 * enterprise and pay-not-supported badges, rating bar and hours button for stations, or a phone
 * number for restaurants. The three constructors chain into one that inflates the layout, looks up
 * the child views, hands them to the ViewUnbinder and wires every click handler through
 * ViewUtils.setOnClick. bindVenue writes the address lines and then sends stations to bindStation
 * and restaurants to bindRestaurant. bindStation stores the brand ids and hours that the name, the
 * hours dialog and the status text read later. Taps on the ratings bar go to the listener from
 * setListener, and reset drops that listener and calls unbind on the ViewUnbinder.
 */
package com.solbetor.mobile.station.ui.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.responses.v2.WsHours;
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd;
import com.solbetor.mobile.common.entities.responses.v2.WsNextInterval;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsVenue;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;
import com.solbetor.mobile.station.ui.list.EnterpriseStationModalActivity;
import com.solbetor.mobile.station.ui.list.SolbeTorPayNotSupportedModalActivity;
import com.solbetor.ui.components.GbRatingBar;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AnalyticsSource;
import unnamed.AppComponent;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.DataManagerDelegate;
import unnamed.Destroyable;
import unnamed.DismissDialogListener;
import unnamed.Logger;
import unnamed.LocationProvider;
import unnamed.PhoneDialer;
import unnamed.R2;
import unnamed.StationBrands;
import unnamed.StationEventTracker;
import unnamed.StationHoursAnalyticsEvent;
import unnamed.StationPayUtils;
import unnamed.StationPhoneAnalyticsEvent;
import com.solbetor.mobile.common.utils.StringUtils;
import unnamed.ViewModelUtils;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationInfoView extends RelativeLayout implements Destroyable {

    /**
     * Callback for taps on the ratings bar; setListener installs it and reset sets it back to
     * null.
     */
    public interface RatingsListener {
        void onRatingsClicked();
    }

    private TextView stationNameView;
    private TextView cstoreNameView;
    private TextView addressView;
    private TextView cityStateView;
    private TextView phoneNumberView;
    private LinearLayout adBadgeContainer;
    private StationDetailsAdBadge adBadgeFirst;
    private StationDetailsAdBadge adBadgeSecond;
    private StationDetailsAdBadge enterpriseAdBadge;
    private StationDetailsAdBadge payNotAvailableAdBadge;
    private Button hoursButton;
    private ViewGroup ratingsBar;
    private GbRatingBar ratingsBarHeader;
    private Button ratingsButton;
    private ViewGroup ratingsLayout;
    private TextView ratingCountView;

    /**
     * Set only by bindRestaurant; dialPhone returns without dialing while it is null or empty, so
     * station phone taps do nothing.
     */
    private String phoneNumber;
    /**
     * Sent as the venue id with the phone and hours analytics events and with the event tracker
     * call in dialPhone.
     */
    private int venueId;
    /**
     * Assigned only by bindHours, and only when the station has hours with a non-null status;
     * stays null for restaurants, so the hours dialog then hides its rows and getHoursStatus falls
     * back to the open label.
     */
    private WsHours hours;
    private RatingsListener listener;
    /**
     * -1 marks "no brand"; bindStationName treats any negative id as absent.
     */
    private int primaryBrandId = -1;
    private int secondaryBrandId = -1;
    private int silverColor;
    /**
     * The hour labels are resolved once in the constructor; getHoursStatus and bindHoursStatus
     * build their text from them.
     */
    private String labelStation;
    private String labelStationOpen;
    private String labelStationClosed;
    private String labelOpened247;
    private String labelOpen24Hours;

    /**
     * Receives every child view in the constructor and is passed to each click registration; reset
     * calls its unbind.
     */
    private ViewUnbinder visibilityHelper = new ViewUnbinder();

    public StationInfoView(Context context) {
        this(context, null);
    }

    public StationInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this (third argument true) makes the inflated children part of this view,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R2.layout.component_details_stationinfo, this, true);
        stationNameView = findViewById(R2.id.details_stationname);
        cstoreNameView = findViewById(R2.id.details_cstore_name);
        addressView = findViewById(R2.id.details_address);
        cityStateView = findViewById(R2.id.details_citystate);
        phoneNumberView = findViewById(R2.id.details_phone_number);
        adBadgeContainer = findViewById(R2.id.details_adbadge_container);
        adBadgeFirst = findViewById(R2.id.details_adbadge_first);
        adBadgeSecond = findViewById(R2.id.details_adbadge_second);
        enterpriseAdBadge = findViewById(R2.id.details_enterprise_adbadge);
        payNotAvailableAdBadge = findViewById(R2.id.details_pay_not_available_adbadge);
        hoursButton = findViewById(R2.id.details_hours_button);
        ratingsBar = findViewById(R2.id.details_info_ratings_bar);
        ratingsBarHeader = findViewById(R2.id.details_info_ratings_bar_header);
        ratingsButton = findViewById(R2.id.details_info_ratings_bar_button);
        ratingsLayout = findViewById(R2.id.details_info_ratings_bar_layout);
        ratingCountView = findViewById(R2.id.details_info_rating_count);

        // Every looked-up view is handed to the helper so that reset can unbind them all in one
        // call.
        visibilityHelper.bind(
                stationNameView,
                cstoreNameView,
                addressView,
                cityStateView,
                phoneNumberView,
                adBadgeContainer,
                adBadgeFirst,
                adBadgeSecond,
                enterpriseAdBadge,
                payNotAvailableAdBadge,
                hoursButton,
                ratingsBar,
                ratingsBarHeader,
                ratingsButton,
                ratingsLayout,
                ratingCountView
        );

        silverColor = ContextCompat.getColor(getContext(), R2.color.silver);
        labelStation = getResources().getString(R2.string.label_station);
        labelStationOpen = getResources().getString(R2.string.label_station_open);
        labelStationClosed = getResources().getString(R2.string.label_station_closed);
        labelOpened247 = getResources().getString(R2.string.label_station_opened_247);
        labelOpen24Hours = getResources().getString(R2.string.label_station_open_24_hours);

        // Each handler returns null because the callback type taken by ViewUtils.setOnClick
        // returns a value.
        ViewUtils.setOnClick(phoneNumberView, visibilityHelper, () -> {
            dialPhone();
            return null;
        });

        ViewUtils.setOnClick(hoursButton, visibilityHelper, () -> {
            showHoursDialog();
            return null;
        });

        ViewUtils.setOnClick(ratingsBar, visibilityHelper, () -> {
            onRatingsClicked();
            return null;
        });

        ViewUtils.setOnClick(enterpriseAdBadge, visibilityHelper, () -> {
            openEnterpriseModal();
            return null;
        });

        ViewUtils.setOnClick(payNotAvailableAdBadge, visibilityHelper, () -> {
            openPayNotSupportedModal();
            return null;
        });

        setBackgroundResource(R2.drawable.top_rounded_background);
    }

    /**
     * Returns without touching any view when the venue, the delegate or the location provider is
     * null; a null rating is allowed and hides the ratings bar. The delegate is only checked here.
     */
    public final void bindVenue(WsVenue venue, DataManagerDelegate dataManagerDelegate, LocationProvider locationProvider, WsStationRating rating) {
        if (venue == null || dataManagerDelegate == null || locationProvider == null) {
            return;
        }

        venueId = venue.getId();
        WsVenueInfo venueInfo = venue.getInfo();

        // Address and city/state are written before the type dispatch, so both stations and
        // restaurants get them; e.g. city "Austin" and state "TX" show as "Austin, TX". A venue of
        // any other type only gets these two lines.
        if (venueInfo != null) {
            addressView.setText(venueInfo.getAddress(getContext()));
            cityStateView.setText(String.format("%s, %s", venueInfo.getCity(), venueInfo.getState()));
        }

        if (venue instanceof WsStation) {
            bindStation((WsStation) venue, locationProvider, rating);
        } else if (venue instanceof WsQuickServiceRestaurant) {
            // bindRestaurant reads getInfo() without its own check, so a restaurant without info
            // is skipped here.
            if (venue.getInfo() != null) {
                bindRestaurant((WsQuickServiceRestaurant) venue);
            }
        }
    }

    /**
     * The brand ids are stored before bindStationName runs, because it reads these fields rather
     * than taking them as arguments.
     */
    private void bindStation(WsStation station, LocationProvider locationProvider, WsStationRating rating) {
        primaryBrandId = StationBrands.getPrimaryBrandId(station);
        secondaryBrandId = StationBrands.getSecondaryBrandId(station);
        bindStationName(station);

        // Shows at most two ads, taking only types 2 and 3 in list order; e.g. types [1, 2, 3, 2]
        // bind the type 2 ad to the first badge and the type 3 ad to the second, then the loop
        // breaks and the last ad is ignored. The visibility change goes to each badge's parent
        // view, not the badge.
        if (station.getAds() != null && station.getAds().size() > 0) {
            int adBadgeCount = 0;
            for (WsListStationAd ad : station.getAds()) {
                if (ad.getType() == 2 || ad.getType() == 3) {
                    if (adBadgeCount == 0) {
                        adBadgeFirst.bind(ad, station.getId(), locationProvider.getLocation());
                        ((View) adBadgeFirst.getParent()).setVisibility(VISIBLE);
                        adBadgeCount++;
                    } else {
                        adBadgeSecond.bind(ad, station.getId(), locationProvider.getLocation());
                        ((View) adBadgeSecond.getParent()).setVisibility(VISIBLE);
                        break;
                    }
                }
            }
        }

        // Both branches set the visibility, so binding a second station replaces the first one's
        // state.
        if (station.getInformation().isEnterprise()) {
            ((View) enterpriseAdBadge.getParent()).setVisibility(VISIBLE);
        } else {
            ((View) enterpriseAdBadge.getParent()).setVisibility(GONE);
        }

        if (StationPayUtils.isPayNotSupported(station)) {
            ((View) payNotAvailableAdBadge.getParent()).setVisibility(VISIBLE);
        } else {
            ((View) payNotAvailableAdBadge.getParent()).setVisibility(GONE);
        }

        // A station always shows the badge container and hides the phone number; dialing only
        // applies to restaurants.
        adBadgeContainer.setVisibility(VISIBLE);
        ViewUtils.hide(phoneNumberView);

        bindRating(rating);
        bindHours(station);
    }

    /**
     * Shows two names only when both ids are non-negative and differ: primary 5 and secondary 12
     * give the name of brand 5 and "& " plus the name of brand 12. Equal ids, such as 5 and 5, or
     * either id at -1 fall to the single station name with the second line hidden.
     */
    private void bindStationName(WsStation station) {
        if (primaryBrandId >= 0 && secondaryBrandId >= 0 && primaryBrandId != secondaryBrandId) {
            Brand primaryBrand = StationBrands.getBrand(primaryBrandId);
            Brand secondaryBrand = StationBrands.getBrand(secondaryBrandId);

            // When the brand lookup returns null, the station's own name is used instead, and a
            // missing secondary brand just hides the second line.
            if (primaryBrand != null) {
                stationNameView.setText(primaryBrand.getName());
            } else {
                stationNameView.setText(station.getInformation().getName());
            }

            if (secondaryBrand != null) {
                cstoreNameView.setText("& " + secondaryBrand.getName());
            } else {
                ViewUtils.hide(cstoreNameView);
            }

        } else {
            stationNameView.setText(station.getInformation().getName());
            ViewUtils.hide(cstoreNameView);
        }
    }

    /**
     * Hides the hours button and ratings bar, shows the restaurant name and stores its phone for
     * dialPhone.
     */
    private void bindRestaurant(final WsQuickServiceRestaurant restaurant) {
        ViewModelUtils.hideAll(hoursButton, ratingsBar);
        ViewUtils.show(stationNameView);
        stationNameView.setText(restaurant.getInfo().getName());
        ViewUtils.hide(cstoreNameView);
        phoneNumber = restaurant.getInfo().getPhone();

        // Only a non-empty phone is shown, and it takes the place of the badge container; with an
        // empty phone both keep whatever visibility they had.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberView.setText(restaurant.getInfo().getPhone());
            phoneNumberView.setVisibility(VISIBLE);
            ViewUtils.hide(adBadgeContainer);
        }
    }

    /**
     * A null rating hides the whole bar; otherwise the bar shows either the average stars and
     * count (count above 0) or the call-to-action text on the button (count 0).
     */
    private void bindRating(WsStationRating rating) {
        if (rating != null) {
            ViewUtils.show(ratingsBar);
            if (rating.getRatingCount() > 0) {
                // There are some ratings to display
                ratingsBarHeader.setRating(rating.getAverageRating());
                ratingCountView.setText(getContext().getString(R2.string.station_details_ratings_button_placeholder, rating.getRatingCount()));
                // Remove the text from the rating button
                ratingsButton.setText(null);
                ViewUtils.show(ratingsLayout);
            } else {
                // No ratings yet, set the label on the rating button
                ratingsButton.setText(R2.string.button_stationDetailsActionRateThisStation);
                ViewUtils.hide(ratingsLayout);
            }
        } else {
            ViewUtils.hide(ratingsBar);
        }
    }

    /**
     * Both the hours object and its status must be non-null; the field is updated only on this
     * path, so getHoursStatus on the next line reads the new hours.
     */
    private void bindHours(WsStation station) {
        if (station.getHours() != null && station.getHours().getStatus() != null) {
            ViewUtils.show(hoursButton);
            hours = station.getHours();
            hoursButton.setText(getHoursStatus());
            // Runs after the text is set; status is non-null here, which the String switch in
            // applyClosedStyle needs.
            applyClosedStyle();
        } else {
            ViewUtils.hide(hoursButton);
        }
    }

    /**
     * Only "OpeningSoon" and "Closed" switch to red text on the red thin background; every other
     * status leaves the current text color and background untouched.
     */
    private void applyClosedStyle() {
        String status = hours.getStatus();

        switch (status) {
            case "OpeningSoon":
            case "Closed":
                hoursButton.setTextColor(ContextCompat.getColor(getContext(), R2.color.red_primary));
                hoursButton.setBackground(ContextCompat.getDrawable(getContext(), R2.drawable.button_sunset_red_thin));
                break;
            default:
                break;
        }
    }

    @Override
    public final void reset() {
        listener = null;
        visibilityHelper.unbind();
    }

    /**
     * Analytics fire only when the hosting context implements AnalyticsSource; the event tracker
     * call with code 15, the venue id and the session user id runs either way before the dialer
     * opens.
     */
    private void dialPhone() {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (getContext() instanceof AnalyticsSource) {
            AppComponent.get().getAnalytics().track(new StationPhoneAnalyticsEvent((AnalyticsSource) getContext(), "Button", venueId));
        }

        StationEventTracker.INSTANCE.track(15, venueId, AppComponent.get().getSession().getUserId());
        PhoneDialer.dial(phoneNumber, getContext());
    }

    /**
     * Builds the hours dialog on each tap: the status line from getHoursStatus, then one row per
     * day from the stored hours.
     */
    private void showHoursDialog() {
        if (getContext() instanceof AnalyticsSource) {
            AppComponent.get().getAnalytics().track(new StationHoursAnalyticsEvent((AnalyticsSource) getContext(), "Button", venueId));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        View dialogView = LayoutInflater.from(getContext()).inflate(R2.layout.component_station_hours_dialog, null);
        bindHoursStatus(dialogView.findViewById(R2.id.station_hours_dialog_status_label));
        bindHoursRows(dialogView.findViewById(R2.id.station_hours_dialog_container));
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Looked up only after show, since the dialog creates its view hierarchy when it is first
        // shown; an earlier lookup can return null.
        Button closeButton = dialog.findViewById(R2.id.station_hours_dialog_close_button);

        closeButton.setOnClickListener(new DismissDialogListener(dialog));
    }

    public static final void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Forwards straight to the listener, so setListener has to be called before the ratings bar
     * can be tapped.
     */
    private void onRatingsClicked() {
        listener.onRatingsClicked();
    }

    /**
     * Starts the enterprise modal with a shared element transition from the badge; the badge's
     * transition name goes into the intent so the modal can match it. The context has to be an
     * Activity for the cast to work.
     */
    private void openEnterpriseModal() {
        String transitionName = ViewCompat.getTransitionName(enterpriseAdBadge);
        @SuppressWarnings("unchecked")
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), new Pair<View, String>(enterpriseAdBadge, transitionName));
        Intent intent = EnterpriseStationModalActivity.createIntent(getContext(), transitionName);
        ActivityCompat.startActivity(getContext(), intent, options.toBundle());
    }

    /**
     * Same transition pattern as openEnterpriseModal, from the pay-not-available badge to its
     * modal.
     */
    private void openPayNotSupportedModal() {
        String transitionName = ViewCompat.getTransitionName(payNotAvailableAdBadge);
        @SuppressWarnings("unchecked")
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), new Pair<View, String>(payNotAvailableAdBadge, transitionName));
        Intent intent = SolbeTorPayNotSupportedModalActivity.createIntent(getContext(), transitionName);
        ActivityCompat.startActivity(getContext(), intent, options.toBundle());
    }

    /**
     * Joins the station label and the current status text with a single space.
     */
    private void bindHoursStatus(TextView statusLabel) {
        statusLabel.setText(String.format("%s %s", labelStation, getHoursStatus()));
    }

    /**
     * Null hours hide the list. The "_247" check comes before the interval check, so a
     * round-the-clock station lists every weekday even with no intervals.
     */
    private void bindHoursRows(ViewGroup hoursContainer) {
        if (hours == null) {
            ViewUtils.hide(hoursContainer);
            return;
        }

        // A station open around the clock lists every weekday as open 24 hours
        if ("_247".equals(hours.getStatus())) {
            addWeekdayRows(hoursContainer);
            return;
        }

        if (CollectionUtils.isEmpty(hours.getIntervals())) {
            ViewUtils.hide(hoursContainer);
            return;
        }

        // One row per interval: start 08:00 and end 22:00 show as "8am - 10pm" after lower-casing,
        // with the day name (e.g. "Monday") taken from the start. The 'Z' is matched as a literal,
        // so parsing uses the formatter's default time zone.
        for (WsNextInterval interval : hours.getIntervals()) {
            View dayRowView = LayoutInflater.from(getContext()).inflate(R2.layout.component_station_hours_day_row, hoursContainer, false);
            TextView dayView = dayRowView.findViewById(R2.id.station_details_open_time_day);
            TextView hourView = dayRowView.findViewById(R2.id.station_details_open_time_hour);

            String hourOpen = interval.getStart();
            String hourClose = interval.getEnd();

            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                Date dateOpen = dateFormat.parse(hourOpen);
                Date dateClose = dateFormat.parse(hourClose);
                SimpleDateFormat hourFormat = new SimpleDateFormat("ha", Locale.US);
                SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.US);
                hourView.setText(String.format("%s - %s", hourFormat.format(dateOpen), hourFormat.format(dateClose)).toLowerCase());
                dayView.setText(dayOfWeekFormat.format(dateOpen));
                hoursContainer.addView(dayRowView);
            } catch (ParseException pe) {
                Logger.log("Error parsing station hours open time " + hourOpen + " close time " + hourClose);
            }
        }
    }

    /**
     * DateFormatSymbols.getWeekdays is indexed by Calendar day constants, so index 0 is an empty
     * string; the empty check skips it and leaves seven rows, Sunday first. Names follow the
     * default locale, unlike the US English names of the interval rows.
     */
    private void addWeekdayRows(ViewGroup hoursContainer) {
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();

        if (weekdays != null && weekdays.length > 0) {
            for (String weekday : weekdays) {
                if (!StringUtils.isEmpty(weekday)) {
                    View dayRowView = LayoutInflater.from(getContext()).inflate(R2.layout.component_station_hours_day_row, hoursContainer, false);
                    TextView dayView = dayRowView.findViewById(R2.id.station_details_open_time_day);
                    TextView hourView = dayRowView.findViewById(R2.id.station_details_open_time_hour);
                    dayView.setText(weekday);
                    hourView.setText(labelOpen24Hours);
                    hoursContainer.addView(dayRowView);
                }
            }
        }
    }

    public void setListener(RatingsListener listener) {
        this.listener = listener;
    }

    /**
     * Turns an interval time into the short clock text used in the status line, e.g. 17:30 becomes
     * "5:30PM"; a parse failure is thrown to getHoursStatus.
     */
    private static String formatTime(String time) throws ParseException {
        SimpleDateFormat inputDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        Date date = inputDateFormatter.parse(time);
        SimpleDateFormat outputDateFormatter = new SimpleDateFormat("h:mma", Locale.US);

        return outputDateFormatter.format(date);
    }

    /**
     * Null hours or status read as open. "OpeningSoon" uses the first interval's start and
     * "ClosingSoon" its end; with no interval, or when formatting throws, they fall back to the
     * closed and open labels.
     */
    @Nullable
    private String getHoursStatus() {
        if (hours == null || hours.getStatus() == null) {
            return labelStationOpen;
        }

        String status = hours.getStatus();

        switch (status) {
            case "Open":
                return labelStationOpen;
            case "Closed":
                return labelStationClosed;
            case "OpeningSoon":
                // format the string using the time of the next interval
                WsNextInterval nextInterval = CollectionUtils.isEmpty(hours.getIntervals()) ? null : hours.getIntervals().get(0);
                if (nextInterval != null) {
                    try {
                        String time = formatTime(nextInterval.getStart());
                        return getContext().getString(R2.string.label_station_open_at, time);
                    } catch (Exception e) {
                        return labelStationClosed;
                    }
                }
                return labelStationClosed;
            case "ClosingSoon":
                // format the string using the time of the next interval
                WsNextInterval nextInterval2 = CollectionUtils.isEmpty(hours.getIntervals()) ? null : hours.getIntervals().get(0);
                if (nextInterval2 != null) {
                    try {
                        String time = formatTime(nextInterval2.getEnd());
                        return getContext().getString(R2.string.label_station_closes_at, time);
                    } catch (Exception e) {
                        return labelStationOpen;
                    }
                }
                return labelStationOpen;
            // "_247" and any unknown status show the open 24/7 label
            case "_247":
            default:
                return labelOpened247;
        }
    }
}
