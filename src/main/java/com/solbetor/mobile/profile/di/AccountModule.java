/*
 * Fills Dagger's class-keyed map of AndroidInjector factories for the account, sign-in, profile,
 * settings, win and debug screens, so dagger.android's dispatching injector can find a screen by
 * its class and inject it. Screens with only @Inject fields reuse Dagger's generated members
 * injector through injectorOf; the rest use hand-written lambdas that read the screen's intent,
 * set its fields and build its presenter. Dependencies arrive as Providers and get() runs only
 * when a screen is injected, not when the map is built. A collaborator that needs the presenter
 * back, such as SmartLockManager, receives a lambda that reads the presenter field later.
 */
package com.solbetor.mobile.profile.di;

import com.solbetor.mobile.profile.leaderboard.description.LeaderboardDescriptionActivity;
import com.solbetor.mobile.profile.settings.opensource.OpenSourceActivity;
import com.solbetor.mobile.profile.settings.debugtools.AnalyticsLogActivity;
import com.solbetor.mobile.profile.settings.debugtools.features.TripsLoggingActivity;
import com.solbetor.mobile.profile.settings.locationprivacy.LocationSettingsActivity;
import com.solbetor.mobile.win.wingas.WinGasFirstTimeModal;
import com.solbetor.mobile.win.wingas.WinGasInfoActivity;
import com.solbetor.mobile.authentication.forgotpassword.ForgotPasswordActivity;
import com.solbetor.mobile.profile.settings.findgas.FindGasSettingsActivity;
import com.solbetor.mobile.profile.settings.debugtools.DebugStationPromptActivity;
import com.solbetor.mobile.profile.inbox.InboxListActivity;
import com.solbetor.mobile.profile.inbox.InboxMessageActivity;
import com.solbetor.mobile.authentication.SmartLockManager;
import com.solbetor.mobile.authentication.login.password.EnterPasswordActivity;
import com.solbetor.mobile.authentication.login.password.EnterPasswordPresenter;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AuthenticationDelegate;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.DeviceInfoProvider;
import com.solbetor.mobile.common.di.EventBusDelegate;
import com.solbetor.mobile.common.entities.LoginState;
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider;
import javax.inject.Provider;
import unnamed.AnalyticsDelegate;
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity;
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressPresenter;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.utils.NetworkUtils;
import com.solbetor.mobile.authentication.magiclink.MagicLinkSentActivity;
import com.solbetor.mobile.authentication.magiclink.MagicLinkSentPresenter;
import com.solbetor.mobile.common.webservices.apis.IdentityApi;
import unnamed.IdentityQueryProvider;
import com.solbetor.mobile.profile.edit.EditMemberActivity;
import com.solbetor.mobile.profile.edit.EditMemberPresenter;
import com.solbetor.mobile.authentication.FacebookAccountFactory;
import com.solbetor.mobile.authentication.social.SocialSignInManager;
import com.solbetor.mobile.authentication.social.facebook.FacebookSignInManager;
import com.solbetor.mobile.authentication.social.google.GoogleSignInManager;
import com.solbetor.mobile.common.managers.LocationManagerDelegate;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.authentication.customizeeusername.CustomizeUsernameActivity;
import com.solbetor.mobile.authentication.customizeeusername.CustomizeUsernamePresenter;
import com.solbetor.mobile.profile.settings.notifications.NotificationsActivity;
import com.solbetor.mobile.profile.settings.notifications.NotificationsPresenter;
import com.solbetor.mobile.authentication.login.claim.LoginClaimActivity;
import com.solbetor.mobile.authentication.login.claim.LoginClaimPresenter;
import com.solbetor.mobile.common.utils.AppUtils;
import com.solbetor.mobile.win.wingas.enterdraw.ConfirmAddressEnterPrizeDrawActivity;
import com.solbetor.mobile.win.wingas.enterdraw.ConfirmAddressViewModel;
import com.solbetor.mobile.win.wingas.enterdraw.EnterPrizeDrawActivity;
import com.solbetor.mobile.win.wingas.enterdraw.EnterPrizeDrawBaseActivity;
import com.solbetor.mobile.win.wingas.enterdraw.GoodLuckModal;
import com.solbetor.mobile.win.wingas.winnerslist.WinnersListActivity;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.feature.WalletFeature;
import com.solbetor.mobile.win.challenges.details.ChallengesDetailsActivity;
import com.solbetor.mobile.win.challenges.details.ChallengesDetailsPresenter;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The account, profile, settings and win-gas screens' injectors and bindings. */
@Module
public abstract class AccountModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(LocationSettingsActivity.class)
    static AndroidInjector.Factory<?> locationSettingsActivity(MembersInjector<LocationSettingsActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(TripsLoggingActivity.class)
    static AndroidInjector.Factory<?> tripsLoggingActivity(MembersInjector<TripsLoggingActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(OpenSourceActivity.class)
    static AndroidInjector.Factory<?> openSourceActivity(MembersInjector<OpenSourceActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(AnalyticsLogActivity.class)
    static AndroidInjector.Factory<?> analyticsLogActivity(MembersInjector<AnalyticsLogActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(LeaderboardDescriptionActivity.class)
    static AndroidInjector.Factory<?> leaderboardDescriptionActivity(MembersInjector<LeaderboardDescriptionActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(WinGasFirstTimeModal.class)
    static AndroidInjector.Factory<?> winGasFirstTimeModal(MembersInjector<WinGasFirstTimeModal> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(WinGasInfoActivity.class)
    static AndroidInjector.Factory<?> winGasInfoActivity(MembersInjector<WinGasInfoActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ForgotPasswordActivity.class)
    static AndroidInjector.Factory<?> forgotPasswordActivity(MembersInjector<ForgotPasswordActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FindGasSettingsActivity.class)
    static AndroidInjector.Factory<?> findGasSettingsActivity(MembersInjector<FindGasSettingsActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(DebugStationPromptActivity.class)
    static AndroidInjector.Factory<?> debugStationPromptActivity(MembersInjector<DebugStationPromptActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(InboxListActivity.class)
    static AndroidInjector.Factory<?> inboxListActivity(MembersInjector<InboxListActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(InboxMessageActivity.class)
    static AndroidInjector.Factory<?> inboxMessageActivity(MembersInjector<InboxMessageActivity> injector) {
        return injectorOf(injector);
    }

    /** The sign-in screens' Smart Lock manager: the app's own account through the members service, Google and Facebook through their stand-ins. */
    static SmartLockManager smartLockManager(EnterPasswordActivity activity, Provider<AnalyticsDelegate> analytics,
            Provider<EventBusDelegate> eventBus, Provider<DataManagerDelegate> dataManager, Provider<AuthenticationDelegate> authentication,
            Provider<CrashReporter> crashReporter, Provider<MemberQueryProvider> members) {
        // Not annotated @Provides, so Dagger never calls this; only enterPasswordActivity does.
        // The empty anonymous DeviceInfoProvider compiles only because the interface declares no
        // abstract methods, so the manager gets the interface's defaults. The activity fills
        // several parameters at once, and the presenter arrives as a supplier that reads the field
        // on each call.
        return new SmartLockManager(activity, activity.getApplication(), analytics.get(), eventBus.get(), dataManager.get(),
                authentication.get(), activity, crashReporter.get(), activity, activity, new DeviceInfoProvider() { },
                () -> activity.presenter, members.get());
    }

    // the sign-in screen; the title and subtitle it is opened with, else its own; onboarding offers skip instead of back
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.authentication.signin.SignInActivity.class)
    static AndroidInjector.Factory<?> signInActivity(Provider<AnalyticsDelegate> analytics, Provider<EventBusDelegate> eventBus,
            Provider<DataManagerDelegate> dataManager, Provider<AuthenticationDelegate> authentication, Provider<CrashReporter> crashReporter,
            Provider<MemberQueryProvider> members, Provider<IntentDelegate> intents) {
        // The outer lambda is Factory.create and the inner one AndroidInjector.inject;
        // dagger.android hands the same screen to both, and only the inner parameter is used. No
        // MembersInjector runs for this screen, so the fields assigned in this block are the only
        // ones this factory fills.
        return (AndroidInjector.Factory<com.solbetor.mobile.authentication.signin.SignInActivity>) activity -> instance -> {
            android.content.Intent intent = instance.getIntent();
            // A missing login-state extra falls back to LoginState.Default below; a missing
            // onboarding flag reads as false, and the two booleans passed on are !onboarding then
            // onboarding, so exactly one of them is true.
            LoginState state = intent.getParcelableExtra(com.solbetor.mobile.authentication.signin.SignInActivity.EXTRA_LOGIN_STATE);
            boolean onboarding = intent.getBooleanExtra(com.solbetor.mobile.authentication.signin.SignInActivity.EXTRA_ONBOARDING, false);
            // Built before the presenter exists and handed to its constructor; the supplier reads
            // instance.presenter only when the manager calls it, which after the assignment below
            // yields the SignInPresenter.
            SmartLockManager smartLock = new SmartLockManager(instance, instance.getApplication(), analytics.get(), eventBus.get(),
                    dataManager.get(), authentication.get(), instance, crashReporter.get(), instance, instance, new DeviceInfoProvider() { },
                    () -> instance.presenter, members.get());
            // Each get() is a fresh request to Dagger, so two calls share one object only if the
            // binding is scoped.
            instance.intentDelegate = intents.get();
            // Each title and subtitle goes in as the intent extra, possibly null, followed by the
            // string resource. DrivesFeature is passed as a method reference, so it is fetched
            // when the presenter calls it, not during injection.
            instance.presenter = new com.solbetor.mobile.authentication.signin.SignInPresenter(instance, instance, instance, instance,
                    analytics.get(), intent.getStringExtra(com.solbetor.mobile.authentication.signin.SignInActivity.EXTRA_TITLE),
                    instance.getString(com.solbetor.mobile.authentication.R.string.sign_in_title),
                    intent.getStringExtra(com.solbetor.mobile.authentication.signin.SignInActivity.EXTRA_SUBTITLE),
                    instance.getString(com.solbetor.mobile.authentication.R.string.sign_in_subtitle), !onboarding, onboarding,
                    state != null ? state : LoginState.Default.INSTANCE, smartLock, eventBus.get(), dataManager.get(),
                    com.solbetor.mobile.common.feature.DrivesFeature.Companion::get);
        };
    }

    @Provides @IntoMap @ClassKey(EnterPasswordActivity.class)
    static AndroidInjector.Factory<?> enterPasswordActivity(MembersInjector<EnterPasswordActivity> injector, Provider<AnalyticsDelegate> analytics,
            Provider<EventBusDelegate> eventBus, Provider<DataManagerDelegate> dataManager, Provider<AuthenticationDelegate> authentication,
            Provider<CrashReporter> crashReporter, Provider<MemberQueryProvider> members) {
        // Several of these providers are only forwarded to smartLockManager, which calls get() on
        // each of them once per injection.
        return (AndroidInjector.Factory<EnterPasswordActivity>) activity -> instance -> {
            // A missing state falls back to LoginState.Default; the user-search extra goes to the
            // presenter as read, null included.
            LoginState state = instance.getIntent().getParcelableExtra(EnterPasswordActivity.EXTRA_ENTER_PASSWORD_STATE);
            // smartLockManager runs while the constructor's arguments are being evaluated, before
            // instance.presenter is assigned; this is why it takes a presenter supplier, since
            // reading the field directly at that moment would capture null.
            instance.presenter = new EnterPasswordPresenter(instance, instance, instance,
                    smartLockManager(instance, analytics, eventBus, dataManager, authentication, crashReporter, members),
                    dataManager.get(), analytics.get(), instance, instance.getIntent().getStringExtra(EnterPasswordActivity.EXTRA_USER_SEARCH_STRING),
                    state != null ? state : LoginState.Default.INSTANCE);
            // Unlike the sign-in screen, this one also gets Dagger's generated field injection,
            // and it runs last, after the presenter is in place; a field written both here and by
            // the injector ends with the injected value.
            injector.injectMembers(instance);
        };
    }

    @Provides @IntoMap @ClassKey(RegistrationEmailAddressActivity.class)
    static AndroidInjector.Factory<?> registrationEmailAddressActivity(Provider<AnalyticsDelegate> analytics, Provider<DataManagerDelegate> dataManager,
            Provider<AuthenticationDelegate> authentication, Provider<MappingsManager> mappings, Provider<NetworkUtils> network,
            Provider<CrashReporter> crashReporter, Provider<MemberQueryProvider> members, Provider<IntentDelegate> intents) {
        // The screen's own fields are set first; the presenter then gets separate get() calls on
        // the data manager and network bindings.
        return (AndroidInjector.Factory<RegistrationEmailAddressActivity>) activity -> instance -> {
            instance.networkUtilsDelegate = network.get();
            instance.intentDelegate = intents.get();
            instance.commonHelper = dataManager.get();
            // Read by literal keys; the registration is passed on even when absent, and only the
            // login state is defaulted, to LoginState.Default.
            Registration registration = instance.getIntent().getParcelableExtra("ARG_REGISTRATION");
            LoginState state = instance.getIntent().getParcelableExtra("enter_password_state");
            instance.presenter = new RegistrationEmailAddressPresenter(dataManager.get(), instance, instance, instance, analytics.get(),
                    authentication.get(), instance, mappings.get(), network.get(), registration, crashReporter.get(), members.get(),
                    state != null ? state : LoginState.Default.INSTANCE);
        };
    }

    @Provides @IntoMap @ClassKey(MagicLinkSentActivity.class)
    static AndroidInjector.Factory<?> magicLinkSentActivity(Provider<AnalyticsDelegate> analytics, Provider<DataManagerDelegate> dataManager,
            Provider<IdentityQueryProvider> identity, Provider<IntentDelegate> intents, Provider<CrashReporter> crashReporter) {
        return (AndroidInjector.Factory<MagicLinkSentActivity>) activity -> instance -> {
            android.content.Intent intent = instance.getIntent();
            // A missing flow type falls back to LOGIN below; an extra of some other Serializable
            // type fails this cast with a ClassCastException.
            IdentityApi.LoginLinkRequestFlowType flowType = (IdentityApi.LoginLinkRequestFlowType) intent.getSerializableExtra("ARG_FLOW_TYPE");
            String loginLinkContext = intent.getStringExtra("ARG_LOGIN_LINK_CONTEXT");
            instance.featureConfig = intents.get();
            instance.dependencyContainer = crashReporter.get();
            // Intent defaults: social network id -1, email conflict false, and an empty login-link
            // context when none is given; email, username and token go in as read, null included.
            instance.presenter = new MagicLinkSentPresenter(instance, instance, intent.getStringExtra("ARG_EMAIL"),
                    intent.getStringExtra("ARG_USERNAME"), intent.getIntExtra("ARG_SOCIAL_NETWORK_ID", -1),
                    intent.getStringExtra("ARG_SOCIAL_NETWORK_TOKEN"), flowType != null ? flowType : IdentityApi.LoginLinkRequestFlowType.LOGIN,
                    intent.getBooleanExtra("ARG_EMAIL_CONFLICT", false), instance, identity.get(), dataManager.get(), instance, analytics.get(),
                    loginLinkContext != null ? loginLinkContext : "");
        };
    }

    @Provides @IntoMap @ClassKey(EditMemberActivity.class)
    static AndroidInjector.Factory<?> editMemberActivity(Provider<DataManagerDelegate> dataManager, Provider<AuthenticationDelegate> authentication,
            Provider<IntentDelegate> intents, Provider<NetworkUtils> network, Provider<LocationManagerDelegate> location, Provider<MappingsManager> mappings) {
        return (AndroidInjector.Factory<EditMemberActivity>) activity -> instance -> {
            // One SocialSignInManager is created per injection and handed to both the Facebook and
            // the Google manager, so the two share it.
            SocialSignInManager social = new SocialSignInManager(instance, instance, dataManager.get(), authentication.get(), instance);
            // The Facebook manager is kept on the screen; the Google one is held only by the
            // presenter.
            instance.facebookSignInManager = new FacebookSignInManager(instance, instance, instance, new FacebookAccountFactory(),
                    new DeviceInfoProvider() { }, social, instance);
            GoogleSignInManager google = new GoogleSignInManager(instance, instance, instance.getApplication(), instance, instance, social,
                    instance, new DeviceInfoProvider() { });
            instance.intentDelegate = intents.get();
            instance.dataManagerDelegate = dataManager.get();
            // The Kotlin object's single instance, not a Dagger binding.
            instance.displayUtils = DisplayUtils.INSTANCE;
            instance.networkUtilsDelegate = network.get();
            // Must come before the presenter is built: the presenter receives
            // instance.locationManager, which would still be null if this assignment moved below
            // it.
            instance.locationManager = location.get();
            instance.mappingsManager = mappings.get();
            // The presenter takes instance.locationManager, the field just set, rather than a
            // fresh get(), so screen and presenter hold the same object.
            instance.presenter = new EditMemberPresenter(instance, dataManager.get(), authentication.get(), instance.locationManager,
                    instance.getResources(), instance.facebookSignInManager, google);
        };
    }

    @Provides @IntoMap @ClassKey(CustomizeUsernameActivity.class)
    static AndroidInjector.Factory<?> customizeUsernameActivity(Provider<AnalyticsDelegate> analytics, Provider<DataManagerDelegate> dataManager,
            Provider<IdentityQueryProvider> identity) {
        return (AndroidInjector.Factory<CustomizeUsernameActivity>) activity -> instance -> {
            // Read once per injection; a null member id becomes an empty string for the presenter.
            String memberId = dataManager.get().getMemberId();
            instance.presenter = new CustomizeUsernamePresenter(instance, analytics.get(), instance, identity.get(), dataManager.get(), instance,
                    memberId != null ? memberId : "", instance);
        };
    }

    @Provides @IntoMap @ClassKey(NotificationsActivity.class)
    static AndroidInjector.Factory<?> notificationsActivity(Provider<DataManagerDelegate> dataManager, Provider<NetworkUtils> network) {
        // The assignment is the lambda's whole body; the presenter is the only thing this factory
        // gives the screen.
        return (AndroidInjector.Factory<NotificationsActivity>) activity -> instance ->
                instance.presenter = new NotificationsPresenter(instance, dataManager.get(), network.get());
    }

    @Provides @IntoMap @ClassKey(LoginClaimActivity.class)
    static AndroidInjector.Factory<?> loginClaimActivity(Provider<AnalyticsDelegate> analytics, Provider<EventBusDelegate> eventBus,
            Provider<DataManagerDelegate> dataManager, Provider<AuthenticationDelegate> authentication, Provider<CrashReporter> crashReporter,
            Provider<MemberQueryProvider> members, Provider<IdentityQueryProvider> identity, Provider<IntentDelegate> intents) {
        return (AndroidInjector.Factory<LoginClaimActivity>) activity -> instance -> {
            android.content.Intent intent = instance.getIntent();
            // As on the sign-in screen, the manager reads the presenter through a supplier,
            // because the presenter is built after it and takes it as an argument.
            SmartLockManager smartLock = new SmartLockManager(instance, instance.getApplication(), analytics.get(), eventBus.get(), dataManager.get(),
                    authentication.get(), instance, crashReporter.get(), instance, instance, new DeviceInfoProvider() { }, () -> instance.presenter, members.get());
            instance.intentDelegate = intents.get();
            // All four intent extras go in as read, so any of them may be null; AppUtils is
            // created here, not taken from Dagger.
            instance.presenter = new LoginClaimPresenter(dataManager.get(), instance, instance, instance, intent.getStringExtra("claim"),
                    intent.getStringExtra("ARG_DEVICE"), intent.getStringExtra("ARG_REQUESTING_DEVICE_ID"), intent.getStringExtra("ARG_FLOW"),
                    smartLock, identity.get(), new AppUtils(), members.get(), analytics.get(), instance);
        };
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.SettingsActivity.class)
    static AndroidInjector.Factory<?> settingsActivity(MembersInjector<com.solbetor.mobile.profile.settings.SettingsActivity> injector) {
        return injectorOf(injector);
    }

    /** The location-privacy page: its view model, and the privacy policy's title and address. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.locationprivacy.LocationPrivacyFragment.class)
    static AndroidInjector.Factory<?> locationPrivacyFragment(dagger.Lazy<com.solbetor.mobile.profile.settings.locationprivacy.LocationPrivacyViewModel> viewModel,
            Provider<IntentDelegate> intents) {
        // The view model arrives as dagger.Lazy, so it is created on the fragment's first get()
        // rather than during injection.
        return (AndroidInjector.Factory<com.solbetor.mobile.profile.settings.locationprivacy.LocationPrivacyFragment>) fragment -> instance -> {
            instance.set_viewModel(viewModel);
            instance.setIntentDelegate(intents.get());
            instance.setTitle(instance.getString(com.solbetor.mobile.profile.R.string.location_privacy_policy_title));
            instance.setPrivacyUri(new android.net.Uri.Builder().scheme("https")
                    .authority(instance.getString(com.solbetor.mobile.profile.R.string.HOST_AUTHORITY))
                    .appendEncodedPath(instance.getString(com.solbetor.mobile.profile.R.string.PRIVACY_PATH))
                    .appendEncodedPath(new unnamed.RegionSettings().region()).build().toString());
        };
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.aboutgasbuddy.AboutSolbeTorActivity.class)
    static AndroidInjector.Factory<?> aboutActivity(MembersInjector<com.solbetor.mobile.profile.settings.aboutgasbuddy.AboutSolbeTorActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.sharepage.ShareActivity.class)
    static AndroidInjector.Factory<?> shareActivity(MembersInjector<com.solbetor.mobile.profile.settings.sharepage.ShareActivity> injector) {
        return injectorOf(injector);
    }

    // win gas: the prize-draw form and the address confirmation share their view model; the good-luck modal; the winners
    static void injectEnterPrizeDraw(EnterPrizeDrawBaseActivity instance, DataManagerDelegate dataManager, AnalyticsDelegate analytics) {
        // Shared by both prize-draw screens, so it takes their base class and already fetched
        // values; the presenter field holds a ConfirmAddressViewModel built on the screen's
        // resources.
        instance.dataManagerDelegate = dataManager;
        instance.presenter = new ConfirmAddressViewModel(instance, dataManager, analytics, instance, instance.getResources());
    }

    @Provides @IntoMap @ClassKey(EnterPrizeDrawActivity.class)
    static AndroidInjector.Factory<?> enterPrizeDrawActivity(Provider<DataManagerDelegate> dataManager, Provider<AnalyticsDelegate> analytics) {
        // The plain draw screen needs only the shared part.
        return (AndroidInjector.Factory<EnterPrizeDrawActivity>) activity -> instance -> injectEnterPrizeDraw(instance, dataManager.get(), analytics.get());
    }

    @Provides @IntoMap @ClassKey(ConfirmAddressEnterPrizeDrawActivity.class)
    static AndroidInjector.Factory<?> confirmAddressEnterPrizeDrawActivity(Provider<DataManagerDelegate> dataManager, Provider<AnalyticsDelegate> analytics,
            Provider<NetworkUtils> network, Provider<MappingsManager> mappings) {
        return (AndroidInjector.Factory<ConfirmAddressEnterPrizeDrawActivity>) activity -> instance -> {
            // The shared part runs first, then the two delegates that only the confirm-address
            // screen has.
            injectEnterPrizeDraw(instance, dataManager.get(), analytics.get());
            instance.networkUtilsDelegate = network.get();
            instance.mappingManagerDelegate = mappings.get();
        };
    }

    @Provides @IntoMap @ClassKey(GoodLuckModal.class)
    static AndroidInjector.Factory<?> goodLuckModal(Provider<NetworkUtils> network, Provider<IntentDelegate> intents, Provider<AnalyticsDelegate> analytics,
            Provider<DeepLinkDelegate> deepLinks, Provider<DataManagerDelegate> dataManager, Provider<WalletUtilsDelegate> wallet, Provider<DisplayUtils> display) {
        return (AndroidInjector.Factory<GoodLuckModal>) activity -> instance -> {
            instance.networkUtilsDelegate = network.get();
            instance.intentDelegate = intents.get();
            instance.analyticsDelegate = analytics.get();
            instance.deepLinkDelegate = deepLinks.get();
            instance.dataManagerDelegate = dataManager.get();
            // A method reference: WalletFeature.load runs each time the modal calls it, not now.
            instance.walletFeature = WalletFeature.Companion::load;
            instance.walletUtilsDelegate = wallet.get();
            // the cards the service placed: their store is not in the tree, so none (the GasBack banner shows instead)
            instance.homeRepositoryDelegate = appLocation -> new androidx.lifecycle.MutableLiveData<>();
            instance.displayUtils = display.get();
            // The card analytics processor is created per injection around the analytics delegate
            // fetched here.
            instance.homeCardAnalyticsProcessorDelegate = new unnamed.HomeCardAnalyticsProcessor(analytics.get());
        };
    }

    @Provides @IntoMap @ClassKey(WinnersListActivity.class)
    static AndroidInjector.Factory<?> winnersListActivity(MembersInjector<WinnersListActivity> injector) {
        return injectorOf(injector);
    }

    // challenge details: the presenter on the intent's challenges, the app's common response handling
    @Provides @IntoMap @ClassKey(ChallengesDetailsActivity.class)
    static AndroidInjector.Factory<?> challengesDetailsActivity(Provider<AnalyticsDelegate> analytics, Provider<DeepLinkDelegate> deepLinks) {
        return (AndroidInjector.Factory<ChallengesDetailsActivity>) activity -> instance -> {
            android.content.Intent intent = instance.getIntent();
            instance.deepLinkDelegate = deepLinks.get();
            // A new WinQueryProvider and DefaultHandler are built for each injection rather than
            // taken from Dagger. A missing selected index and a missing challenge count both read
            // as 0; the challenge info goes in as read, null included.
            instance.presenter = new ChallengesDetailsPresenter(instance, analytics.get(), new unnamed.WinQueryProvider(),
                    new com.solbetor.mobile.webservices.ResponseCallbackAdapter.DefaultHandler(), instance, instance,
                    intent.getParcelableExtra("challenegs_details_info"), intent.getIntExtra("selected_index", 0),
                    intent.getIntExtra("max_number_of_challenges", 0));
        };
    }

    // the current profile: its presenter on the intent's member (the signed-in one for the own profile without
    // an id), the sections' view models the screen's own (the presenter asks the screen for the same ones)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.profileloggedin.ProfileActivity.class)
    static AndroidInjector.Factory<?> profileActivity(Provider<AnalyticsDelegate> analytics, Provider<DataManagerDelegate> dataManager,
            Provider<IntentDelegate> intents, Provider<NetworkUtils> network, Provider<unnamed.ProfileQueryProvider> profiles,
            Provider<unnamed.LoyaltyQueryProvider> loyalty, Provider<dagger.android.DispatchingAndroidInjector<Object>> injector) {
        // No MembersInjector runs for this screen, so the activity's androidInjector field is
        // filled only by the explicit call that follows.
        return (AndroidInjector.Factory<com.solbetor.mobile.profile.profileloggedin.ProfileActivity>) activity -> instance -> {
            // its toolbar injects itself through the activity's injector
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, injector.get());
            boolean own = instance.getIntent().getBooleanExtra("IS_USER_LOOKING_AT_THEIR_PROFILE", false);
            String memberId = instance.getIntent().getStringExtra("MEMBER_ID");
            // Only the own profile falls back to the signed-in id: own with MEMBER_ID absent or
            // empty gives getMemberId(); another member's profile with no id keeps null, which
            // reaches the presenter as an empty string.
            if (own && (memberId == null || memberId.isEmpty())) memberId = dataManager.get().getMemberId();
            instance.intentDelegate = intents.get();
            instance.networkUtilsDelegate = network.get();
            // Screen fields come from their own get() calls; the presenter below receives separate
            // get() calls for the network and profile bindings.
            instance.loyaltyQueryProvider = loyalty.get();
            instance.datamanagerDelegate = dataManager.get();
            // Each supplier calls getViewModel when invoked, so the lookup happens on use, not
            // during injection; the cast matches the class it asks for.
            instance.entriesViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel.class);
            instance.profileViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.ProfileViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.ProfileViewModel.class);
            instance.leaderboardViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel.class);
            instance.profileStatisticsViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel.class);
            instance.memberShipViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.membership.MembershipViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.membership.MembershipViewModel.class);
            // Receives the own flag and the member id as resolved above.
            instance.presenter = new com.solbetor.mobile.profile.profileloggedin.ProfilePresenter(instance, instance, profiles.get(), own,
                    memberId != null ? memberId : "", instance, network.get(), analytics.get(), instance);
        };
    }

    // the current profile's toolbar (the member of the screen's ProfileViewModel)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.profileloggedin.toolbar.ProfileLoggedInToolbarView.class)
    static AndroidInjector.Factory<?> profileLoggedInToolbarView(Provider<DataManagerDelegate> dataManager) {
        return (AndroidInjector.Factory<com.solbetor.mobile.profile.profileloggedin.toolbar.ProfileLoggedInToolbarView>) view -> instance -> {
            // Walks the ContextWrapper chain up to the hosting BaseActivity, since a view's
            // context may wrap it; a chain with no BaseActivity ends in a ClassCastException once
            // a context that is not a wrapper is reached.
            android.content.Context context = instance.getContext();
            while (!(context instanceof com.solbetor.mobile.common.ui.BaseActivity)) context = ((android.content.ContextWrapper) context).getBaseContext();
            com.solbetor.mobile.common.ui.BaseActivity activity = (com.solbetor.mobile.common.ui.BaseActivity) context;
            // Only the data manager comes from Dagger; the application, and both activity
            // arguments of the presenter, come from the activity found above.
            instance.dataManagerDelegate = dataManager.get();
            instance.application = activity.getApplication();
            // The same activity fills two parameters, and a new ImageUtils is built for each
            // injection.
            instance.presenter = new com.solbetor.mobile.profile.profileloggedin.toolbar.ProfileLoggedInToolbarPresenter(instance, activity,
                    activity, new com.solbetor.mobile.common.utils.ImageUtils());
        };
    }

    // the points screen (the signed-in member's statistics, entries, leaderboard and achievements sections)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.points.PointsActivity.class)
    static AndroidInjector.Factory<?> pointsActivity(Provider<AnalyticsDelegate> analytics, Provider<DataManagerDelegate> dataManager,
            Provider<IntentDelegate> intents, Provider<NetworkUtils> network, Provider<unnamed.ProfileQueryProvider> profiles) {
        // Like the profile screen, each view model is looked up through a supplier only when the
        // screen calls it.
        return (AndroidInjector.Factory<com.solbetor.mobile.profile.points.PointsActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            instance.networkUtilsDelegate = network.get();
            instance.entriesViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel.class);
            instance.leaderboadViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel.class);
            instance.profileStatisticsViewModel = () -> (com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel.class);
            instance.viewModel = () -> (com.solbetor.mobile.profile.profileloggedin.ProfileViewModel)
                    instance.getViewModel(com.solbetor.mobile.profile.profileloggedin.ProfileViewModel.class);
            // Both fields hold the same supplier, so a call on either one looks up
            // ProfileViewModel.
            instance.profileViewModel = instance.viewModel;
            // The presenter gets no member id; it receives the data manager instead.
            instance.presenter = new com.solbetor.mobile.profile.points.PointsPresenter(instance, instance, instance, analytics.get(),
                    dataManager.get(), profiles.get(), network.get(), instance);
        };
    }

    // the current achievements grid (the member of the intent, the signed-in member's without one), its cells and
    // headers (views injected through the screen), and the details pager
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.win.achievements.AchievementsActivity.class)
    static AndroidInjector.Factory<?> achievementsActivity(Provider<AnalyticsDelegate> analytics, Provider<NetworkUtils> network,
            Provider<dagger.android.DispatchingAndroidInjector<Object>> injector) {
        return (AndroidInjector.Factory<com.solbetor.mobile.win.achievements.AchievementsActivity>) activity -> instance -> {
            // its cells and headers inject themselves through the activity's injector
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, injector.get());
            // The Kotlin object's single instance, as on the edit-member screen.
            instance.displayUtils = DisplayUtils.INSTANCE;
            instance.networkUtilsDelegate = network.get();
            // A new WinQueryProvider per injection; the member-id extra goes in as read, null
            // included.
            instance.presenter = new com.solbetor.mobile.win.achievements.AchievementsPresenter(instance, analytics.get(), instance,
                    new unnamed.WinQueryProvider(), instance, instance, instance.getIntent().getStringExtra("EXTRA_MEMBER_ID"));
        };
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.win.achievements.achievementview.AchievementView.class)
    static AndroidInjector.Factory<?> achievementView() {
        return (AndroidInjector.Factory<com.solbetor.mobile.win.achievements.achievementview.AchievementView>) view -> instance -> {
            // The same ContextWrapper walk as the toolbar's, but up to a FragmentActivity.
            android.content.Context context = instance.getContext();
            while (!(context instanceof androidx.fragment.app.FragmentActivity)) context = ((android.content.ContextWrapper) context).getBaseContext();
            instance.presenter = new com.solbetor.mobile.win.achievements.achievementview.AchievementPresenter(instance);
            instance.application = ((androidx.fragment.app.FragmentActivity) context).getApplication();
            // The hosting activity must implement AchievementImageListener, or this cast throws a
            // ClassCastException; the LifecycleOwner cast below always holds, because a
            // FragmentActivity is one.
            instance.listener = (com.solbetor.mobile.win.achievements.achievementview.AchievementView.AchievementImageListener) context;
            instance.lifecycleOwner = (androidx.lifecycle.LifecycleOwner) context;
        };
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.win.achievements.headerview.AchievementHeaderView.class)
    static AndroidInjector.Factory<?> achievementHeaderView() {
        // Sets nothing but the presenter, built on the view alone.
        return (AndroidInjector.Factory<com.solbetor.mobile.win.achievements.headerview.AchievementHeaderView>) view -> instance ->
                instance.presenter = new com.solbetor.mobile.win.achievements.headerview.HeaderPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.win.achievements.details.AchievementsDetailsActivity.class)
    static AndroidInjector.Factory<?> achievementsDetailsActivity() {
        // An injector that does nothing: the map entry exists so dispatching injection finds a
        // factory for this class, since dagger.android throws an IllegalArgumentException for a
        // class with none.
        return (AndroidInjector.Factory<com.solbetor.mobile.win.achievements.details.AchievementsDetailsActivity>) activity -> instance -> { };
    }

    // the debug tools and the screens they open; the app's store as the debug tools' settings
    @Provides
    static com.solbetor.mobile.common.DataManager dataManager(com.solbetor.mobile.common.PreferencesDataManager dataManager) {
        // An ordinary binding, not a map entry: any request for DataManager receives the
        // PreferencesDataManager that Dagger supplies.
        return dataManager;
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.debugtools.DebugToolsActivity.class)
    static AndroidInjector.Factory<?> debugToolsActivity(MembersInjector<com.solbetor.mobile.profile.settings.debugtools.DebugToolsActivity> injector) {
        // Field injection through Dagger's generated injector, as for the debug screens that
        // follow.
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.debugtools.HomeScreenDebugSettingsActivity.class)
    static AndroidInjector.Factory<?> homeScreenDebugSettingsActivity(MembersInjector<com.solbetor.mobile.profile.settings.debugtools.HomeScreenDebugSettingsActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.debugtools.DebugToastsActivity.class)
    static AndroidInjector.Factory<?> debugToastsActivity(MembersInjector<com.solbetor.mobile.profile.settings.debugtools.DebugToastsActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.profile.settings.debugtools.features.DebugFeatureApiActivity.class)
    static AndroidInjector.Factory<?> debugFeatureApiActivity(MembersInjector<com.solbetor.mobile.profile.settings.debugtools.features.DebugFeatureApiActivity> injector) {
        return injectorOf(injector);
    }
}
