/*
 * Contributes hand-written Android injector factories, keyed by class in Dagger's map, for the
 * onboarding screens and widgets. These are the fuel selection screen and its fuel buttons, the
 * savings primer, the drives primer, the drives permission primer and the dialog shown when
 * location is refused. Each factory assigns fields directly, and most install a supplier that
 * builds the view model later. The fuel buttons reach back to their hosting fuel selection screen,
 * which they use for several presenter roles.
 */
package com.solbetor.mobile.onboarding.di;

import android.content.Context;
import android.content.ContextWrapper;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.onboarding.fuel.OnboardingSelectFuelActivity;
import com.solbetor.mobile.onboarding.fuel.OnboardingSelectFuelPresenter;
import com.solbetor.mobile.onboarding.fuel.button.SelectFuelButtonPresenter;
import com.solbetor.mobile.onboarding.fuel.button.SelectFuelButtonView;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import javax.inject.Provider;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.GbAnalyticsDelegate;

/** The injectors of the onboarding screens (what their @Inject-less fields and presenters take). */
@Module
public abstract class OnboardingModule {

    /** The fuel selection: its presenter on the screen's own view models, lifecycle and analytics context. */
    @Provides @IntoMap @ClassKey(OnboardingSelectFuelActivity.class)
    static AndroidInjector.Factory<?> onboardingSelectFuelActivity(DataManagerDelegate dataManager, IntentDelegate intents,
            GbAnalyticsDelegate analytics, Provider<DispatchingAndroidInjector<Object>> injector) {
        // The outer lambda parameter is unused; the returned injector receives the activity and
        // fills it.
        return (AndroidInjector.Factory<OnboardingSelectFuelActivity>) instance -> activity -> {
            // Its fuel buttons ask the screen's injector for their presenters.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, injector.get());
            // DisplayUtils is a single shared object, so every screen injected here gets the same
            // instance.
            activity.displayUtils = DisplayUtils.INSTANCE;
            activity.intentDelegate = intents;
            // The activity fills four of the presenter's six roles; only analytics and the data
            // manager come from outside.
            activity.presenter = new OnboardingSelectFuelPresenter(activity, activity, activity, analytics, activity, dataManager);
        };
    }

    /** A fuel button: its presenter shares the screen's view model (the fuel picked). */
    @Provides @IntoMap @ClassKey(SelectFuelButtonView.class)
    static AndroidInjector.Factory<?> selectFuelButtonView(DataManagerDelegate dataManager, GbAnalyticsDelegate analytics) {
        // The same outer/inner lambda shape as above, with the injected button as the inner
        // parameter.
        return (AndroidInjector.Factory<SelectFuelButtonView>) instance -> button -> {
            // Finds the hosting activity by unwrapping the button's context; the cast fails if the
            // button sits outside OnboardingSelectFuelActivity.
            OnboardingSelectFuelActivity screen = (OnboardingSelectFuelActivity) activityOf(button.getContext());
            // The fuel id and name come from the button itself, so each button's presenter works
            // on that button's own fuel.
            button.presenter = new SelectFuelButtonPresenter(button, screen, screen, analytics, screen, dataManager,
                    button.getFuelTypeId(), button.getFuelName());
        };
    }

    /** The savings primer: its view model logs on the screen's analytics context; its link through the app's deep links. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.onboarding.savingsprimer.OnboardingSavingsPrimerActivity.class)
    static AndroidInjector.Factory<?> onboardingSavingsPrimerActivity(com.solbetor.mobile.common.di.DeepLinkDelegate deepLinks,
            GbAnalyticsDelegate analytics) {
        return (AndroidInjector.Factory<com.solbetor.mobile.onboarding.savingsprimer.OnboardingSavingsPrimerActivity>) instance -> activity -> {
            activity.deepLinkDelegate = deepLinks;
            // A supplier rather than an instance, so the view model is constructed only when the
            // screen invokes it.
            activity._viewModel = () -> new com.solbetor.mobile.onboarding.savingsprimer.OnboardingSavingsPrimerViewModel(analytics, activity);
        };
    }

    /** The drives primer: its look from the drives_onboarding experiment's variant; the features read when the screen asks. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.onboarding.drivesprimer.DrivesOnboardingPrimerActivity.class)
    static AndroidInjector.Factory<?> drivesOnboardingPrimerActivity(IntentDelegate intents, unnamed.AnalyticsDelegate analytics,
            DataManagerDelegate dataManager, Provider<unnamed.DrivesDelegate> drivesDelegate) {
        return (AndroidInjector.Factory<com.solbetor.mobile.onboarding.drivesprimer.DrivesOnboardingPrimerActivity>) instance -> activity -> {
            // The experiment variant is read when the supplier runs, not when the screen is
            // injected.
            activity._viewModel = () -> new com.solbetor.mobile.onboarding.drivesprimer.DrivesPrimerViewModel(
                    com.solbetor.mobile.common.feature.DrivesOnBoardingFeature.Companion.get().getVariant());
            activity.intentDelegate = intents;
            activity.countryUtilsDelegate = new com.solbetor.mobile.common.utils.AppUtils();
            activity.analyticsDelegate = analytics;
            activity.datamanagerDelegate = dataManager;
            activity.drivesDelegate = drivesDelegate.get();
            activity.drivesFeature = com.solbetor.mobile.common.feature.DrivesFeature.Companion::get;
            activity.drivesOnBoardingFeature = com.solbetor.mobile.common.feature.DrivesOnBoardingFeature.Companion::get;
        };
    }

    /** The drives permission screen (its view model written from it) and the dialog that explains a refused location. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.onboarding.drivespermission.DrivesPermissionPrimerActivity.class)
    static AndroidInjector.Factory<?> drivesPermissionPrimerActivity(IntentDelegate intents, unnamed.AnalyticsDelegate analytics,
            DataManagerDelegate dataManager, Provider<unnamed.DrivesDelegate> drivesDelegate, com.solbetor.mobile.common.di.DeepLinkDelegate deepLinks,
            Provider<DispatchingAndroidInjector<Object>> injector) {
        // The drives-tab flag below is read from the starting intent once, at injection; when the
        // extra is absent it is false.
        return (AndroidInjector.Factory<com.solbetor.mobile.onboarding.drivespermission.DrivesPermissionPrimerActivity>) instance -> activity -> {
            // Its dialog asks the screen's injector for its permission manager.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, injector.get());
            // The screen's own extra (DrivesPermissionPrimerActivity.createIntent).
            boolean fromDrivesTab = activity.getIntent().getBooleanExtra("is_user_onboarding_from_drives_bottom_bar_tab", false);
            // Built lazily like the others. The learn-more URL is read from string resources when
            // the supplier runs, while the drives-tab flag was already fixed at injection.
            activity._viewModel = () -> new com.solbetor.mobile.onboarding.drivespermission.RatingViewModel(activity, analytics, dataManager,
                    drivesDelegate.get(), fromDrivesTab, com.solbetor.mobile.common.feature.DrivesFeature.Companion::get,
                    activity.getString(gbis.gbandroid.R.string.drives_permission_learn_more_url));
            activity.intentDelegate = intents;
            // This PermissionManager wraps the activity itself; the dialog below builds its own
            // from requireActivity.
            activity.permissionManager = new com.solbetor.mobile.common.utils.PermissionManager(activity);
            activity.dataManagerDelegate = dataManager;
            activity.deepLinkDelegate = deepLinks;
        };
    }

    /**
     * Injects the location-denied dialog; requireActivity throws IllegalStateException if the
     * dialog is not attached to an activity when injected.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.ui.LocationPermDeniedDialog.class)
    static AndroidInjector.Factory<?> locationPermDeniedDialog() {
        return (AndroidInjector.Factory<com.solbetor.ui.LocationPermDeniedDialog>) instance -> dialog ->
            dialog.permissionManager = new com.solbetor.mobile.common.utils.PermissionManager(dialog.requireActivity());
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is reached. If the chain ends without one,
     * it returns the last non-wrapper context, which the caller's cast then rejects.
     */
    private static Context activityOf(Context context) {
        while (!(context instanceof android.app.Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
