/*
 * Contributes, for each parking screen and component class, an AndroidInjector factory to Dagger's
 * class-keyed injector map, which DispatchingAndroidInjector searches by the injected object's
 * class. Each method only forwards its Providers to a builder in ParkingInjectors, or in
 * ParkingSearchInjectors for the search screens, and that builder constructs the presenter. The
 * methods are static, so Dagger calls them without an instance of this abstract class.
 * Dependencies stay wrapped in Providers until a screen or view is actually injected.
 */
package com.solbetor.mobile.parking.di;

import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.parking.components.bookitagainbutton.BookItAgainButton;
import com.solbetor.mobile.parking.components.infoview.previous.PreviousParkingSpotInfoView;
import com.solbetor.mobile.parking.components.payment.ParkingPaymentView;
import com.solbetor.mobile.parking.components.qrcode.ParkingQRCodeView;
import com.solbetor.mobile.parking.details.expiredpasses.ExpiredPassesActivity;
import com.solbetor.mobile.parking.previouspasses.PreviousPassesActivity;
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import javax.inject.Provider;
import unnamed.AnalyticsDelegate;

/** The parking passes' screens and their components (ParkingInjectors builds each one's presenter). */
@Module
public abstract class ParkingModule {

    /**
     * The dispatching injector is itself built from this map, so asking for it directly would form
     * a dependency cycle. Taking a Provider delays the lookup until injection.
     */
    @Provides @IntoMap @ClassKey(PreviousPassesActivity.class)
    static AndroidInjector.Factory<?> previousPassesActivity(Provider<BookingsRepository> repository, Provider<AnalyticsDelegate> analytics,
            Provider<CrashReporter> crash, Provider<DispatchingAndroidInjector<Object>> injector) {
        // Java's Object here is Kotlin's Any, so this provider matches the parameter type in
        // ParkingInjectors.
        return ParkingInjectors.previousPassesActivity(repository, analytics, crash, injector);
    }

    /**
     * The class key must be exactly the class the returned factory injects, because the dispatcher
     * picks the factory by the object's class and hands that object to it.
     */
    @Provides @IntoMap @ClassKey(ExpiredPassesActivity.class)
    static AndroidInjector.Factory<?> expiredPassesActivity(Provider<BookingsRepository> repository, Provider<AnalyticsDelegate> analytics,
            Provider<IntentDelegate> intents, Provider<DispatchingAndroidInjector<Object>> injector) {
        // The providers are forwarded unresolved; none of them is read while the map is being
        // built.
        return ParkingInjectors.expiredPassesActivity(repository, analytics, intents, injector);
    }

    /**
     * Factories without parameters need nothing from the graph, since their builders take
     * everything from the view and its screen.
     */
    @Provides @IntoMap @ClassKey(PreviousParkingSpotInfoView.class)
    static AndroidInjector.Factory<?> previousParkingSpotInfoView() {
        return ParkingInjectors.previousParkingSpotInfoView();
    }

    /**
     * The book-again button's screen lookup happens later, when a button is injected, not here.
     */
    @Provides @IntoMap @ClassKey(BookItAgainButton.class)
    static AndroidInjector.Factory<?> bookItAgainButton() {
        return ParkingInjectors.bookItAgainButton();
    }

    /**
     * The crash reporter is the only graph dependency a QR code view takes.
     */
    @Provides @IntoMap @ClassKey(ParkingQRCodeView.class)
    static AndroidInjector.Factory<?> parkingQRCodeView(Provider<CrashReporter> crash) {
        return ParkingInjectors.parkingQRCodeView(crash);
    }

    /**
     * The payment view's builder needs no graph dependencies but requires its screen to implement
     * PaymentTotalView.
     */
    @Provides @IntoMap @ClassKey(ParkingPaymentView.class)
    static AndroidInjector.Factory<?> parkingPaymentView() {
        return ParkingInjectors.parkingPaymentView();
    }

    /**
     * Keys may be written fully qualified instead of imported. Each key may appear only once in
     * the map, because Dagger rejects duplicate keys.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.upcomingpasses.UpcomingPassListActivity.class)
    static AndroidInjector.Factory<?> upcomingPassListActivity(Provider<BookingsRepository> repository, Provider<AnalyticsDelegate> analytics,
            Provider<IntentDelegate> intents, Provider<DispatchingAndroidInjector<Object>> injector) {
        return ParkingInjectors.upcomingPassListActivity(repository, analytics, intents, injector);
    }

    /**
     * This is the single upcoming pass's screen, keyed separately from the upcoming pass list
     * above.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.details.upcomingpasses.UpcomingPassesActivity.class)
    static AndroidInjector.Factory<?> upcomingPassesActivity(Provider<BookingsRepository> repository, Provider<AnalyticsDelegate> analytics,
            Provider<IntentDelegate> intents, Provider<DispatchingAndroidInjector<Object>> injector) {
        return ParkingInjectors.upcomingPassesActivity(repository, analytics, intents, injector);
    }

    /**
     * The pass card's factory is looked up under this key whenever a ParkingPassCardView is
     * injected.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.pass.ParkingPassCardView.class)
    static AndroidInjector.Factory<?> parkingPassCardView() {
        return ParkingInjectors.parkingPassCardView();
    }

    /**
     * The upcoming spot card has its own key and builder, separate from the previous-spot and
     * booking-details cards.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.infoview.upcoming.ParkingSpotInfoView.class)
    static AndroidInjector.Factory<?> parkingSpotInfoView() {
        return ParkingInjectors.parkingSpotInfoView();
    }

    /**
     * The plain time view and the booking details time view are different keys with different
     * presenters.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.time.ParkingTimeView.class)
    static AndroidInjector.Factory<?> parkingTimeView() {
        return ParkingInjectors.parkingTimeView();
    }

    // The booking details' spot card and times
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.infoview.details.BookingDetailsParkingSpotInfoView.class)
    static AndroidInjector.Factory<?> bookingDetailsParkingSpotInfoView() {
        // The spot card of the booking details screen takes its pass from the screen rather than
        // from the graph.
        return ParkingInjectors.bookingDetailsParkingSpotInfoView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.time.BookingDetailsParkingTimeView.class)
    static AndroidInjector.Factory<?> bookingDetailsParkingTimeView() {
        // The builder returns a factory typed with a wildcard, which matches this method's return
        // type as is.
        return ParkingInjectors.bookingDetailsParkingTimeView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.cardaction.ParkingCardActionButtonView.class)
    static AndroidInjector.Factory<?> parkingCardActionButtonView() {
        // The card's action button needs no graph dependencies.
        return ParkingInjectors.parkingCardActionButtonView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.howtofind.HowToFindView.class)
    static AndroidInjector.Factory<?> howToFindView() {
        // The how-to-find view has no graph dependencies, but its screen must implement
        // HowToFindListener.
        return ParkingInjectors.howToFindView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.directions.ParkingDirectionsButtonView.class)
    static AndroidInjector.Factory<?> parkingDirectionsButtonView() {
        // The directions button takes its listener from the screen when the screen offers one.
        return ParkingInjectors.parkingDirectionsButtonView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.cancelparking.CancelParkingPassButtonView.class)
    static AndroidInjector.Factory<?> cancelParkingPassButtonView(Provider<AnalyticsDelegate> analytics) {
        // Analytics is the only graph dependency of the cancel button; it is fetched each time a
        // button is injected.
        return ParkingInjectors.cancelParkingPassButtonView(analytics);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.details.activepasses.ActivePassesActivity.class)
    static AndroidInjector.Factory<?> activePassesActivity(Provider<BookingsRepository> repository, Provider<AnalyticsDelegate> analytics,
            Provider<IntentDelegate> intents, Provider<DispatchingAndroidInjector<Object>> injector) {
        // This has the same four providers as the other pass screens, forwarded in the builder's
        // order.
        return ParkingInjectors.activePassesActivity(repository, analytics, intents, injector);
    }

    // The booking flow
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.paymentoptions.choose.PaymentOptionsActivity.class)
    static AndroidInjector.Factory<?> paymentOptionsActivity(Provider<com.solbetor.mobile.common.di.WalletUtilsDelegate> wallet,
            Provider<unnamed.ParkingQueryProvider> queries, Provider<CrashReporter> crash, Provider<AnalyticsDelegate> analytics,
            Provider<unnamed.BraintreeManager> braintree, Provider<BookingsRepository> repository,
            Provider<com.solbetor.mobile.common.utils.WalletDataHolder> walletData, Provider<DispatchingAndroidInjector<Object>> injector) {
        // Eight providers go through unchanged. The payment step's prices and ids come from its
        // intent, not from the graph.
        return ParkingInjectors.paymentOptionsActivity(wallet, queries, crash, analytics, braintree, repository, walletData, injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.payment.ParkingPaymentOptionsView.class)
    static AndroidInjector.Factory<?> parkingPaymentOptionsView() {
        // This is the payment options component shown inside a screen that implements its
        // listener.
        return ParkingInjectors.parkingPaymentOptionsView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.details.confirmation.BookingConfirmationActivity.class)
    static AndroidInjector.Factory<?> bookingConfirmationActivity(Provider<com.solbetor.mobile.common.DataManagerDelegate> data,
            Provider<BookingsRepository> repository, Provider<AnalyticsDelegate> analytics, Provider<IntentDelegate> intents,
            Provider<DispatchingAndroidInjector<Object>> injector) {
        // This is the confirmation screen, which reads its booking id from the intent at
        // injection.
        return ParkingInjectors.bookingConfirmationActivity(data, repository, analytics, intents, injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.details.parkingwebview.ParkingDetailsActivity.class)
    static AndroidInjector.Factory<?> parkingDetailsActivity(Provider<com.solbetor.mobile.common.DataManagerDelegate> data,
            Provider<AnalyticsDelegate> analytics, Provider<com.solbetor.mobile.common.LiveDataManager> liveData,
            Provider<IntentDelegate> intents, Provider<DispatchingAndroidInjector<Object>> injector) {
        // The shared Gson instance is not provided here; the builder takes it directly.
        return ParkingInjectors.parkingDetailsActivity(data, analytics, liveData, intents, injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.details.retrieve.RetrieveBookingActivity.class)
    static AndroidInjector.Factory<?> retrieveBookingActivity(Provider<AnalyticsDelegate> analytics,
            Provider<com.solbetor.mobile.common.DataManagerDelegate> data, Provider<unnamed.ParkingQueryProvider> queries,
            Provider<BookingsRepository> repository, Provider<CrashReporter> crash, Provider<DispatchingAndroidInjector<Object>> injector) {
        // Six providers go through, including the query provider, which is also used by the
        // payment screens.
        return ParkingInjectors.retrieveBookingActivity(analytics, data, queries, repository, crash, injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.whenyouarrive.WhenYouArriveView.class)
    static AndroidInjector.Factory<?> whenYouArriveView() {
        // The arrival steps component takes everything from its screen.
        return ParkingInjectors.whenYouArriveView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.paymentoptions.manage.ManagePaymentOptionsActivity.class)
    static AndroidInjector.Factory<?> managePaymentOptionsActivity(Provider<unnamed.BraintreeManager> braintree,
            Provider<unnamed.ParkingQueryProvider> queries, Provider<AnalyticsDelegate> analytics,
            Provider<com.solbetor.mobile.common.di.WalletUtilsDelegate> wallet, Provider<DispatchingAndroidInjector<Object>> injector) {
        // This screen manages stored payment options with the same wallet helper the payment step
        // uses.
        return ParkingInjectors.managePaymentOptionsActivity(braintree, queries, analytics, wallet, injector);
    }

    // The parking search
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.SearchMapActivity.class)
    static AndroidInjector.Factory<?> searchMapActivity(Provider<IntentDelegate> intents, Provider<unnamed.ParkingQueryProvider> queries,
            Provider<com.solbetor.mobile.common.DataManagerDelegate> data, Provider<AnalyticsDelegate> analytics,
            Provider<com.solbetor.mobile.common.managers.LocationManager2> locations, Provider<CrashReporter> crash,
            Provider<DispatchingAndroidInjector<Object>> injector) {
        // The search screens' factories come from ParkingSearchInjectors, with the providers
        // passed through unchanged.
        return ParkingSearchInjectors.searchMapActivity(intents, queries, data, analytics, locations, crash, injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.map.ParkingSearchMapView.class)
    static AndroidInjector.Factory<?> parkingSearchMapView(Provider<com.solbetor.mobile.common.managers.LocationManager2> locations,
            Provider<AnalyticsDelegate> analytics) {
        // The search map view takes the location manager and analytics.
        return ParkingSearchInjectors.parkingSearchMapView(locations, analytics);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.parkingcardview.ParkingLocationCardView.class)
    static AndroidInjector.Factory<?> parkingLocationCardView(Provider<com.solbetor.mobile.common.utils.WalletDataHolder> walletData) {
        // The location card takes only the wallet data holder.
        return ParkingSearchInjectors.parkingLocationCardView(walletData);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.mylocationButton.MyLocationView.class)
    static AndroidInjector.Factory<?> myLocationView(Provider<com.solbetor.mobile.common.managers.LocationManager2> locations) {
        // The my-location button depends only on the location manager.
        return ParkingSearchInjectors.myLocationView(locations);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.locationpermissionwarning.LocationPermissionWarningView.class)
    static AndroidInjector.Factory<?> locationPermissionWarningView(Provider<com.solbetor.mobile.common.managers.LocationManager2> locations,
            Provider<CrashReporter> crash) {
        // The permission warning takes the location manager and a crash reporter.
        return ParkingSearchInjectors.locationPermissionWarningView(locations, crash);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.components.search.ParkingSearchView.class)
    static AndroidInjector.Factory<?> parkingSearchView() {
        // This is the search bar whose presenter drives FilterSectionView; it needs no graph
        // dependencies.
        return ParkingSearchInjectors.parkingSearchView();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.address.SearchAddressActivity.class)
    static AndroidInjector.Factory<?> searchAddressActivity(Provider<com.solbetor.mobile.common.managers.LocationManager2> locations,
            Provider<DispatchingAndroidInjector<Object>> injector) {
        // The address search activity also receives the dispatching injector's provider, for the
        // same cycle reason as the pass screens.
        return ParkingSearchInjectors.searchAddressActivity(locations, injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.address.SearchAddressRow.class)
    static AndroidInjector.Factory<?> searchAddressRow() {
        // Address rows have their own key, so each row is injected separately from its activity.
        return ParkingSearchInjectors.searchAddressRow();
    }
}
