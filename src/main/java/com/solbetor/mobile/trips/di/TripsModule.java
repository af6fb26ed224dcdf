/*
 * Adds entries to dagger.android's map from class to injector factory. It also adds two members to
 * the named set of post-init tasks and one member to the set of authentication handlers. Almost
 * every factory here ignores the object handed to create and returns a lambda that fills the
 * fields of the object it is asked to inject, building each presenter by hand with the screen
 * itself in several roles. Provider.get() runs inside those lambdas, so each dependency is fetched
 * at injection time rather than when the map is built. The view entries take their factories from
 * TripsViewInjectors.
 */
package com.solbetor.mobile.trips.di;

import com.solbetor.mobile.trips.drivesinfo.DrivesInfoScreenActivity;
import dagger.Binds;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.init.InitTask;
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider;
import com.solbetor.mobile.trips.TripsAuthenticationHandler;
import com.solbetor.mobile.trips.init.GalleVoInitTask;
import com.solbetor.mobile.trips.init.TripsInitTask;
import com.solbetor.mobile.trips.safedriving.optedin.SafeDrivingOptedInActivity;
import com.solbetor.mobile.trips.safedriving.optedin.SafeDrivingOptedInPresenter;
import com.solbetor.mobile.trips.safedriving.optedout.SafeDrivingOptedOutActivity;
import com.solbetor.mobile.trips.safedriving.optedout.SafeDrivingOptedOutPresenter;
import com.solbetor.mobile.trips.safedriving.primer.SafeDrivingPrimerActivity;
import com.solbetor.mobile.trips.safedriving.primer.SafeDrivingPrimerPresenter;
import javax.inject.Provider;
import android.content.Intent;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.parking.qrcode.QrCodeActivity;
import com.solbetor.mobile.parking.qrcode.QrCodePresenter;
import com.solbetor.mobile.common.utils.DisplayUtils;
import javax.inject.Named;
import unnamed.GbAnalyticsDelegate;
import com.solbetor.mobile.trips.summary.TripsSummaryActivity;
import unnamed.TripsSummaryPresenter;
import unnamed.TripsToggleDelegate;
import com.solbetor.mobile.trips.home.DrivesOptInPromptActivity;
import com.solbetor.mobile.parking.cancelparking.CancelParkingActivity;
import com.solbetor.mobile.parking.cancelparking.CancelParkingPresenter;
import unnamed.ParkingQueryProvider;
import com.solbetor.mobile.parking.introduction.ParkingIntroductionActivity;
import com.solbetor.mobile.parking.introduction.ParkingIntroductionPresenter;
import com.solbetor.mobile.common.feature.ParkingFeature;
import com.solbetor.mobile.common.feature.ParkingFirstBookingIncentiveFeature;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import com.solbetor.mobile.trips.introduction.TripsIntroductionActivity;
import com.solbetor.mobile.trips.list.ListActivity;
import com.solbetor.mobile.trips.list.ListActivityPresenter;
import com.solbetor.mobile.trips.list.view.LocationOffView;
import com.solbetor.mobile.trips.list.view.ResumeButtonView;
import com.solbetor.mobile.trips.list.view.TripView;
import com.solbetor.mobile.trips.detail.TripsDetailActivity;
import com.solbetor.mobile.trips.detail.TripsDetailPresenter;
import com.solbetor.mobile.trips.detail.eventlist.TripEventListView;
import com.solbetor.mobile.trips.detail.eventlist.eventrow.EventRowView;
import com.solbetor.mobile.trips.detail.summarysection.SummarySectionView;
import com.solbetor.mobile.trips.ui.components.ExpenseTypeSwitchView;
import com.solbetor.mobile.common.managers.LocationManagerDelegate;
import unnamed.TripsIntroductionPresenter;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

/** The trips screens' injectors; the trips' init tasks (after the main init: they need the signed-in member). */
@Module
public abstract class TripsModule {

    /**
     * Turns Dagger's generated member injection into a factory. The argument to create is ignored,
     * and the returned injector fills whatever object inject receives; dagger.android's
     * dispatching injector passes the same object to both. The cast to the caller's T is
     * unchecked.
     */
    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(DrivesInfoScreenActivity.class)
    static AndroidInjector.Factory<?> drivesInfoScreenActivity(MembersInjector<DrivesInfoScreenActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoSet @Named("postInitQueueTaskSet")
    static InitTask tripsInitTask(TripsQueryProvider tripsQueryProvider, GbAnalyticsDelegate analyticsDelegate) {
        return new TripsInitTask(tripsQueryProvider, analyticsDelegate);
    }

    /** The trips follow the member: a sign-in gets their driver id, a sign-out forgets it and their trips. */
    @Binds @IntoSet
    abstract unnamed.AuthenticationHandler tripsAuthentication(TripsAuthenticationHandler handler);

    /**
     * TripsAuthenticationHandler carries no scope, so the handler given to this task is a
     * different object from the one bound into the authentication-handler set above.
     */
    @Provides @IntoSet @Named("postInitQueueTaskSet")
    static InitTask galleVoInitTask(GbAnalyticsDelegate analyticsDelegate, DataManagerDelegate dataManagerDelegate,
            TripsAuthenticationHandler tripsAuthenticationHandler) {
        return new GalleVoInitTask(analyticsDelegate, dataManagerDelegate, tripsAuthenticationHandler);
    }

    // the insurer's detail modal; its view model reports reaching the bottom of the text
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.trips.rootdetailmodel.RootDetailModalActivity.class)
    static AndroidInjector.Factory<?> rootDetailModalActivity(Provider<unnamed.AnalyticsDelegate> analytics) {
        // Both fields are set on the instance that inject receives. viewModelLazy is a lambda, not
        // a view model: each call builds a new RootDetailViewModel with the analytics delegate
        // fetched at that moment and the screen itself. deviceUtilsDelegate is an anonymous
        // DeviceInfoProvider that overrides nothing.
        return (AndroidInjector.Factory<com.solbetor.mobile.trips.rootdetailmodel.RootDetailModalActivity>) activity -> instance -> {
            instance.deviceUtilsDelegate = new com.solbetor.mobile.common.di.DeviceInfoProvider() { };
            instance.viewModelLazy = () -> new com.solbetor.mobile.trips.rootdetailmodel.RootDetailViewModel(analytics.get(), instance);
        };
    }

    // the safe-driving screens' presenters take the activity as their view, lifecycle owner and view models
    @Provides @IntoMap @ClassKey(SafeDrivingOptedInActivity.class)
    static AndroidInjector.Factory<?> safeDrivingOptedInActivity() {
        // DisplayUtils.INSTANCE is the single instance of a Kotlin object, shared by all three
        // safe-driving screens. This presenter receives nothing from the graph.
        return (AndroidInjector.Factory<SafeDrivingOptedInActivity>) activity -> instance -> {
            instance.displayUtils = DisplayUtils.INSTANCE;
            instance.presenter = new SafeDrivingOptedInPresenter(instance, instance, instance);
        };
    }

    @Provides @IntoMap @ClassKey(SafeDrivingOptedOutActivity.class)
    static AndroidInjector.Factory<?> safeDrivingOptedOutActivity() {
        return (AndroidInjector.Factory<SafeDrivingOptedOutActivity>) activity -> instance -> {
            instance.displayUtils = DisplayUtils.INSTANCE;
            instance.presenter = new SafeDrivingOptedOutPresenter(instance, instance, instance);
        };
    }

    @Provides @IntoMap @ClassKey(SafeDrivingPrimerActivity.class)
    static AndroidInjector.Factory<?> safeDrivingPrimerActivity(Provider<TripsQueryProvider> tripsQueryProvider,
            Provider<DataManagerDelegate> dataManagerDelegate) {
        // Unlike the other two safe-driving screens, the primer's presenter also gets the trips
        // query provider and the data manager, each fetched when this screen is injected.
        return (AndroidInjector.Factory<SafeDrivingPrimerActivity>) activity -> instance -> {
            instance.displayUtils = DisplayUtils.INSTANCE;
            instance.presenter = new SafeDrivingPrimerPresenter(instance, instance, tripsQueryProvider.get(), dataManagerDelegate.get());
        };
    }

    // the parking pass QR screen: its presenter reads the pass from the screen's extras (createIntent's keys)
    @Provides @IntoMap @ClassKey(QrCodeActivity.class)
    static AndroidInjector.Factory<?> qrCodeActivity(Provider<CrashReporter> crashReporter) {
        return (AndroidInjector.Factory<QrCodeActivity>) activity -> instance -> {
            Intent i = instance.getIntent();
            // getStringExtra gives null for a missing key, and the presenter receives that null as
            // is. The times are boxed: a missing start or end time becomes null, not 0, so an
            // intent carrying arg_start_time = 0 stays distinguishable from one lacking it. The 0
            // default in getLongExtra is never used, since hasExtra has already checked the key.
            instance.presenter = new QrCodePresenter(instance, crashReporter.get(), i.getStringExtra("arg_code"),
                    i.getStringExtra("arg_number"), i.getStringExtra("arg_garage"),
                    i.hasExtra("arg_start_time") ? i.getLongExtra("arg_start_time", 0) : null,
                    i.hasExtra("arg_end_time") ? i.getLongExtra("arg_end_time", 0) : null, instance);
        };
    }

    // the trips summary: its pause/resume toggle asks the screen itself for the location permission
    @Provides @IntoMap @ClassKey(TripsSummaryActivity.class)
    static AndroidInjector.Factory<?> tripsSummaryActivity() {
        return (AndroidInjector.Factory<TripsSummaryActivity>) activity -> instance -> {
            // The delegate is stored on the screen before the presenter is built because the
            // presenter takes that same field; swapping the two lines would hand the presenter
            // null.
            instance.tripsToggleDelegate = new TripsToggleDelegate(instance);
            instance.presenter = new TripsSummaryPresenter(instance, instance.tripsToggleDelegate);
        };
    }

    // the drives opt-in prompt: the features are read when the screen asks (DrivesFeature.get() and the like)
    @Provides @IntoMap @ClassKey(DrivesOptInPromptActivity.class)
    static AndroidInjector.Factory<?> drivesOptInPromptActivity(Provider<unnamed.AnalyticsDelegate> analyticsDelegate,
            Provider<com.solbetor.mobile.common.di.IntentDelegate> intentDelegate, Provider<unnamed.DrivesDelegate> drivesDelegate,
            Provider<com.solbetor.mobile.common.di.DeepLinkDelegate> deepLinkDelegate, Provider<DataManagerDelegate> dataManagerDelegate) {
        return (AndroidInjector.Factory<DrivesOptInPromptActivity>) activity -> instance -> {
            instance.analyticsDelegate = analyticsDelegate.get();
            instance.intentDelegate = intentDelegate.get();
            instance.drivesDelegate = drivesDelegate.get();
            // AppUtils is made anew for each screen instead of coming from the graph. The other
            // fields are fetched from their providers once, at injection.
            instance.countryUtilsDelegate = new com.solbetor.mobile.common.utils.AppUtils();
            instance.drivesFeature = com.solbetor.mobile.common.feature.DrivesFeature.Companion::get;
            instance.drivesOnBoardingFeature = com.solbetor.mobile.common.feature.DrivesOnBoardingFeature.Companion::get;
            instance.deepLinkDelegate = deepLinkDelegate.get();
            instance.dataManagerDelegate = dataManagerDelegate.get();
        };
    }

    // the cancel-parking modal: the pass and its cancellation deadline come in the screen's extras (createIntent's keys)
    @Provides @IntoMap @ClassKey(CancelParkingActivity.class)
    static AndroidInjector.Factory<?> cancelParkingActivity(Provider<ParkingQueryProvider> parkingQueryProvider) {
        return (AndroidInjector.Factory<CancelParkingActivity>) activity -> instance -> {
            Intent i = instance.getIntent();
            // A missing BOOKING_ID or BOOKING_CANCEL_TIME extra reaches the presenter as null. The
            // screen itself fills three of the presenter's parameters.
            instance.presenter = new CancelParkingPresenter(instance, instance, parkingQueryProvider.get(),
                    i.getStringExtra("BOOKING_ID"), i.getStringExtra("BOOKING_CANCEL_TIME"), instance);
        };
    }

    // the parking introduction: the parking features as the experiments give them when the screen opens
    @Provides @IntoMap @ClassKey(ParkingIntroductionActivity.class)
    static AndroidInjector.Factory<?> parkingIntroductionActivity(Provider<DataManagerDelegate> dataManagerDelegate,
            Provider<WalletDataHolder> walletDataHolder) {
        // Both parking features are read once here, so the presenter keeps the values from this
        // injection even if the experiments change while the screen stays open.
        return (AndroidInjector.Factory<ParkingIntroductionActivity>) activity -> instance ->
            instance.presenter = new ParkingIntroductionPresenter(instance, ParkingFeature.Companion.get(),
                    ParkingFirstBookingIncentiveFeature.Companion.get(), dataManagerDelegate.get(), walletDataHolder.get(), instance, instance);
    }

    // the trips introduction, the trips list (its rows' toggles ask the screen for the location permission) and a trip's details
    @Provides @IntoMap @ClassKey(TripsIntroductionActivity.class)
    static AndroidInjector.Factory<?> tripsIntroductionActivity() {
        return (AndroidInjector.Factory<TripsIntroductionActivity>) activity -> instance ->
            instance.presenter = new TripsIntroductionPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(ListActivity.class)
    static AndroidInjector.Factory<?> listActivity(Provider<DispatchingAndroidInjector<Object>> injector, Provider<TripsQueryProvider> tripsQueryProvider,
            Provider<DataManagerDelegate> dataManagerDelegate, Provider<LocationManagerDelegate> locationManagerDelegate) {
        return (AndroidInjector.Factory<ListActivity>) activity -> instance -> {
            // its rows inject themselves through the activity's injector
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, injector.get());
            // The activity's DaggerAppCompatActivity field is set by hand, on the line above,
            // because this factory replaces Dagger's generated member injection. The activity's
            // androidInjector() answers with that field, and the dispatching injector is fetched
            // fresh from its provider.
            instance.dataManagerDelegate = dataManagerDelegate.get();
            instance.locationManagerDelegate = locationManagerDelegate.get();
            // As on the summary screen, the toggle delegate must exist before the presenter, which
            // receives the same object.
            instance.tripsToggleDelegate = new TripsToggleDelegate(instance);
            instance.presenter = new ListActivityPresenter(instance, instance, tripsQueryProvider.get(), instance.tripsToggleDelegate);
        };
    }

    @Provides @IntoMap @ClassKey(TripsDetailActivity.class)
    static AndroidInjector.Factory<?> tripsDetailActivity(Provider<DispatchingAndroidInjector<Object>> injector) {
        return (AndroidInjector.Factory<TripsDetailActivity>) activity -> instance -> {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, injector.get());
            // DRIVE_ID is read once. When it is missing, the presenter's load shows the error view
            // at once, and since tripId never changes, Retry shows it again.
            instance.presenter = new TripsDetailPresenter(instance, instance.getIntent().getStringExtra("DRIVE_ID"));
        };
    }

    /**
     * These entries are keyed by a view class, not a screen. The dispatching injector looks up the
     * exact class of the object it injects, so a subclass of LocationOffView finds no factory
     * here.
     */
    @Provides @IntoMap @ClassKey(LocationOffView.class)
    static AndroidInjector.Factory<?> locationOffView() {
        return TripsViewInjectors.locationOffView();
    }

    @Provides @IntoMap @ClassKey(ResumeButtonView.class)
    static AndroidInjector.Factory<?> resumeButtonView() {
        return TripsViewInjectors.resumeButtonView();
    }

    @Provides @IntoMap @ClassKey(TripView.class)
    static AndroidInjector.Factory<?> tripView() {
        return TripsViewInjectors.tripView();
    }

    @Provides @IntoMap @ClassKey(ExpenseTypeSwitchView.class)
    static AndroidInjector.Factory<?> expenseTypeSwitchView() {
        return TripsViewInjectors.expenseTypeSwitchView();
    }

    @Provides @IntoMap @ClassKey(TripEventListView.class)
    static AndroidInjector.Factory<?> tripEventListView() {
        return TripsViewInjectors.tripEventListView();
    }

    @Provides @IntoMap @ClassKey(EventRowView.class)
    static AndroidInjector.Factory<?> eventRowView() {
        return TripsViewInjectors.eventRowView();
    }

    @Provides @IntoMap @ClassKey(SummarySectionView.class)
    static AndroidInjector.Factory<?> summarySectionView() {
        return TripsViewInjectors.summarySectionView();
    }

    // the parking help: the support phone and FAQ page from the parking experiment's payload
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.help.HelpActivity.class)
    static AndroidInjector.Factory<?> parkingHelpActivity(Provider<unnamed.AnalyticsDelegate> analyticsDelegate,
            Provider<com.solbetor.mobile.common.di.IntentDelegate> intentDelegate) {
        // intentDelegate is set on the screen before the presenter is built. ParkingFeature is
        // read at injection, as on the introduction screen, and the presenter also takes the
        // screen in two further roles.
        return (AndroidInjector.Factory<com.solbetor.mobile.parking.help.HelpActivity>) activity -> instance -> {
            instance.intentDelegate = intentDelegate.get();
            instance.presenter = new com.solbetor.mobile.parking.help.HelpPresenter(instance, ParkingFeature.Companion.get(),
                    analyticsDelegate.get(), instance, instance);
        };
    }

    // the parking search filters: the filters stored on the device
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.parking.search.filters.ParkingFiltersActivity.class)
    static AndroidInjector.Factory<?> parkingFiltersActivity(Provider<unnamed.AnalyticsDelegate> analyticsDelegate) {
        return (AndroidInjector.Factory<com.solbetor.mobile.parking.search.filters.ParkingFiltersActivity>) activity -> instance -> {
            // The adapter is built first and kept on the screen. The filters repository is new for
            // each injection and is given the screen, so each opening of the screen gets its own
            // repository.
            instance.adapter = new com.solbetor.mobile.parking.search.filters.ParkingFiltersAdapter(instance);
            // The screen also fills the presenter's last two parameters.
            instance.presenter = new com.solbetor.mobile.parking.search.filters.ParkingFiltersPresenter(instance, analyticsDelegate.get(),
                    new com.solbetor.mobile.parking.search.filters.database.ParkingFiltersRepository(instance), instance, instance);
        };
    }

    // the offer-unavailable modal
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.trips.unavailablemodal.OfferUnavailableModalActivity.class)
    static AndroidInjector.Factory<?> offerUnavailableModalActivity() {
        // The modal's presenter takes only the screen; nothing is fetched from the graph.
        return (AndroidInjector.Factory<com.solbetor.mobile.trips.unavailablemodal.OfferUnavailableModalActivity>) activity -> instance ->
            instance.presenter = new com.solbetor.mobile.trips.unavailablemodal.OfferUnavailableModalPresenter(instance);
    }
}
