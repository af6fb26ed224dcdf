/*
 * Contributes the UI kit's entries to dagger.android's map of injector factories keyed by class,
 * plus three unkeyed bindings. Some entries reuse a generated MembersInjector through injectorOf.
 * The rest are written by hand: when injection runs they read the target's intent and assign its
 * fields and presenter or view model directly. Factories that also take DaggerAppCompatActivity's
 * MembersInjector call it first, since it fills only that base class's fields and the activity's
 * own fields are assigned afterwards. Extras are read only at that moment, so they must already be
 * on the intent that launches the activity.
 */
package com.solbetor.ui.di;

import com.solbetor.mobile.ads.badgeads.BadgeAdModalActivity;
import com.solbetor.mobile.ads.badgeads.BadgeAdModalPresenter;
import unnamed.FirstPartyAdServiceProvider;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.TrackingPixelQuery;
import com.solbetor.mobile.common.managers.LocationManager2;
import unnamed.AnalyticsDelegate;

import com.solbetor.mobile.common.di.AppLifecycleHandler;
import com.solbetor.mobile.common.di.AppLifecycleHandlerDelegate;
import com.solbetor.mobile.common.feature.CuebiqFeature;
import com.solbetor.ui.NavigationHelper;
import com.solbetor.ui.NavigationTarget;
import com.solbetor.ui.deeplinks.DeepLinkActivity;
import com.solbetor.ui.errorcontainer.ErrorContainerView;
import com.solbetor.ui.receivers.PushUrbanAirshipReceiver;
import com.solbetor.mobile.ads.rewardvideo.RewardVideoActivity;
import com.solbetor.mobile.ads.rewardvideo.RewardVideoPresenter;
import com.solbetor.mobile.ads.rewardvideo.RewardVideoWebServices;
import com.solbetor.mobile.common.webservices.BaseApi;
import com.solbetor.mobile.ads.instantwin.InstantWinActivity;
import com.solbetor.mobile.ads.instantwin.InstantWinViewModel;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.webservices.rx.webapi.instantwin.InstantWinQueryProvider;
import com.solbetor.ui.messages.challengeandpricerewards.large.FullScreenMessageActivity;
import com.solbetor.ui.messages.challengeandpricerewards.large.FullScreenMessagePresenter;
import dagger.Binds;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The UI kit's injectors and bindings. */
@Module
public abstract class UiKitModule {

    /**
     * Adapts a generated MembersInjector to the factory shape: create ignores its argument and
     * returns an injector whose inject is injectMembers. The cast is unchecked, so the map key has
     * to be T's class, or else injectMembers receives an object of another type.
     */
    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(DeepLinkActivity.class)
    static AndroidInjector.Factory<?> deepLinkActivity(MembersInjector<DeepLinkActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(PushUrbanAirshipReceiver.class)
    static AndroidInjector.Factory<?> pushUrbanAirshipReceiver(MembersInjector<PushUrbanAirshipReceiver> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ErrorContainerView.class)
    static AndroidInjector.Factory<?> errorContainerView(MembersInjector<ErrorContainerView> injector) {
        return injectorOf(injector);
    }

    /**
     * Every request for AppLifecycleHandlerDelegate gets AppLifecycleHandler, which the graph must
     * be able to build on its own.
     */
    @Binds
    abstract AppLifecycleHandlerDelegate bindAppLifecycleHandlerDelegate(AppLifecycleHandler handler);

    /** Screens start what they navigate to for a result, which their NavigationHelper receives. */
    @Provides
    static NavigationTarget navigationTarget() {
        // The request code is REQUEST_SHARE for any intent passed in, so results cannot be told
        // apart by code. BroadcastModule assigns a target from this provider to the broadcast
        // screen's shareActionHandler.
        return (activity, intent) -> activity.startActivityForResult(intent, NavigationHelper.REQUEST_SHARE);
    }

    @Provides
    static CuebiqFeature cuebiqFeature() {
        // This provider carries no scope, so each injection that asks for CuebiqFeature calls
        // loadFeature again.
        return CuebiqFeature.Companion.loadFeature();
    }

    /** A rewarded video: its presenter, for the video tag and watch token its intent carries. */
    @Provides @IntoMap @ClassKey(RewardVideoActivity.class)
    static AndroidInjector.Factory<?> rewardVideoActivity() {
        // Missing extras become empty strings through Objects.toString(value, ""), so the
        // presenter never gets a null tag or token. createApi is called again for each activity,
        // and the factory needs nothing from the graph.
        return (AndroidInjector.Factory<RewardVideoActivity>) instance -> activity -> activity.presenter = new RewardVideoPresenter(activity,
                java.util.Objects.toString(activity.getIntent().getStringExtra("extra_video_tag"), ""), java.util.Objects.toString(activity.getIntent().getStringExtra("extra_watch_token"), ""),
                BaseApi.Companion.createApi(RewardVideoWebServices.API.class));
    }

    /** The badge ad's modal: its presenter, for the ad its intent carries (BadgeAdModalActivity.createIntent). */
    @Provides @IntoMap @ClassKey(BadgeAdModalActivity.class)
    static AndroidInjector.Factory<?> badgeAdModalActivity(DeepLinkDelegate deepLinks, TrackingPixelQuery pixels, LocationManager2 locationManager,
            AnalyticsDelegate analytics, DataManagerDelegate dataManager) {
        return (AndroidInjector.Factory<BadgeAdModalActivity>) instance -> activity -> {
            // Extras are read once per injection. String extras absent from the intent arrive as
            // null and int extras as 0, so an intent without AD_ID, AD_POSITION or STATION_ID
            // passes 0 for each one.
            android.content.Intent intent = activity.getIntent();
            java.util.ArrayList<String> impressionUrls = intent.getStringArrayListExtra("IMPRESSION_URLS");
            activity.deepLinkDelegate = deepLinks;
            // The activity fills the presenter's first four roles, and a new
            // FirstPartyAdServiceProvider is made for each activity rather than taken from the
            // graph.
            activity.presenter = new BadgeAdModalPresenter(activity, activity, activity, activity, intent.getStringExtra("MODAL_TITLE"),
                    intent.getStringExtra("MODAL_DESCRIPTION"), intent.getStringExtra("LOGO_URL"), intent.getStringExtra("AD_URL"),
                    intent.getStringExtra("CTA_TEXT"), intent.getStringExtra("CTA_URL"), impressionUrls, intent.getStringExtra("CTA_TRACKING_URL"),
                    intent.getIntExtra("AD_ID", 0), intent.getIntExtra("AD_POSITION", 0), intent.getIntExtra("STATION_ID", 0),
                    intent.getStringExtra("SOURCE"), pixels, locationManager, analytics, new FirstPartyAdServiceProvider(), dataManager);
        };
    }

    /** The address forms' labelled fields (instant win): their display utilities. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.common.ui.views.HorizontalTextInputLayout.class)
    static AndroidInjector.Factory<?> horizontalTextInputLayout(MembersInjector<com.solbetor.mobile.common.ui.views.HorizontalTextInputLayout> injector) {
        return injectorOf(injector);
    }

    /**
     * Instant win: its view model, for the contest or the deep link's campaign and prize token its intent carries; the
     * base's injector too (the form's views are injected through it).
     */
    @Provides @IntoMap @ClassKey(InstantWinActivity.class)
    static AndroidInjector.Factory<?> instantWinActivity(MembersInjector<dagger.android.support.DaggerAppCompatActivity> base, android.app.Application application, DeepLinkDelegate deepLinks, AnalyticsDelegate analytics,
            DataManagerDelegate dataManager, MappingsManager mappings, InstantWinQueryProvider queries, CrashReporter crashReporter) {
        return (AndroidInjector.Factory<InstantWinActivity>) instance -> activity -> {
            // Runs before the assignments below. DaggerAppCompatActivity's injector sets only that
            // class's own fields, so it cannot replace application, deepLinkDelegate or
            // _viewModel.
            base.injectMembers(activity);
            android.content.Intent intent = activity.getIntent();
            activity.application = application;
            activity.deepLinkDelegate = deepLinks;
            // hasExtra is checked first, so a missing campaign id passes null rather than
            // getIntExtra's default; a link carrying campaign 0 still passes 0. A missing contest
            // or token passes null.
            InstantWinViewModel viewModel = new InstantWinViewModel(analytics, activity, dataManager, mappings, queries, crashReporter,
                    intent.getParcelableExtra("instantWinContest"),
                    intent.hasExtra("deepLinkCampaignId") ? intent.getIntExtra("deepLinkCampaignId", 0) : null,
                    intent.getStringExtra("deepLinkClaimPrizeToken"));
            // The view model is built once per injection and captured, so _viewModel returns that
            // same instance on every call; an activity injected again gets a new one.
            activity._viewModel = () -> viewModel;
        };
    }

    /** The full-screen rewards message: its presenter, for the message its intent carries. */
    @Provides @IntoMap @ClassKey(FullScreenMessageActivity.class)
    static AndroidInjector.Factory<?> fullScreenMessageActivity(MembersInjector<dagger.android.support.DaggerAppCompatActivity> base,
            AnalyticsDelegate analytics, com.solbetor.mobile.common.utils.DisplayUtils displayUtils, com.solbetor.mobile.common.di.IntentDelegate intents) {
        return (AndroidInjector.Factory<FullScreenMessageActivity>) instance -> activity -> {
            base.injectMembers(activity);
            activity.displayUtils = displayUtils;
            activity.injector = intents;
            // The message is the intent's "Message" parcelable, which is null when absent; the
            // activity fills the last three roles.
            activity.presenter = new FullScreenMessagePresenter(activity, analytics, activity.getIntent().getParcelableExtra("Message"),
                    activity, activity, activity);
        };
    }

    /** The full-screen dialog of a first price report: its presenter. */
    @Provides @IntoMap @ClassKey(com.solbetor.ui.messages.challengeandpricerewards.largedialog.FullScreenDialogActivity.class)
    static AndroidInjector.Factory<?> fullScreenDialogActivity(MembersInjector<dagger.android.support.DaggerAppCompatActivity> base, AnalyticsDelegate analytics) {
        // Reads nothing from the intent; the presenter gets only the activity and analytics.
        return (AndroidInjector.Factory<com.solbetor.ui.messages.challengeandpricerewards.largedialog.FullScreenDialogActivity>) instance -> activity -> {
            base.injectMembers(activity);
            activity.presenter = new com.solbetor.ui.messages.challengeandpricerewards.largedialog.PriceReportPresenter(activity, analytics);
        };
    }

    /** A saveable card's screen: its presenter, for the card its intent names. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.ads.saveables.SaveablesActivity.class)
    static AndroidInjector.Factory<?> saveablesActivity(DataManagerDelegate dataManager, unnamed.GbAnalyticsDelegate analytics) {
        // Reads nothing from the intent at injection. A new SaveablesQueryProvider is made for
        // each activity, and the activity fills two of the presenter's roles.
        return (AndroidInjector.Factory<com.solbetor.mobile.ads.saveables.SaveablesActivity>) instance -> activity ->
                activity.presenter = new com.solbetor.mobile.ads.saveables.SaveablesPresenter(activity, dataManager, analytics, activity,
                        new com.solbetor.mobile.ads.saveables.webservices.SaveablesQueryProvider());
    }

    /** The sign-up modal: its link navigator, analytics and member state. */
    @Provides @IntoMap @ClassKey(com.solbetor.ui.registerlogindialog.RegistrationModalActivity.class)
    static AndroidInjector.Factory<?> registrationModalActivity(unnamed.Navigator navigator, DataManagerDelegate dataManager) {
        return (AndroidInjector.Factory<com.solbetor.ui.registerlogindialog.RegistrationModalActivity>) instance -> activity -> {
            activity.navigator = navigator;
            // The AnalyticsTracker singleton object is assigned directly, so this module's
            // bindings cannot swap it.
            activity.analytics = unnamed.AnalyticsTracker.INSTANCE;
            // DataManagerDelegate is assigned to loginConfig, so that field's type has to be one
            // that DataManagerDelegate is assignable to.
            activity.loginConfig = dataManager;
        };
    }
}
