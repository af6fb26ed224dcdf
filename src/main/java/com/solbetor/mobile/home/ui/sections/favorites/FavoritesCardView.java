/*
 * Shows one favourite station as a home-screen card with name, primary and secondary logos, city,
 * address, price and distance. Construction inflates the layout, runs ViewInjector on the card,
 * collects the child views, and attaches a FavoritesPresenter, which then fills the card through
 * the FavoritesCardContract setters. bindStation feeds data in, card taps go to the presenter, and
 * opening details builds an intent from the intent factory. Many StationCardView callbacks are
 * no-ops here, and onDestroy unbinds the collected views.
 */
package com.solbetor.mobile.home.ui.sections.favorites;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.Venue;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;
import com.solbetor.ui.components.DualBrandImageViews;

import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.AnalyticsSource;
import unnamed.AnalyticsTracker;
import com.solbetor.mobile.common.di.IntentDelegate;
import unnamed.Destroyable;
import unnamed.StationCardView;
import unnamed.ViewUnbinder;
import unnamed.CardPresenter;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.FavoritesCardContract;
import unnamed.FavoritesPresenter;
import unnamed.R2;
import com.solbetor.mobile.common.utils.ImageUrlBuilder;
import unnamed.ViewInjector;

public class FavoritesCardView extends FrameLayout implements FavoritesCardContract,
        StationCardView, Destroyable {
    /**
     * Presents the card contents
     */
    private FavoritesPresenter favoritesPresenter;

    /**
     * Data manager
     */
    public DataManagerDelegate preferences;

    /**
     * Tracks views for unbinding
     */
    private ViewUnbinder viewBinder;

    /**
     * Analytics tracker
     */
    public AnalyticsTracker analytics;

    /**
     * Passed to the FavoritesPresenter constructor with whatever value it holds once
     * ViewInjector.inject has run.
     */
    public CardPresenter cardPresenter;

    /**
     * View for station name
     */
    private TextView nameView;

    /**
     * View for brand logo(s)
     */
    private DualBrandImageViews brandImageViews;

    /**
     * View for location city/state
     */
    private TextView cityView;

    /**
     * View for location address
     */
    private TextView addressView;

    /**
     * View for Fuel Price
     */
    private TextView priceView;

    /**
     * View for venue distance
     */
    private TextView distanceView;

    /**
     * Progress Bar
     */
    private ProgressBar progressBar;

    /**
     * Card layout
     */
    private ViewGroup layoutContainer;

    /**
     * Intent factory
     */
    public IntentDelegate intentFactory;

    public FavoritesCardView(final Context context) {
        super(context);
        initializeViews();
    }

    public FavoritesCardView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initializeViews();
    }

    public FavoritesCardView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews();
    }

    /**
     * Order matters here. The layout must be inflated before findViewById, and the presenter is
     * built after ViewInjector.inject, so it gets the preferences, analytics and card presenter
     * fields as they stand after that call.
     */
    private void initializeViews() {
        LayoutInflater.from(getContext()).inflate(R2.layout.component_home_favorite_card_view, this, true);
        ViewInjector.inject(this);
        viewBinder = new ViewUnbinder();

        layoutContainer = (ViewGroup) findViewById(R2.id.home_favorites_card_layout);
        brandImageViews = (DualBrandImageViews) findViewById(R2.id.brandImageViews);
        nameView = (TextView) findViewById(R2.id.home_favorites_card_name);
        cityView = (TextView) findViewById(R2.id.home_favorites_card_city);
        addressView = (TextView) findViewById(R2.id.home_favorites_card_address);
        priceView = (TextView) findViewById(R2.id.home_favorites_card_price);
        distanceView = (TextView) findViewById(R2.id.home_favorites_card_distance);
        progressBar = (ProgressBar) findViewById(R2.id.home_favorites_progress_bar);

        // Attach on click listener
        ViewUtils.setOnClick(layoutContainer, viewBinder, () -> {
            onRefreshClicked();
            return null;
        });

        // Save views for unbinding when view is destroyed
        viewBinder.add(layoutContainer, brandImageViews,
                nameView, cityView, addressView, priceView,
                distanceView, progressBar
        );

        // A LayoutTransition animates children as they appear, disappear or change visibility,
        // such as the progress bar and the distance view toggled below.
        setLayoutTransition(new LayoutTransition());

        // Create and attach presenter
        favoritesPresenter = new FavoritesPresenter(this, cardPresenter, preferences, analytics);
        favoritesPresenter.attachView(this);
    }

    @Override
    public final void onDestroy() {
        // Unbind views
        viewBinder.unbind();
    }

    /**
     * Forwards the station and its position to the presenter, which fills the card through the
     * setters below.
     */
    public final void bindStation(final Station station, final int position) {
        favoritesPresenter.setStation(station, position);
    }

    /**
     * A tap anywhere on the card layout reaches the presenter as a card click.
     */
    private void onRefreshClicked() {
        favoritesPresenter.onCardClicked();
    }

    @Override
    public void setPrice(final String price) {
        priceView.setText(price);
    }

    @Override
    public void setVenueName(final String name) {
        nameView.setText(name);
    }

    /**
     * Showing the view here undoes any earlier hideDistance, so a distance set after a hide
     * becomes visible again.
     */
    @Override
    public void setDistance(final String distance) {
        distanceView.setText(distance);
        ViewUtils.show(distanceView);
    }

    @Override
    public final void hideDistance() {
        ViewUtils.hide(distanceView);
    }

    @Override
    public void setAddress(final String address) {
        addressView.setText(address);
    }

    @Override
    public void setCityState(final String cityState) {
        cityView.setText(cityState);
    }

    /**
     * Width and height both come from one dimen, so the URL requests a square logo. For example, a
     * dimen of 48 px asks for 48 by 48, and the same width goes to the view.
     */
    @Override
    public final void setBrandLogo(@NonNull final BrandLogo.Builder builder) {
        final int logoWidth = getResources().getDimensionPixelSize(R2.dimen.station_list_logo_size);
        final String buildBrandLogoUrl = ImageUrlBuilder.buildUrl(builder.width(logoWidth).height(logoWidth).build());
        brandImageViews.setPrimaryLogoUrl(buildBrandLogoUrl, logoWidth);
    }

    /**
     * Uses the same square sizing as the primary logo, but reads its own dimen and fills the
     * secondary slot.
     */
    @Override
    public final void setCStoreLogo(@Nullable final BrandLogo.Builder builder) {
        final int logoWidth = getResources().getDimensionPixelSize(R2.dimen.station_list_cstore_logo_size);
        final String buildBrandLogoUrl = ImageUrlBuilder.buildUrl(builder.width(logoWidth).height(logoWidth).build());
        brandImageViews.setSecondaryLogoUrl(buildBrandLogoUrl, logoWidth);
    }

    @Override
    public final void hideSecondaryLogo() {
        brandImageViews.hideSecondaryLogo();
    }

    @Override
    public final void showDefaultPrimaryLogo() {
        brandImageViews.setPrimaryLogo(getDefaultLogo());
    }

    @Override
    public final void showDefaultSecondaryLogo() {
        brandImageViews.setSecondaryLogo(getDefaultLogo());
    }

    /**
     * Each call loads the drawable anew from the context; both default logos use this one
     * resource.
     */
    private Drawable getDefaultLogo() {
        return ContextCompat.getDrawable(getContext(), R2.drawable.home_favorites_default_station_logo);
    }

    /**
     * The hosting context must implement AnalyticsSource, or the cast throws ClassCastException.
     */
    @Override
    public AnalyticsSource getAnalyticsSource() {
        return (AnalyticsSource) getContext();
    }

    @Override
    public void setAddressAndCity(final String location) {
        // No-op
    }

    @Override
    public final String formatVenueInfo(final WsVenueInfo venueInfo) {
        return venueInfo.getFullAddress(getContext());
    }

    @Override
    public final void onPriceReported(final Station station, final WsPrice wsPrice) {
        // No-op
    }

    @Override
    public final void onPriceConfirmed(final Station station, final WsPrice wsPrice, final String callId) {
        // No-op
    }

    @Override
    public final void onPriceReportFailed(final Station station, final String callId) {
        // No-op
    }

    /**
     * The list position is dropped; only the station reaches the presenter.
     */
    @Override
    public final void onStationClicked(final Station station, final int position) {
        favoritesPresenter.onStationClicked(station);
    }

    /**
     * The details intent is built from the station's nested station object and its id, with false
     * as the last argument, and is started from this view's context.
     */
    @Override
    public final void openStationDetails(final Station station) {
        final Context context = getContext();
        station.getStation();
        context.startActivity(intentFactory.getStationDetailsIntent(context, station.getStation(), station.getId(), false));
    }

    /**
     * Shows the progress bar and hides the card content while data loads.
     */
    public final void showLoading() {
        ViewUtils.show(progressBar);
        ViewUtils.setInvisible(layoutContainer);
    }

    @Override
    public final void reset() {
        // No-op
    }

    @Override
    public final void showVenue(final Venue venue) {
        // No-op
    }

    @Override
    public final void showMessage(final String message) {
        // No-op
    }

    @Override
    public final void showStationMessage(final String message, final Station station) {
        // No-op
    }

}
