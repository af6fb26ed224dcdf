package com.solbetor.mobile.station.ui.details.di;

import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.LiveDataManager;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.DiscountUtilsDelegate;
import com.solbetor.mobile.common.di.TrackingPixelQuery;
import com.solbetor.mobile.station.ui.details.instantwin.InstantWinContainerView;
import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.station.ui.details.station.progressbar.StationDetailsProgressBar;
import com.solbetor.mobile.station.ui.details.station.pwgb.PayNotAcceptedView;
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionView;
import com.solbetor.mobile.station.ui.details.venue.hours.HoursView;
import com.solbetor.mobile.station.ui.details.venue.ratingsbar.RatingsBarView;
import com.solbetor.mobile.station.ui.details.station.spotters.TopSpottersSectionView;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;

/** The station details screens' injectors and bindings. */
@Module
public abstract class DetailsModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(DynamicDiscountHowItWorksActivity.class)
    static AndroidInjector.Factory<?> dynamicDiscountHowItWorksActivity(MembersInjector<DynamicDiscountHowItWorksActivity> injector) {
        return injectorOf(injector);
    }

    // the restaurant details (its presenter built by the screen itself)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.QSRDetailsActivity.class)
    static AndroidInjector.Factory<?> qsrDetailsActivity(MembersInjector<com.solbetor.mobile.station.ui.details.QSRDetailsActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.qsr.promotions.PromotionsView.class)
    static AndroidInjector.Factory<?> promotionsView(com.solbetor.mobile.common.managers.LocationManager2 location, AnalyticsDelegate analytics,
            TrackingPixelQuery pixels, com.solbetor.mobile.common.di.DeepLinkDelegate deepLinks) {
        return DetailsInjectors.promotions(location, analytics, pixels, deepLinks);
    }

    // the sections' views, whose presenters take the view and its screen (DetailsInjectors)
    @Provides @IntoMap @ClassKey(HoursView.class)
    static AndroidInjector.Factory<?> hoursView(AnalyticsDelegate analytics, CrashReporter crash) {
        return DetailsInjectors.hours(analytics, crash);
    }

    @Provides @IntoMap @ClassKey(StationDetailsProgressBar.class)
    static AndroidInjector.Factory<?> stationDetailsProgressBar() {
        return DetailsInjectors.progressBar();
    }

    @Provides @IntoMap @ClassKey(PayNotAcceptedView.class)
    static AndroidInjector.Factory<?> payNotAcceptedView(StationUtilsDelegate stationUtils) {
        return DetailsInjectors.payNotAccepted(stationUtils);
    }

    // the station rules are the interface's own (StationUtilsDelegate's default methods)
    @Provides
    static StationUtilsDelegate stationUtilsDelegate() {
        return new StationUtilsDelegate() { };
    }

    @Provides @IntoMap @ClassKey(RatingsSectionView.class)
    static AndroidInjector.Factory<?> ratingsSectionView(AnalyticsDelegate analytics) {
        return DetailsInjectors.ratingsSection(analytics);
    }

    @Provides @IntoMap @ClassKey(RatingsBarView.class)
    static AndroidInjector.Factory<?> ratingsBarView(AnalyticsDelegate analytics) {
        return DetailsInjectors.ratingsBar(analytics);
    }

    @Provides @IntoMap @ClassKey(InstantWinContainerView.class)
    static AndroidInjector.Factory<?> instantWinContainerView(DataManagerDelegate dataManager, AnalyticsDelegate analytics,
            TrackingPixelQuery pixels, LiveDataManager liveData, DiscountUtilsDelegate discounts) {
        return DetailsInjectors.instantWin(dataManager, analytics, pixels, liveData, discounts);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.venue.VenueInfoView.class)
    static AndroidInjector.Factory<?> venueInfoView(com.solbetor.mobile.common.managers.LocationManager2 location, AnalyticsDelegate analytics, StationUtilsDelegate stationUtils) {
        return DetailsInjectors.venueInfo(location, analytics, stationUtils);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.reviews.ReviewsSectionView.class)
    static AndroidInjector.Factory<?> reviewsSectionView(AnalyticsDelegate analytics, DataManagerDelegate dataManager,
            unnamed.ReviewsQueryProvider reviews) {
        return DetailsInjectors.reviewsSection(analytics, dataManager, reviews);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesSectionView.class)
    static AndroidInjector.Factory<?> amenitiesSectionView(AnalyticsDelegate analytics, com.solbetor.mobile.common.utils.FilteringUtilsDelegate filtering,
            CrashReporter crash, com.solbetor.mobile.common.di.MappingsManager mappings) {
        return DetailsInjectors.amenitiesSection(analytics, filtering, crash, mappings);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesGrid.class)
    static AndroidInjector.Factory<?> amenitiesGrid(com.solbetor.mobile.common.di.MappingsManager mappings) {
        return DetailsInjectors.amenitiesGrid(mappings);
    }

    @Provides @IntoMap @ClassKey(TopSpottersSectionView.class)
    static AndroidInjector.Factory<?> topSpottersSectionView(DataManagerDelegate dataManager, AnalyticsDelegate analytics) {
        return DetailsInjectors.topSpotters(dataManager, analytics);
    }

    // the screen's other sections
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.prices.PricesSectionView.class)
    static AndroidInjector.Factory<?> pricesSectionView(com.solbetor.mobile.common.di.MappingsManager mappings) {
        return DetailsInjectors.pricesSection(mappings);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.prices.StationPriceCellView.class)
    static AndroidInjector.Factory<?> stationPriceCellView(com.solbetor.ui.StationUiUtils stationUi) {
        return DetailsInjectors.priceCell(stationUi);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.getupside.GetUpsideSectionView.class)
    static AndroidInjector.Factory<?> getUpsideSectionView() {
        return DetailsInjectors.getUpsideSection();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.getupside.fineprint.FinePrintView.class)
    static AndroidInjector.Factory<?> finePrintView() {
        return DetailsInjectors.finePrint();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.stationedit.StationEditButtonView.class)
    static AndroidInjector.Factory<?> stationEditButtonView() {
        return DetailsInjectors.stationEdit();
    }

    // the emergency card
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.emergency.EmergencySectionView.class)
    static AndroidInjector.Factory<?> emergencySectionView(com.solbetor.mobile.common.managers.LocationManager2 location,
            StationUtilsDelegate stationUtils, AnalyticsDelegate analytics, com.solbetor.ui.StationUiUtils stationUi) {
        return DetailsInjectors.emergencySection(location, stationUtils, analytics, stationUi);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.venue.VenueScrollView.class)
    static AndroidInjector.Factory<?> venueScrollView(AnalyticsDelegate analytics) {
        return DetailsInjectors.venueScroll(analytics);
    }

    // the directions button
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.directions.StationDirectionsButtonView.class)
    static AndroidInjector.Factory<?> stationDirectionsButtonView(com.solbetor.mobile.common.managers.LocationManager2 location,
            DataManagerDelegate dataManager, com.solbetor.mobile.common.di.MappingsManager mappings, AnalyticsDelegate analytics,
            com.solbetor.mobile.common.StationListQueryServiceDelegate stations) {
        return DetailsInjectors.directions(location, dataManager, mappings, analytics, stations);
    }

    // the map spacer and the map directions button
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.venue.mapspacer.MapSpacerView.class)
    static AndroidInjector.Factory<?> mapSpacerView(AnalyticsDelegate analytics) {
        return DetailsInjectors.mapSpacer(analytics);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.venue.mapdirections.MapDirectionsButtonView.class)
    static AndroidInjector.Factory<?> mapDirectionsButtonView(DataManagerDelegate dataManager, AnalyticsDelegate analytics,
            com.solbetor.mobile.common.StationListQueryServiceDelegate stations) {
        return DetailsInjectors.mapDirections(dataManager, analytics, stations);
    }

    // the venue map
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.venue.map.VenueMapView.class)
    static AndroidInjector.Factory<?> venueMapView(com.solbetor.mobile.common.managers.LocationManager2 location, AnalyticsDelegate analytics,
            StationUtilsDelegate stationUtils, com.solbetor.ui.StationUiUtils stationUi) {
        return DetailsInjectors.venueMap(location, analytics, stationUtils, stationUi);
    }

    // the reviews list
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.reviews.ReviewsActivity.class)
    static AndroidInjector.Factory<?> reviewsActivity(unnamed.ReviewsQueryProvider reviews, DataManagerDelegate dataManager,
            AnalyticsDelegate analytics, MembersInjector<com.solbetor.mobile.common.ui.BaseActivity> base) {
        return DetailsInjectors.reviews(reviews, dataManager, analytics, base);
    }

    // the pay button
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.venue.paybutton.PayButtonView.class)
    static AndroidInjector.Factory<?> payButtonView(AnalyticsDelegate analytics, com.solbetor.mobile.common.utils.WalletDataHolder walletData,
            com.solbetor.mobile.common.di.WalletUtilsDelegate wallet, com.solbetor.mobile.common.managers.LocationManager2 location,
            com.solbetor.mobile.common.di.MobilePayUtilsDelegate mobilePay, StationUtilsDelegate stationUtils) {
        return DetailsInjectors.payButton(analytics, walletData, wallet, location, mobilePay, stationUtils);
    }

    // the banner ad
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.bannerad.DetailsBannerAdView.class)
    static AndroidInjector.Factory<?> detailsBannerAdView(DataManagerDelegate dataManager, StationUtilsDelegate stationUtils,
            com.solbetor.mobile.common.managers.LocationManager2 location) {
        return DetailsInjectors.bannerAd(dataManager, stationUtils, location);
    }

    // the review screen
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.reviews.ReplyItem.class)
    static AndroidInjector.Factory<?> replyItem(MembersInjector<com.solbetor.mobile.station.ui.reviews.ReplyItem> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.reviews.review.ReviewDetailsActivity.class)
    static AndroidInjector.Factory<?> reviewDetailsActivity(unnamed.ReviewsQueryProvider reviews, DataManagerDelegate dataManager,
            AnalyticsDelegate analytics, com.solbetor.mobile.common.di.IntentDelegate intents,
            MembersInjector<com.solbetor.mobile.common.ui.BaseActivity> base) {
        return DetailsInjectors.reviewDetails(reviews, dataManager, analytics, intents, base);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.StationDetailsActivity.class)
    static AndroidInjector.Factory<?> stationDetailsActivity(AnalyticsDelegate analytics, DataManagerDelegate dataManager,
            com.solbetor.mobile.common.StationListQueryServiceDelegate stations, LiveDataManager liveData,
            com.solbetor.mobile.common.di.MappingsManager mappings, unnamed.ReviewsQueryProvider reviews, CrashReporter crash,
            com.solbetor.mobile.common.di.WalletUtilsDelegate wallet, StationUtilsDelegate stationUtils,
            unnamed.MobileOrchestrationQueryProvider orchestration, com.solbetor.mobile.common.di.IntentDelegate intents,
            com.solbetor.mobile.common.di.DeepLinkDelegate deepLinks, DiscountUtilsDelegate discounts,
            MembersInjector<com.solbetor.mobile.common.ui.BaseActivity> base, com.solbetor.mobile.common.di.FavoriteManagerDelegate favourites) {
        return DetailsInjectors.stationDetails(analytics, dataManager, stations, liveData, mappings, reviews, crash, wallet,
                stationUtils, orchestration, intents, deepLinks, discounts, base, favourites);
    }

    /**
     * the deals' notification permission screen (a bridged web page's "dismiss and get notification
     * permission"): its view model reads the app's notification (the deals' channel) and location permissions.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications.DiscountNotificationActivity.class)
    static AndroidInjector.Factory<?> discountNotificationActivity(MembersInjector<com.solbetor.mobile.common.ui.BaseActivity> base) {
        return (AndroidInjector.Factory<com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications.DiscountNotificationActivity>)
                activity -> instance -> {
                    base.injectMembers(instance);
                    instance.lazyViewModel = dagger.internal.DoubleCheck.lazy(() -> new com.solbetor.mobile.station.ui.details.station.dynamicdiscount
                            .notifications.DiscountNotificationViewModel(instance.getApplicationContext(),
                            instance.getString(com.solbetor.mobile.station.StringRes.NOTIFICATION_CHANNEL_ID)));
                };
    }
}
