package com.solbetor.mobile.trips.di;

import com.solbetor.mobile.trips.drivesinfo.DrivesInfoScreenActivity;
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

/** The trips screens' injectors; the trips' init tasks (after the main init: they need the signed-in member). */
@Module
public abstract class TripsModule {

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

    @Provides @IntoSet @Named("postInitQueueTaskSet")
    static InitTask galleVoInitTask(GbAnalyticsDelegate analyticsDelegate, DataManagerDelegate dataManagerDelegate,
            TripsAuthenticationHandler tripsAuthenticationHandler) {
        return new GalleVoInitTask(analyticsDelegate, dataManagerDelegate, tripsAuthenticationHandler);
    }

    // the safe-driving screens' presenters take the activity as their view, lifecycle owner and view models
    @Provides @IntoMap @ClassKey(SafeDrivingOptedInActivity.class)
    static AndroidInjector.Factory<?> safeDrivingOptedInActivity() {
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
            instance.presenter = new CancelParkingPresenter(instance, instance, parkingQueryProvider.get(),
                    i.getStringExtra("BOOKING_ID"), i.getStringExtra("BOOKING_CANCEL_TIME"), instance);
        };
    }

    // the parking introduction: the parking features as the experiments give them when the screen opens
    @Provides @IntoMap @ClassKey(ParkingIntroductionActivity.class)
    static AndroidInjector.Factory<?> parkingIntroductionActivity(Provider<DataManagerDelegate> dataManagerDelegate,
            Provider<WalletDataHolder> walletDataHolder) {
        return (AndroidInjector.Factory<ParkingIntroductionActivity>) activity -> instance ->
            instance.presenter = new ParkingIntroductionPresenter(instance, ParkingFeature.Companion.get(),
                    ParkingFirstBookingIncentiveFeature.Companion.get(), dataManagerDelegate.get(), walletDataHolder.get(), instance, instance);
    }
}
