/*
 * Dagger wiring for the wallet screens and the wallet's start-up and sign-in hooks. It adds a
 * wallet-status task to a named set of init tasks and an authentication handler to a set of
 * handlers. It also fills the class-keyed map of AndroidInjector factories that dagger.android
 * looks up for each screen and view. Each factory ignores the object passed to create and returns
 * an injector that fills the target's fields and builds its presenter from Provider.get() calls
 * made at injection time, not when the map is built. Targets that need only their generated
 * members injection share injectorOf, and the Whorlwind store is provided without a scope.
 */
package com.solbetor.mobile.wallet.di;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.entities.init.InitTask;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import com.solbetor.mobile.wallet.init.WalletStatusInitTask;
import com.solbetor.mobile.wallet.mobilepay.eligibility.NotPwgbMemberActivity;
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialActivity;
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialPagerAdapter;
import com.solbetor.mobile.wallet.mobilepay.tutorial.TutorialPresenter;
import com.solbetor.mobile.wallet.modals.EnrollmentSecurityModalActivity;
import com.solbetor.mobile.wallet.nsf.resolve.ThankYouDialogActivity;
import com.solbetor.mobile.wallet.referral.ConfirmationModalActivity;
import com.solbetor.mobile.wallet.modals.LinkBankManualModalActivity;
import com.solbetor.mobile.wallet.modals.roadsideAssistance.RoadsideAssistanceModalActivity;
import com.solbetor.mobile.wallet.modals.roadsideAssistance.RoadsideAssistancePresenter;
import com.solbetor.mobile.wallet.modals.PendingTransactionsModal;
import com.solbetor.mobile.wallet.modals.NewBankAccountLinkedModalActivity;
import com.solbetor.mobile.wallet.modals.HelpModalActivity;
import com.solbetor.mobile.wallet.nsf.retrytransactionsmodal.RetryTransactionsConfirmationModalActivity;
import com.solbetor.mobile.wallet.nsf.retrytransactionsmodal.RetryTransactionsConfirmationModalPresenter;
import com.solbetor.mobile.wallet.mobilepay.eligibility.nolocation.NoLocationActivity;
import com.solbetor.mobile.wallet.mobilepay.eligibility.nolocation.NoLocationPresenter;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.wallet.mobilepay.flow.help.PayFlowHelpModalActivity;
import com.solbetor.mobile.wallet.mobilepay.flow.help.PayFlowHelpModalPresenter;
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardActivity;
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardMode;
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardPresenter;
import com.solbetor.mobile.common.StationListQueryServiceDelegate;
import unnamed.MobileOrchestrationQueryProvider;
import com.solbetor.mobile.wallet.microdeposits.ConfirmMicroDepositActivity;
import com.solbetor.mobile.wallet.microdeposits.ConfirmMicroDepositPresenter;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.utils.ErrorHandler;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.wallet.referral.enterreferralcode.EnterReferralCodeActivity;
import com.solbetor.mobile.wallet.referral.enterreferralcode.EnterReferralCodePresenter;
import com.solbetor.mobile.wallet.referral.invitecodeapplied.InviteCodeAppliedActivity;
import com.solbetor.mobile.wallet.referral.invitecodeapplied.InviteCodeAppliedPresenter;
import com.solbetor.mobile.wallet.stepup.StepUpPasswordResetActivity;
import com.solbetor.mobile.wallet.stepup.StepUpPasswordVerifiedActivity;
import com.solbetor.mobile.wallet.stepup.enterpassword.EnterPasswordPresenter;
import com.solbetor.mobile.wallet.stepup.enterpassword.StepUpEnterPasswordActivity;
import com.solbetor.mobile.wallet.stepup.resetpassword.ResetPasswordPresenter;
import com.solbetor.mobile.wallet.stepup.resetpassword.StepUpResetPasswordActivity;
import com.solbetor.mobile.wallet.syw.stats.SywStatsActivity;
import com.solbetor.mobile.wallet.syw.stats.SywStatsPresenter;
import com.solbetor.mobile.wallet.syw.unlink.UnlinkModalActivity;
import com.solbetor.mobile.wallet.syw.unlink.UnlinkModalPresenter;
import com.solbetor.mobile.wallet.views.WalletHeader;
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider;
import com.solbetor.mobile.wallet.payenrollment.congratulations.CongratulationsActivity;
import com.solbetor.mobile.wallet.payenrollment.congratulations.CongratulationsPresenter;
import com.solbetor.mobile.wallet.payenrollment.enrollmentcomplete.EnrollmentCompleteActivity;
import com.solbetor.mobile.wallet.payenrollment.enrollmentcomplete.EnrollmentCompletePresenter;
import com.solbetor.mobile.wallet.payenrollment.shopyourway.ShopYourWayEnrollmentActivity;
import com.solbetor.mobile.wallet.payenrollment.shopyourway.ShopYourWayEnrollmentPresenter;
import com.solbetor.mobile.common.utils.BrowserUtils;
import com.solbetor.mobile.common.di.BuildUtilsDelegate;
import com.solbetor.mobile.common.utils.NetworkUtils;
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsActivity;
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsPresenter;
import com.solbetor.mobile.wallet.clo.offers.tracker.EmpyrTrackerDelegate;
import unnamed.OffersRepositoryDelegate;
import android.content.Context;
import com.solbetor.mobile.wallet.mobilepay.flow.biometric.BiometricActivity;
import com.solbetor.mobile.wallet.mobilepay.flow.biometric.BiometricPresenter;
import com.squareup.whorlwind.SharedPreferencesStorage;
import com.squareup.whorlwind.Whorlwind;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import javax.inject.Named;
import javax.inject.Provider;
import unnamed.AnalyticsDelegate;
import unnamed.GbAnalyticsDelegate;
import unnamed.PayQueryProvider;

/** The wallet's injectors, its presenters (given their screen) and its init task. */
@Module
public abstract class WalletModule {

    /**
     * Adapts a generated MembersInjector to the factory shape the class-keyed map holds. The
     * factory's create argument is ignored, and the returned AndroidInjector forwards each
     * inject(target) call to injectMembers(target). The cast is unchecked, so the key used with
     * this factory must match T or the injector fails at runtime with a ClassCastException.
     */
    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        // The lambda parameter is only the argument to create; the object actually injected is the
        // one later handed to the method reference.
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    /**
     * Adds to the Set<InitTask> qualified as "mainInitQueueTaskSet" rather than the unqualified
     * set, so only code that injects that named set sees this task; with no scope annotation,
     * every resolution of the set builds a new WalletStatusInitTask.
     */
    @Provides @IntoSet @Named("mainInitQueueTaskSet")
    static InitTask walletStatus(DataManagerDelegate dm, WalletStatusQueryProvider provider, GbAnalyticsDelegate analytics, WalletDataHolder holder) {
        return new WalletStatusInitTask(dm, provider, analytics, holder);
    }

    /** The wallet's status follows the member: asked again at a sign-in (as at start), emptied at a sign-out. */
    @Provides @IntoSet
    static unnamed.AuthenticationHandler walletStatusOnSignIn(WalletStatusQueryProvider provider, WalletDataHolder holder) {
        // Contributed into a Set of handlers, so it runs beside whatever other handlers the graph
        // collects; both callbacks return lazy Completables that do nothing until subscribed.
        return new unnamed.AuthenticationHandler() {
            @Override
            public io.reactivex.Completable onLogin() {
                // When subscribed, this runs the status query and blocks the subscribing thread
                // until the query finishes. ignoreElement drops the value, and onErrorComplete
                // turns a failed query into plain completion, so a wallet-status failure never
                // fails the sign-in Completable.
                return io.reactivex.Completable.fromAction(() -> provider.query().ignoreElement().onErrorComplete().blockingAwait());
            }

            @Override
            public io.reactivex.Completable onLogout() {
                // The method reference binds this holder now but calls reset only when the
                // Completable is subscribed, once per subscription.
                return io.reactivex.Completable.fromAction(holder::reset);
            }
        };
    }

    /**
     * A view, not an activity: the same class-keyed map serves any type dagger.android injects,
     * and WalletHeader needs only its generated members injection.
     */
    @Provides @IntoMap @ClassKey(WalletHeader.class)
    static AndroidInjector.Factory<?> walletHeader(MembersInjector<WalletHeader> injector) {
        return injectorOf(injector);
    }

    /**
     * The factory takes no MembersInjector, so injection here only assigns the presenter; the
     * holder comes from Provider.get() at that moment.
     */
    @Provides @IntoMap @ClassKey(SywStatsActivity.class)
    static AndroidInjector.Factory<?> sywStatsActivity(Provider<WalletDataHolder> holder) {
        return (AndroidInjector.Factory<SywStatsActivity>) activity -> instance ->
                instance.presenter = new SywStatsPresenter(instance, holder.get());
    }

    @Provides @IntoMap @ClassKey(UnlinkModalActivity.class)
    static AndroidInjector.Factory<?> unlinkModalActivity(MembersInjector<UnlinkModalActivity> injector, Provider<WalletDataHolder> holder,
                                                          Provider<PayQueryProvider> queries) {
        // Generated members injection runs first, then the presenter is written, so this
        // assignment is the last write to the presenter field.
        return (AndroidInjector.Factory<UnlinkModalActivity>) activity -> instance -> {
            injector.injectMembers(instance);
            // The holder and query provider are fetched inside the injector, once per injected
            // activity, so building the map never resolves them.
            instance.presenter = new UnlinkModalPresenter(instance, holder.get(), queries.get());
        };
    }

    /**
     * Only the presenter is set; the activity itself serves as the presenter's view.
     */
    @Provides @IntoMap @ClassKey(StepUpEnterPasswordActivity.class)
    static AndroidInjector.Factory<?> stepUpEnterPasswordActivity(Provider<PayQueryProvider> queries) {
        return (AndroidInjector.Factory<StepUpEnterPasswordActivity>) activity -> instance ->
                instance.presenter = new EnterPasswordPresenter(instance, queries.get());
    }

    /**
     * Same shape as the enter-password screen, with the reset-password presenter over the same pay
     * query provider.
     */
    @Provides @IntoMap @ClassKey(StepUpResetPasswordActivity.class)
    static AndroidInjector.Factory<?> stepUpResetPasswordActivity(Provider<PayQueryProvider> queries) {
        return (AndroidInjector.Factory<StepUpResetPasswordActivity>) activity -> instance ->
                instance.presenter = new ResetPasswordPresenter(instance, queries.get());
    }

    /**
     * Both step-up result screens need nothing beyond their generated members injection.
     */
    @Provides @IntoMap @ClassKey(StepUpPasswordResetActivity.class)
    static AndroidInjector.Factory<?> stepUpPasswordResetActivity(MembersInjector<StepUpPasswordResetActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(StepUpPasswordVerifiedActivity.class)
    static AndroidInjector.Factory<?> stepUpPasswordVerifiedActivity(MembersInjector<StepUpPasswordVerifiedActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(EnterReferralCodeActivity.class)
    static AndroidInjector.Factory<?> enterReferralCodeActivity(Provider<PayQueryProvider> queries, Provider<DataManagerDelegate> dm,
                                                                 Provider<AnalyticsDelegate> analytics, Provider<WalletUtilsDelegate> walletUtils) {
        // The activity is passed in three extra argument positions besides the first, so the one
        // object stands in for several of the collaborators the presenter takes; all four Provider
        // lookups happen per injection.
        return (AndroidInjector.Factory<EnterReferralCodeActivity>) activity -> instance ->
                instance.presenter = new EnterReferralCodePresenter(instance, queries.get(), dm.get(), analytics.get(), instance,
                        walletUtils.get(), instance, instance);
    }

    /**
     * The factory has no dependencies at all: the presenter is built from the activity alone.
     */
    @Provides @IntoMap @ClassKey(InviteCodeAppliedActivity.class)
    static AndroidInjector.Factory<?> inviteCodeAppliedActivity() {
        return (AndroidInjector.Factory<InviteCodeAppliedActivity>) activity -> instance ->
                instance.presenter = new InviteCodeAppliedPresenter(instance);
    }

    /**
     * The modal screens here up to the roadside one rely on their generated members injection
     * only.
     */
    @Provides @IntoMap @ClassKey(EnrollmentSecurityModalActivity.class)
    static AndroidInjector.Factory<?> enrollmentSecurityModalActivity(MembersInjector<EnrollmentSecurityModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(LinkBankManualModalActivity.class)
    static AndroidInjector.Factory<?> linkBankManualModalActivity(MembersInjector<LinkBankManualModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(PendingTransactionsModal.class)
    static AndroidInjector.Factory<?> pendingTransactionsModal(MembersInjector<PendingTransactionsModal> injector) {
        return injectorOf(injector);
    }

    /**
     * Only the presenter is set, built from the activity alone.
     */
    @Provides @IntoMap @ClassKey(RoadsideAssistanceModalActivity.class)
    static AndroidInjector.Factory<?> roadsideAssistanceModalActivity() {
        return (AndroidInjector.Factory<RoadsideAssistanceModalActivity>) activity -> instance ->
                instance.presenter = new RoadsideAssistancePresenter(instance);
    }

    @Provides @IntoMap @ClassKey(ThankYouDialogActivity.class)
    static AndroidInjector.Factory<?> thankYouDialogActivity(MembersInjector<ThankYouDialogActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ConfirmationModalActivity.class)
    static AndroidInjector.Factory<?> confirmationModalActivity(MembersInjector<ConfirmationModalActivity> injector) {
        return injectorOf(injector);
    }

    /**
     * Two fields are set from the same activity, and no members injection runs for this screen.
     */
    @Provides @IntoMap @ClassKey(MobilePayTutorialActivity.class)
    static AndroidInjector.Factory<?> mobilePayTutorialActivity() {
        return (AndroidInjector.Factory<MobilePayTutorialActivity>) activity -> instance -> {
            // The presenter and the pager adapter are separate objects; neither is handed to the
            // other here.
            instance.presenter = new TutorialPresenter(instance);
            instance.adapter = new MobilePayTutorialPagerAdapter(instance);
        };
    }

    @Provides @IntoMap @ClassKey(NotPwgbMemberActivity.class)
    static AndroidInjector.Factory<?> notPwgbMemberActivity(MembersInjector<NotPwgbMemberActivity> injector) {
        return injectorOf(injector);
    }

    /**
     * Members injection plus one field that the generated injector does not fill.
     */
    @Provides @IntoMap @ClassKey(NewBankAccountLinkedModalActivity.class)
    static AndroidInjector.Factory<?> newBankAccountLinkedModalActivity(MembersInjector<NewBankAccountLinkedModalActivity> injector,
                                                                       Provider<WalletDataHolder> holder) {
        return (AndroidInjector.Factory<NewBankAccountLinkedModalActivity>) activity -> instance -> {
            injector.injectMembers(instance);
            // Assigned after injectMembers, so the holder from the Provider is the final value of
            // walletDataHolder.
            instance.walletDataHolder = holder.get();
        };
    }

    @Provides @IntoMap @ClassKey(HelpModalActivity.class)
    static AndroidInjector.Factory<?> helpModalActivity(MembersInjector<HelpModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ConfirmMicroDepositActivity.class)
    static AndroidInjector.Factory<?> confirmMicroDepositActivity(MembersInjector<BaseActivity> base, Provider<IntentDelegate> intents,
            Provider<ErrorHandler> errors,
            Provider<PayQueryProvider> queries, Provider<WalletDataHolder> holder, Provider<WalletUtilsDelegate> walletUtils,
            Provider<AnalyticsDelegate> analytics) {
        // The activity is passed to an injector typed for BaseActivity, so only the members
        // declared on BaseActivity and its supertypes are filled by it; the other fields are
        // assigned by hand below.
        return (AndroidInjector.Factory<ConfirmMicroDepositActivity>) activity -> instance -> {
            base.injectMembers(instance); // the activity's own injector, for the success step's views
            // Both delegates are set before the presenter is built, so they are already present
            // when the presenter's constructor runs.
            instance.intentDelegate = intents.get();
            instance.errorHandler = errors.get();
            // The activity fills the last three argument positions; every other argument comes
            // from a Provider lookup made at this injection.
            instance.presenter = new ConfirmMicroDepositPresenter(instance, queries.get(), holder.get(), walletUtils.get(), analytics.get(),
                    instance, instance, instance);
        };
    }

    /** The mode and whether a deep link opened it come in the intent (ActivateCardActivity.createIntent; set is the default). */
    @Provides @IntoMap @ClassKey(ActivateCardActivity.class)
    static AndroidInjector.Factory<?> activateCardActivity(Provider<IntentDelegate> intents, Provider<AnalyticsDelegate> analytics,
            Provider<WalletDataHolder> holder, Provider<WalletUtilsDelegate> walletUtils, Provider<PayQueryProvider> queries,
            Provider<MobileOrchestrationQueryProvider> walletQueries, Provider<StationListQueryServiceDelegate> stations) {
        return (AndroidInjector.Factory<ActivateCardActivity>) activity -> instance -> {
            // The mode is read from the launching intent at injection time, so the intent must
            // carry "arg_mode" before injection for the mode to take effect; a null from fromValue
            // is handled where the presenter is built.
            ActivateCardMode mode = ActivateCardMode.Companion.fromValue(instance.getIntent().getStringExtra("arg_mode"));
            // This is the only field set directly; everything else the screen needs goes through
            // the presenter's constructor.
            instance.intentDelegate = intents.get();
            // If fromValue yields null, SET_DRIVER_ID is used instead. getBooleanExtra falls back
            // to false, so a launch whose intent lacks "arg_deep_linked" is treated as not deep
            // linked.
            instance.presenter = new ActivateCardPresenter(instance, analytics.get(), holder.get(), instance, walletUtils.get(), instance,
                    instance, queries.get(), walletQueries.get(), mode != null ? mode : ActivateCardMode.SET_DRIVER_ID, stations.get(),
                    instance.getIntent().getBooleanExtra("arg_deep_linked", false), instance);
        };
    }

    /**
     * The activity is passed twice: once as the view and once in the last argument position.
     */
    @Provides @IntoMap @ClassKey(PayFlowHelpModalActivity.class)
    static AndroidInjector.Factory<?> payFlowHelpModalActivity(Provider<AnalyticsDelegate> analytics) {
        return (AndroidInjector.Factory<PayFlowHelpModalActivity>) activity -> instance ->
                instance.presenter = new PayFlowHelpModalPresenter(instance, analytics.get(), instance);
    }

    /**
     * The same LocationManager2 object ends up on both the activity and its presenter.
     */
    @Provides @IntoMap @ClassKey(NoLocationActivity.class)
    static AndroidInjector.Factory<?> noLocationActivity(Provider<DataManagerDelegate> dm, Provider<LocationManager2> locations) {
        return (AndroidInjector.Factory<NoLocationActivity>) activity -> instance -> {
            instance.analyticsDelegate = dm.get();
            // Must be assigned before the next line, which reads this field back; reordering would
            // hand the presenter a null delegate.
            instance.locationManagerDelegate = locations.get();
            // The presenter receives the field's value instead of a second locations.get(), so the
            // activity and presenter share one object whatever the binding's scope.
            instance.presenter = new NoLocationPresenter(instance, instance.locationManagerDelegate);
        };
    }

    /**
     * The intent delegate is set on the activity; the remaining dependencies go to the presenter.
     */
    @Provides @IntoMap @ClassKey(RetryTransactionsConfirmationModalActivity.class)
    static AndroidInjector.Factory<?> retryTransactionsConfirmationModalActivity(Provider<IntentDelegate> intents,
            Provider<PayQueryProvider> queries, Provider<AnalyticsDelegate> analytics, Provider<WalletDataHolder> holder,
            Provider<WalletUtilsDelegate> walletUtils) {
        return (AndroidInjector.Factory<RetryTransactionsConfirmationModalActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            // The activity fills three consecutive argument positions between the holder and the
            // wallet utils.
            instance.presenter = new RetryTransactionsConfirmationModalPresenter(instance, queries.get(), analytics.get(), holder.get(),
                    instance, instance, instance, walletUtils.get());
        };
    }

    /**
     * The intent delegate is set before the presenter is built, and the presenter gets the holder
     * from its own Provider lookup.
     */
    @Provides @IntoMap @ClassKey(CongratulationsActivity.class)
    static AndroidInjector.Factory<?> congratulationsActivity(Provider<IntentDelegate> intents, Provider<WalletDataHolder> holder) {
        return (AndroidInjector.Factory<CongratulationsActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            instance.presenter = new CongratulationsPresenter(instance, holder.get());
        };
    }

    @Provides @IntoMap @ClassKey(EnrollmentCompleteActivity.class)
    static AndroidInjector.Factory<?> enrollmentCompleteActivity() {
        // The URL callback is a Kotlin function type seen from Java, so the lambda must return
        // kotlin.Unit.INSTANCE; it opens the URL with the injected activity as the context.
        return (AndroidInjector.Factory<EnrollmentCompleteActivity>) activity -> instance -> instance.presenter =
                new EnrollmentCompletePresenter(instance, url -> { BrowserUtils.openUrl(instance, url); return kotlin.Unit.INSTANCE; });
    }

    @Provides @IntoMap @ClassKey(ShopYourWayEnrollmentActivity.class)
    static AndroidInjector.Factory<?> shopYourWayEnrollmentActivity() {
        return (AndroidInjector.Factory<ShopYourWayEnrollmentActivity>) activity -> instance ->
                instance.presenter = new ShopYourWayEnrollmentPresenter(instance);
    }

    /**
     * The offer shown comes from the intent, not the graph; analytics are wrapped per injection in
     * a tracker bound to this activity.
     */
    @Provides @IntoMap @ClassKey(OfferDetailsActivity.class)
    static AndroidInjector.Factory<?> offerDetailsActivity(Provider<NetworkUtils> network, Provider<BuildUtilsDelegate> build,
            Provider<OffersRepositoryDelegate> offers, Provider<AnalyticsDelegate> analytics) {
        return (AndroidInjector.Factory<OfferDetailsActivity>) activity -> instance -> {
            // The network and build delegates are set on the activity directly, while the offers
            // repository and the tracker go only to the presenter.
            instance.networkUtilsDelegate = network.get();
            instance.buildUtilsDelegate = build.get();
            // A new EmpyrTrackerDelegate is made for every injection, with the activity as its
            // analytics source. The "OFFER" parcelable is read at injection time, so it must
            // already be in the launching intent, and getParcelableExtra returns null when it is
            // absent.
            instance.presenter = new OfferDetailsPresenter(instance, offers.get(), new EmpyrTrackerDelegate(analytics.get(), instance),
                    instance.getIntent().getParcelableExtra("OFFER"), instance, instance);
        };
    }

    /** The fingerprint-protected store of the pay driver id. */
    @Provides
    static Whorlwind whorlwind(Context context) {
        // Unscoped, so each Provider.get() builds a new Whorlwind. Every instance is backed by the
        // same "whorlwind" shared-preferences storage and the same "pay_driver_id" key alias, so
        // separate instances refer to one stored value.
        return Whorlwind.create(context, new SharedPreferencesStorage(context, "whorlwind"), "pay_driver_id");
    }

    /**
     * whorlwind.get() runs per injection, giving this presenter its own Whorlwind over the shared
     * storage.
     */
    @Provides @IntoMap @ClassKey(BiometricActivity.class)
    static AndroidInjector.Factory<?> biometricActivity(Provider<Whorlwind> whorlwind) {
        // The presenter receives the activity as its view and a Whorlwind built at this injection.
        return (AndroidInjector.Factory<BiometricActivity>) activity -> instance ->
                instance.presenter = new BiometricPresenter(instance, whorlwind.get());
    }

    /**
     * Both this screen and the biometric one draw on the Whorlwind binding above, each getting a
     * separate instance over the same key alias.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.mobilepay.flow.PayFlowActivity.class)
    static AndroidInjector.Factory<?> payFlowActivity(Provider<com.solbetor.mobile.common.di.CrashReporter> crash,
            Provider<DataManagerDelegate> data, Provider<AnalyticsDelegate> analytics, Provider<WalletUtilsDelegate> walletUtils,
            Provider<unnamed.MobilePay> mobilePay, Provider<Whorlwind> whorlwind) {
        // The activity appears as both the first and the last argument; the other six come from
        // Provider lookups at injection time.
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.mobilepay.flow.PayFlowActivity>) activity -> instance ->
                instance.presenter = new com.solbetor.mobile.wallet.mobilepay.flow.PayFlowPresenter(instance, crash.get(), data.get(),
                        analytics.get(), walletUtils.get(), mobilePay.get(), whorlwind.get(), instance);
    }

    /** The member's cards for card-linked offers (the loyalty service's Empyr cards). */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsActivity.class)
    static AndroidInjector.Factory<?> connectedCardsActivity(Provider<IntentDelegate> intents) {
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsActivity>) activity -> instance -> {
            // DisplayUtils.INSTANCE is a Kotlin object reached directly rather than from the
            // graph, so every screen using it shares that one instance.
            instance.displayUtils = com.solbetor.mobile.common.utils.DisplayUtils.INSTANCE;
            instance.intentDelegate = intents.get();
            // The loyalty API comes from a static LoyaltyApi.getApi() call made at injection time,
            // not from a binding, so replacing it in the graph has no effect here.
            instance.presenter = new com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsPresenter(instance, instance,
                    com.solbetor.mobile.common.webservices.apis.LoyaltyApi.getApi());
        };
    }

    /** Manage account (the savings tab's gear): its sections from the wallet status. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.account.manage.ManageAccountActivity.class)
    static AndroidInjector.Factory<?> manageAccountActivity(Provider<WalletDataHolder> walletData, Provider<WalletUtilsDelegate> walletUtils) {
        // Only the presenter is set, from the wallet data holder and wallet utils.
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.account.manage.ManageAccountActivity>) activity -> instance ->
                instance.presenter = new unnamed.ManageAccountPresenter(instance, walletData.get(), walletUtils.get());
    }

    /** The unpaid balance paid with a card (Stripe's payment session). */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.nsf.resolve.stripe.StripePaymentActivity.class)
    static AndroidInjector.Factory<?> stripePaymentActivity(Provider<WalletDataHolder> walletData, Provider<unnamed.PayQueryProvider> payQueries,
            Provider<WalletStatusQueryProvider> walletStatus, Provider<AnalyticsDelegate> analytics, Provider<WalletUtilsDelegate> walletUtils,
            Provider<DataManagerDelegate> data) {
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.nsf.resolve.stripe.StripePaymentActivity>) activity -> instance -> {
            // The pay query provider is fetched separately for this field and for the presenter
            // below; whether both are the same object depends on how the binding is scoped.
            instance.payQueryProvider = payQueries.get();
            instance.commonComponent = data.get();
            // The activity fills two argument positions: the first and the one after the analytics
            // delegate.
            instance.presenter = new com.solbetor.mobile.wallet.nsf.resolve.stripe.StripePresenter(instance, walletData.get(),
                    payQueries.get(), walletStatus.get(), analytics.get(), instance, walletUtils.get());
        };
    }

    /** A transaction's details (the app's web page of it, its NSF resolution). */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.transactions.transactiondetails.TransactionDetailsActivity.class)
    static AndroidInjector.Factory<?> transactionDetailsActivity(Provider<IntentDelegate> intents, Provider<com.solbetor.mobile.common.di.EventBusDelegate> bus,
            Provider<DataManagerDelegate> data, Provider<com.solbetor.mobile.common.di.FavoriteManagerDelegate> favourites, Provider<WalletDataHolder> holder) {
        // The intent delegate is set first, then the presenter is built with five Provider lookups
        // and the activity in two positions.
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.transactions.transactiondetails.TransactionDetailsActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            // The activity is the first two arguments; the event bus, data manager, favourites
            // delegate and holder follow.
            instance.presenter = new com.solbetor.mobile.wallet.transactions.transactiondetails.TransactionDetailsPresenter(instance, instance,
                    bus.get(), data.get(), favourites.get(), holder.get());
        };
    }

    /** The NSF resolution (bill the bank again, pay by card, link another bank) of the wallet's unpaid balance. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.nsf.resolve.ResolveActivity.class)
    static AndroidInjector.Factory<?> resolveActivity(Provider<IntentDelegate> intents, Provider<AnalyticsDelegate> analytics,
            Provider<WalletDataHolder> walletData, Provider<WalletUtilsDelegate> walletUtils) {
        // Built per injection from four Provider lookups plus a feature flag.
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.nsf.resolve.ResolveActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            // SuppressSupportNumberFeature is loaded on each injection, so the presenter gets the
            // flag's state as of the moment the screen is injected.
            instance.presenter = new com.solbetor.mobile.wallet.nsf.resolve.ResolvePresenter(instance, analytics.get(), walletData.get(),
                    instance, walletUtils.get(), instance, com.solbetor.mobile.common.feature.SuppressSupportNumberFeature.Companion.load());
        };
    }

    /** The NSF resolution's "link a new bank" (the bank billed, then bank linking). */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.nsf.resolve.linknewbank.LinkNewBankActivity.class)
    static AndroidInjector.Factory<?> linkNewBankActivity(Provider<IntentDelegate> intents, Provider<WalletDataHolder> walletData) {
        // Two fields and the presenter are assigned; no members injection runs.
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.nsf.resolve.linknewbank.LinkNewBankActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            // The shared Kotlin object, as on the connected-cards screen, assigned before the
            // presenter is built.
            instance.displayUtils = com.solbetor.mobile.common.utils.DisplayUtils.INSTANCE;
            instance.presenter = new com.solbetor.mobile.wallet.nsf.resolve.linknewbank.LinkNewBankPresenter(instance, walletData.get());
        };
    }

    /** Invite friends (manage account's referrals): the member's code and link from the pay services, to share. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.referral.invitefriends.InviteFriendsActivity.class)
    static AndroidInjector.Factory<?> inviteFriendsActivity(Provider<IntentDelegate> intents, Provider<AnalyticsDelegate> analytics,
            Provider<WalletUtilsDelegate> walletUtils, Provider<DataManagerDelegate> data, Provider<GbAnalyticsDelegate> gbAnalytics,
            Provider<PayQueryProvider> queries, Provider<com.solbetor.ui.NavigationTarget> shareTarget) {
        // Most of this screen's dependencies are fields on the activity; only the data manager,
        // both analytics delegates' gb variant, the queries and the activity go to the presenter.
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.referral.invitefriends.InviteFriendsActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            instance.analyticsDelegate = analytics.get();
            instance.walletUtilsDelegate = walletUtils.get();
            // A new PermissionManager is constructed for each injected activity, bound to that
            // activity, rather than taken from the graph.
            instance.permissionManager = new com.solbetor.mobile.common.utils.PermissionManager(instance);
            // The NavigationTarget from the graph is stored under the activity's shareNotifier
            // field.
            instance.shareNotifier = shareTarget.get();
            // The activity is passed both as the view and as the last argument.
            instance.presenter = new com.solbetor.mobile.wallet.referral.invitefriends.InviteFriendsPresenter(instance, data.get(),
                    gbAnalytics.get(), queries.get(), instance);
        };
    }

    /** The card-linked offers list (the loyalty service's Empyr offers around the member, a page at a time). */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.wallet.clo.offers.list.OffersListActivity.class)
    static AndroidInjector.Factory<?> offersListActivity(Provider<IntentDelegate> intents, Provider<unnamed.LoyaltyQueryProvider> queries,
            Provider<com.solbetor.mobile.common.managers.LocationManagerDelegate> location,
            Provider<com.solbetor.mobile.common.di.DistanceUtils> distance, Provider<OffersRepositoryDelegate> offers,
            Provider<WalletDataHolder> walletData) {
        // The presenter takes its view model from the activity and the loyalty API from a static
        // call, not from the graph.
        return (AndroidInjector.Factory<com.solbetor.mobile.wallet.clo.offers.list.OffersListActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            // getViewModel is asked for OffersListViewModel and its result is cast to that type.
            // This needs the activity to be able to produce view models at injection time, and the
            // LoyaltyApi.getApi() result is fixed when the presenter is built.
            instance.presenter = new com.solbetor.mobile.wallet.clo.offers.list.OffersListPresenter(instance, instance,
                    (com.solbetor.mobile.wallet.clo.offers.list.OffersListViewModel)
                            instance.getViewModel(com.solbetor.mobile.wallet.clo.offers.list.OffersListViewModel.class),
                    queries.get(), location.get(), distance.get(), offers.get(), walletData.get(),
                    com.solbetor.mobile.common.webservices.apis.LoyaltyApi.getApi());
        };
    }
}
