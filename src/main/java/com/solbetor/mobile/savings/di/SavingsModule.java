/*
 * Registers the savings, membership and loyalty screens and views with Dagger's Android injection.
 * Each entry puts a factory into the class-keyed injector map, so a screen or view that asks to be
 * injected has its fields filled. Many entries only adapt Dagger's generated members injector
 * through injectorOf. Others are hand-written lambdas: they set fields, build presenters around
 * the instance itself, or store suppliers that create view models later from the intent's extras.
 * Two screens, the offer details and the campaign page, get full subcomponents instead. View
 * entries reach their hosting screen through screenOf.
 */
package com.solbetor.mobile.savings.di;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.LiveDataManager;
import com.solbetor.mobile.common.di.ButtonManagerDelegate;
import com.solbetor.mobile.common.utils.UriWrapper;
import com.solbetor.mobile.loyalty.ui.CACCampaignActivity;
import com.solbetor.mobile.loyalty.ui.CACCampaignPresenter;
import com.solbetor.mobile.loyalty.kouponmedia.MillerCoorsActivity;
import com.solbetor.mobile.loyalty.kouponmedia.MillerCoorsPresenter;
import com.solbetor.mobile.loyalty.ui.programs.list.LoyaltyProgramsListActivity;
import com.solbetor.mobile.loyalty.ui.programs.list.LoyaltyProgramsListPresenter;
import com.solbetor.mobile.savings.cardexpiration.cardonthewaymodal.CardExpirationHelpModalActivity;
import com.solbetor.mobile.savings.clo.howtoredeem.HowToRedeemGasBackActivity;
import com.solbetor.mobile.savings.cardexpiration.complete.CompleteActivity;
import com.solbetor.mobile.savings.clo.cardmanagement.congrats.LinkCardCongratsActivity;
import com.solbetor.mobile.savings.learnmore.SavingsLearnMoreActivity;
import com.solbetor.mobile.savings.learnmore.SavingsLearnMorePresenter;
import com.solbetor.mobile.savings.cardexpiration.support.ContactSupportActivity;
import com.solbetor.mobile.savings.clo.modals.OfferConfirmationModalActivity;
import com.solbetor.mobile.savings.clo.modals.ReLinkCardModalActivity;
import com.solbetor.mobile.savings.requestcard.DisableCardModalActivity;
import com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity;
import com.solbetor.mobile.webservices.ui.WebServicesUiModule;
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeActivity;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.common.utils.ImageUrlBuilderDelegate;
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessStepView;
import com.solbetor.savings.walletbanner.items.WalletBannerItemsView;
import com.solbetor.savings.walletbanner.items.progress.ProgressPresenter;
import com.solbetor.savings.walletbanner.items.progress.SavingsBannerProgressView;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.lifecycle.LifecycleOwner;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import com.solbetor.mobile.savings.SavingsView;
import com.solbetor.mobile.savings.components.header.HeaderPresenter;
import com.solbetor.mobile.savings.components.header.HeaderView;
import com.solbetor.mobile.savings.components.list.SavingsListPresenter;
import com.solbetor.mobile.savings.components.list.SavingsListView;
import com.solbetor.mobile.savings.components.offersheader.OffersHeaderView;
import com.solbetor.mobile.savings.components.offersheader.OffersHeaderViewPresenter;
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider;
import unnamed.GbAnalyticsDelegate;
import unnamed.OffersRepositoryDelegate;
import unnamed.ViewModelDelegate;
import dagger.Binds;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import com.solbetor.mobile.savings.modals.cancelmembership.CancelMembershipConfirmationModalActivity;
import com.solbetor.mobile.savings.modals.cancelmembership.CancelMembershipViewModel;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import javax.inject.Provider;
import unnamed.AnalyticsDelegate;
import unnamed.LoyaltyQueryProvider;

/** The savings, membership and loyalty screens' injectors and bindings. */
@Module(subcomponents = {SavingsModule.SavingsOfferDetailsActivityInjector.class, SavingsModule.CACCampaignActivityInjector.class})
public abstract class SavingsModule {

    /** The loyalty programmes list's intent extra: the member's alternative id. */
    public static final String EXTRA_ALT_ID = "alt_id";

    // Adapts a generated MembersInjector to the factory shape the map needs. The factory ignores
    // the instance it is created for and returns an injector that only calls injectMembers, so the
    // @Inject fields are set and nothing else.
    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    // The MillerCoors offer page (the activity is its view, analytics source, lifecycle owner and view-model source)
    @Provides @IntoMap @ClassKey(MillerCoorsActivity.class)
    static AndroidInjector.Factory<?> millerCoorsActivity(Provider<AnalyticsDelegate> analytics, Provider<com.solbetor.mobile.common.di.CrashReporter> crashes,
            Provider<com.solbetor.mobile.common.LiveDataManager> liveData, Provider<com.solbetor.mobile.common.DataManagerDelegate> data,
            Provider<com.solbetor.mobile.common.di.IntentDelegate> intents) {
        // There are two nested lambdas. The outer one is the factory's create, and its argument
        // goes unused. The inner one is inject, which receives the activity and fills it. The
        // presenter is built fresh on every injection, with the activity passed in four of its
        // slots, and each provider is read at that moment.
        return (AndroidInjector.Factory<MillerCoorsActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            instance.presenter = new MillerCoorsPresenter(instance, analytics.get(), instance, crashes.get(), liveData.get(), data.get(), instance, instance);
        };
    }

    // The presenter takes the activity (its view, lifecycle owner and view-model source) and the alt id of its intent
    @Provides @IntoMap @ClassKey(LoyaltyProgramsListActivity.class)
    static AndroidInjector.Factory<?> loyaltyProgramsListActivity(Provider<AnalyticsDelegate> analytics) {
        // The extra is read at injection time, so the intent must already carry EXTRA_ALT_ID when
        // the activity is injected. A missing extra reaches the presenter as null.
        return (AndroidInjector.Factory<LoyaltyProgramsListActivity>) activity -> instance ->
                instance.presenter = new LoyaltyProgramsListPresenter(instance, analytics.get(),
                        instance.getIntent().getStringExtra(EXTRA_ALT_ID), instance, instance);
    }

    // Screens whose needs are all @Inject fields take the generic path, which fills those fields
    // and sets up nothing by hand.
    @Provides @IntoMap @ClassKey(OfferConfirmationModalActivity.class)
    static AndroidInjector.Factory<?> offerConfirmationModalActivity(MembersInjector<OfferConfirmationModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(DisableCardModalActivity.class)
    static AndroidInjector.Factory<?> disableCardModalActivity(MembersInjector<DisableCardModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(HowToRedeemGasBackActivity.class)
    static AndroidInjector.Factory<?> howToRedeemGasBackActivity(MembersInjector<HowToRedeemGasBackActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(CardExpirationHelpModalActivity.class)
    static AndroidInjector.Factory<?> cardExpirationHelpModalActivity(MembersInjector<CardExpirationHelpModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ReLinkCardModalActivity.class)
    static AndroidInjector.Factory<?> reLinkCardModalActivity(MembersInjector<ReLinkCardModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ContactSupportActivity.class)
    static AndroidInjector.Factory<?> contactSupportActivity(MembersInjector<ContactSupportActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(CompleteActivity.class)
    static AndroidInjector.Factory<?> completeActivity(MembersInjector<CompleteActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(LinkCardCongratsActivity.class)
    static AndroidInjector.Factory<?> linkCardCongratsActivity(MembersInjector<LinkCardCongratsActivity> injector) {
        return injectorOf(injector);
    }

    // Manage membership (its view model on the membership repository)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.manage.membership.ManageMembershipActivity.class)
    static AndroidInjector.Factory<?> manageMembershipActivity(MembersInjector<com.solbetor.mobile.savings.manage.membership.ManageMembershipActivity> injector) {
        return injectorOf(injector);
    }

    // The cancel confirmation; its view model takes the cancel survey's answers from the intent
    @Provides @IntoMap @ClassKey(CancelMembershipConfirmationModalActivity.class)
    static AndroidInjector.Factory<?> cancelMembershipConfirmationModalActivity(Provider<com.solbetor.mobile.common.di.IntentDelegate> intents,
            Provider<unnamed.MembershipManagementRepository> membership) {
        // No view model is built here. lazyViewModel holds a supplier that reads the repository,
        // the "selectedReasons" list and the "freeFormText" extra only when it is called, so it
        // sees the intent as it is at that moment. Absent extras arrive as null.
        return (AndroidInjector.Factory<CancelMembershipConfirmationModalActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            instance.lazyViewModel = () -> new CancelMembershipViewModel(membership.get(),
                    instance.getIntent().getStringArrayListExtra("selectedReasons"), instance.getIntent().getStringExtra("freeFormText"));
        };
    }

    // The cancel survey (its base's fields injected; its view model's provider is not an injected field)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.manage.membership.survey.CancelMembershipSurveyActivity.class)
    static AndroidInjector.Factory<?> cancelMembershipSurveyActivity(MembersInjector<com.solbetor.mobile.savings.manage.membership.survey.CancelMembershipSurveyActivity> injector,
            Provider<com.solbetor.mobile.savings.manage.membership.survey.CancelMembershipViewModel> viewModel) {
        // The generated injector runs first for the @Inject fields, and then viewModelLazy is set
        // by hand. Each call of the supplier asks the provider again, so whether it returns one
        // shared view model depends on that binding's scope.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.manage.membership.survey.CancelMembershipSurveyActivity>) activity -> instance -> {
            injector.injectMembers(instance);
            instance.viewModelLazy = viewModel::get;
        };
    }

    // The win-back modal; its view model takes the intent's roadside flag, title and text
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.modals.winback.WinBackModalActivity.class)
    static AndroidInjector.Factory<?> winBackModalActivity(Provider<com.solbetor.mobile.common.di.IntentDelegate> intents,
            Provider<unnamed.MembershipManagementRepository> membership) {
        // Missing extras fall back differently here: the roadside flag defaults to true, while a
        // missing title or text comes through as null.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.modals.winback.WinBackModalActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            instance.viewModelLazy = () -> new com.solbetor.mobile.savings.modals.winback.WinBackViewModel(membership.get(),
                    instance.getIntent().getBooleanExtra("arg_isRsaNotNeeded", true), instance.getIntent().getStringExtra("arg_title"),
                    instance.getIntent().getStringExtra("arg_info"));
        };
    }

    // Switching to the cheaper plan
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.manage.membership.downgradeconfirmation.DowngradeConfirmationActivity.class)
    static AndroidInjector.Factory<?> downgradeConfirmationActivity(MembersInjector<com.solbetor.mobile.savings.manage.membership.downgradeconfirmation.DowngradeConfirmationActivity> injector) {
        return injectorOf(injector);
    }

    // An offer collection (the tag comes in its intent)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.tags.collection.OfferCollectionActivity.class)
    static AndroidInjector.Factory<?> offerCollectionActivity(Provider<com.solbetor.mobile.common.di.IntentDelegate> intents) {
        // Both fields take suppliers rather than values. The intent delegate is looked up from its
        // provider on each call. The view model is built by the companion's of from whatever
        // intent the activity holds when it is called.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.tags.collection.OfferCollectionActivity>) activity -> instance -> {
            instance._intentDelegate = intents::get;
            instance._viewModel = () -> com.solbetor.mobile.savings.tags.collection.OfferCollectionViewModel.Companion.of(instance.getIntent());
        };
    }

    // How to earn GasBack
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.clo.howtoearn.HowToEarnGasBackActivity.class)
    static AndroidInjector.Factory<?> howToEarnGasBackActivity(MembersInjector<com.solbetor.mobile.savings.clo.howtoearn.HowToEarnGasBackActivity> injector) {
        return injectorOf(injector);
    }

    // Offer search; its view model on the recent searches' database (one for the app), the screen its analytics source
    @Provides @javax.inject.Singleton
    static com.solbetor.mobile.savings.clo.offersearch.database.CloRecentSearchesDatabase cloRecentSearchesDatabase(Context context) {
        // Because of @Singleton, every offer search shares one Room instance on the file
        // clo_recent_searches rather than each building its own.
        return androidx.room.Room.databaseBuilder(context, com.solbetor.mobile.savings.clo.offersearch.database.CloRecentSearchesDatabase.class,
                "clo_recent_searches").build();
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.clo.offersearch.OfferSearchActivity.class)
    static AndroidInjector.Factory<?> offerSearchActivity(Provider<IntentDelegate> intents, Provider<DeepLinkDelegate> deepLinks,
            Provider<DataManagerDelegate> data, Provider<AnalyticsDelegate> analytics,
            Provider<com.solbetor.mobile.savings.clo.offersearch.database.CloRecentSearchesDatabase> database) {
        // Every dependency is stored as a supplier, so nothing is fetched until the activity calls
        // one. Each call of the view-model supplier builds a new OfferSearchViewModel on the
        // shared database's DAO, with the activity as its third argument.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.clo.offersearch.OfferSearchActivity>) activity -> instance -> {
            instance.intentDelegateLazy = intents::get;
            instance.deepLinkDelegateLazy = deepLinks::get;
            instance.dataManagerDelegateLazy = data::get;
            instance.analyticsDelegateLazy = analytics::get;
            instance.viewModelLazy = () -> new com.solbetor.mobile.savings.clo.offersearch.OfferSearchViewModel(
                    database.get().cloRecentSearchDao(), analytics.get(), instance);
        };
    }

    @Provides @IntoMap @ClassKey(SavingsLearnMoreActivity.class)
    static AndroidInjector.Factory<?> savingsLearnMoreActivity() {
        // Nothing comes from the graph: the presenter is made around the activity alone.
        return (AndroidInjector.Factory<SavingsLearnMoreActivity>) activity -> instance ->
                instance.presenter = new SavingsLearnMorePresenter(instance);
    }

    // The offer details are the bridged web screen with an offer: its graph, with the activity as the bridged one
    @Binds @IntoMap @ClassKey(SavingsOfferDetailsActivity.class)
    abstract AndroidInjector.Factory<?> savingsOfferDetailsActivity(SavingsOfferDetailsActivityInjector.Factory factory);

    // The map entry above binds this Factory, so Dagger makes one child graph per injected
    // activity. The activity is bound inside it through the factory's create argument. The shared
    // bridge bindings and OfferDetailsBindings are added to that child graph.
    @Subcomponent(modules = {WebServicesUiModule.SimpleBridgeBindings.class, OfferDetailsBindings.class})
    public interface SavingsOfferDetailsActivityInjector extends AndroidInjector<SavingsOfferDetailsActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SavingsOfferDetailsActivity> {
        }
    }

    // This is a @Binds alias, not a new object: any request for SimpleBridgeActivity gets the
    // injected SavingsOfferDetailsActivity, which therefore has to extend it.
    @Module
    public abstract static class OfferDetailsBindings {
        @Binds
        abstract SimpleBridgeActivity bridgeActivity(SavingsOfferDetailsActivity activity);
    }

    // The CAC campaign: the presenter takes the activity (view, lifecycle, results, view models) and its campaign url
    @Binds @IntoMap @ClassKey(CACCampaignActivity.class)
    abstract AndroidInjector.Factory<?> cacCampaignActivity(CACCampaignActivityInjector.Factory factory);

    // The same pattern as the offer details: one child graph per injection holds the activity, so
    // CACCampaignBindings can ask for it as a parameter.
    @Subcomponent(modules = CACCampaignBindings.class)
    public interface CACCampaignActivityInjector extends AndroidInjector<CACCampaignActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CACCampaignActivity> {
        }
    }

    @Module
    public abstract static class CACCampaignBindings {
        /**
         * The binding is unscoped, so each request makes a new presenter. The activity fills five
         * of its slots, and the campaign url comes from the "arg_campaign_url" extra, which is
         * null when absent.
         */
        @Provides
        static CACCampaignPresenter presenter(CACCampaignActivity activity, LoyaltyQueryProvider queries, DataManagerDelegate data,
                ButtonManagerDelegate button, LiveDataManager liveData, AnalyticsDelegate analytics, UriWrapper uris) {
            return new CACCampaignPresenter(activity, queries, activity, data, button,
                    activity.getIntent().getStringExtra("arg_campaign_url"), activity, activity, liveData, analytics, activity, uris);
        }
    }

    // the wallet banner's views and the enrolment's success step (also the micro-deposit screen's success)
    @Provides @IntoMap @ClassKey(WalletBannerItemsView.class)
    static AndroidInjector.Factory<?> walletBannerItemsView(Provider<ImageUrlBuilderDelegate> imageUrls) {
        // This is a view, not an activity. The outer argument is ignored, and the inner lambda
        // sets the display helper to its singleton object and takes the image url builder from the
        // graph.
        return (AndroidInjector.Factory<WalletBannerItemsView>) view -> instance -> {
            instance.displayUtils = DisplayUtils.INSTANCE;
            instance.imageUrlBuilderDelegate = imageUrls.get();
        };
    }

    // The enrolment's success screen (the wallet feature as the account screens load it)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.SimpleSuccessActivity.class)
    static AndroidInjector.Factory<?> simpleSuccessActivity(Provider<IntentDelegate> intents, Provider<WalletUtilsDelegate> walletUtils,
            Provider<AnalyticsDelegate> analytics, Provider<DeepLinkDelegate> deepLinks) {
        // userProvider is filled from the deep-link delegate's provider. walletFeature is loaded
        // anew on each injection rather than taken from the graph.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.SimpleSuccessActivity>) activity -> instance -> {
            instance.intentDelegate = intents.get();
            instance.walletUtilsDelegate = walletUtils.get();
            instance.analyticsDelegate = analytics.get();
            instance.userProvider = deepLinks.get();
            instance.walletFeature = com.solbetor.mobile.common.feature.WalletFeature.Companion.load();
        };
    }

    // A wallet banner's card (the savings hub's highlights) and its presenter
    @Provides @IntoMap @ClassKey(com.solbetor.savings.walletbanner.banner.BannerView.class)
    static AndroidInjector.Factory<?> bannerView() {
        // The presenter is made around the banner card itself on every injection.
        return (AndroidInjector.Factory<com.solbetor.savings.walletbanner.banner.BannerView>) view -> instance ->
                instance.presenter = new com.solbetor.savings.walletbanner.banner.BannerPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(SavingsBannerProgressView.class)
    static AndroidInjector.Factory<?> savingsBannerProgressView() {
        // Like the banner card, the progress view gets a new presenter built around itself.
        return (AndroidInjector.Factory<SavingsBannerProgressView>) view -> instance -> instance.presenter = new ProgressPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(SuccessStepView.class)
    static AndroidInjector.Factory<?> successStepView() {
        // The injector does nothing, but the entry still matters: dagger.android's dispatching
        // injector throws when a class that asks for injection has no factory in the map.
        return (AndroidInjector.Factory<SuccessStepView>) view -> instance -> { };
    }

    // the savings tab (main screen) and its sections: each section's presenter takes the screen (lifecycle, view models)
    static LifecycleOwner screenOf(Context context) {
        // A view's context may be a ContextWrapper, such as a theme wrapper, around the activity.
        // So each level is unwrapped with getBaseContext until one is a LifecycleOwner; a theme
        // wrapper around the activity takes one step. A chain with no LifecycleOwner ends in a
        // failed cast or a null base and throws, so the view must sit under a lifecycle-owning
        // screen.
        return context instanceof LifecycleOwner ? (LifecycleOwner) context : screenOf(((ContextWrapper) context).getBaseContext());
    }

    // The nearby offers' map (the savings tab's, while Nearby is chosen): location, country and map defaults
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.nearbyoffers.NearbyOffersMapView.class)
    static AndroidInjector.Factory<?> nearbyOffersMapView(MembersInjector<com.solbetor.mobile.savings.nearbyoffers.NearbyOffersMapView> injector) {
        // The map view needs only its @Inject fields.
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(SavingsView.class)
    static AndroidInjector.Factory<?> savingsView(Provider<WalletUtilsDelegate> walletUtils, Provider<WalletDataHolder> holder,
            Provider<WalletStatusQueryProvider> walletQueries, Provider<GbAnalyticsDelegate> analytics, Provider<LiveDataManager> liveData,
            Provider<IntentDelegate> intents, Provider<DeepLinkDelegate> deepLinks) {
        // Every collaborator is set directly on the view. The offers repository delegate is made
        // new for each injection, while the others come from their providers.
        return (AndroidInjector.Factory<SavingsView>) view -> instance -> {
            instance.walletUtilsDelegate = walletUtils.get();
            instance.walletDataHolder = holder.get();
            instance.walletStatusQueryProvider = walletQueries.get();
            instance.offersRepositoryDelegate = new OffersRepositoryDelegate();
            instance.analyticsDelegate = analytics.get();
            instance.liveDataManager = liveData.get();
            instance.intentDelegate = intents.get();
            instance.deepLinkDelegate = deepLinks.get();
        };
    }

    @Provides @IntoMap @ClassKey(HeaderView.class)
    static AndroidInjector.Factory<?> headerView(Provider<WalletDataHolder> holder, Provider<WalletUtilsDelegate> walletUtils) {
        // The screen is found from the view's own context, so injection must happen while that
        // context leads back to the screen. The same object serves as lifecycle owner and, through
        // a cast, as ViewModelDelegate; a screen without that interface makes the cast throw
        // ClassCastException.
        return (AndroidInjector.Factory<HeaderView>) view -> instance -> {
            LifecycleOwner screen = screenOf(instance.getContext());
            instance.presenter = new HeaderPresenter(instance, holder.get(), walletUtils.get(), screen, (ViewModelDelegate) screen);
        };
    }

    @Provides @IntoMap @ClassKey(SavingsListView.class)
    static AndroidInjector.Factory<?> savingsListView(Provider<IntentDelegate> intents) {
        // lifecycleOwner is stored before the presenter is built because the presenter's arguments
        // read it back from the field. Swapping these lines would pass null twice.
        return (AndroidInjector.Factory<SavingsListView>) view -> instance -> {
            instance.lifecycleOwner = screenOf(instance.getContext());
            instance.intentDelegate = intents.get();
            instance.presenter = new SavingsListPresenter(instance, (ViewModelDelegate) instance.lifecycleOwner, instance.lifecycleOwner);
        };
    }

    @Provides @IntoMap @ClassKey(OffersHeaderView.class)
    static AndroidInjector.Factory<?> offersHeaderView() {
        // The same order rule as the list: the field is set first, then read for both presenter
        // arguments.
        return (AndroidInjector.Factory<OffersHeaderView>) view -> instance -> {
            instance.lifecycleOwner = screenOf(instance.getContext());
            instance.presenter = new OffersHeaderViewPresenter(instance, (ViewModelDelegate) instance.lifecycleOwner, instance.lifecycleOwner);
        };
    }

    // The address check modal (the activity is its presenter's view)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.components.addresscheck.AddressCheckModalActivity.class)
    static AndroidInjector.Factory<?> addressCheckModalActivity(Provider<com.solbetor.mobile.common.di.CrashReporter> crashes) {
        // The presenter gets only the activity, and the crash reporter goes to a field of its own.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.components.addresscheck.AddressCheckModalActivity>) activity -> instance -> {
            instance.crashUtilsDelegate = crashes.get();
            instance.presenter = new com.solbetor.mobile.savings.components.addresscheck.AddressCheckPresenter(instance);
        };
    }

    // The licence scanner (its crash reporter injected; its view model the activity's own)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.enrollment.licensescanner.LicenseBarcodeScannerActivity.class)
    static AndroidInjector.Factory<?> licenseBarcodeScannerActivity(
            MembersInjector<com.solbetor.mobile.savings.enrollment.licensescanner.LicenseBarcodeScannerActivity> injector) {
        // After the generated injector fills the @Inject fields, lazyViewModel asks the activity's
        // own getViewModel for LicenseScannerViewModel each time it is called and casts the
        // result.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.enrollment.licensescanner.LicenseBarcodeScannerActivity>) activity -> instance -> {
            injector.injectMembers(instance);
            instance.lazyViewModel = () -> (com.solbetor.mobile.savings.enrollment.licensescanner.LicenseScannerViewModel)
                    instance.getViewModel(com.solbetor.mobile.savings.enrollment.licensescanner.LicenseScannerViewModel.class);
        };
    }

    // The transactions list (its view model given the pay queries it pages through)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.transactions.list.TransactionsListActivity.class)
    static AndroidInjector.Factory<?> transactionsListActivity(Provider<com.solbetor.mobile.common.di.IntentDelegate> intents,
            Provider<AnalyticsDelegate> analytics, Provider<WalletUtilsDelegate> walletUtils, Provider<DataManagerDelegate> data,
            Provider<unnamed.PayQueryProvider> queries) {
        // This entry works at injection time: it fetches the activity's TransactionsListViewModel
        // and gives it the pay queries before any field is set. So init runs on every injection,
        // and the view model is initialised before the presenter exists.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.transactions.list.TransactionsListActivity>) activity -> instance -> {
            ((com.solbetor.mobile.savings.transactions.list.TransactionsListViewModel)
                    instance.getViewModel(com.solbetor.mobile.savings.transactions.list.TransactionsListViewModel.class)).init(queries.get());
            instance.intentDelegate = intents.get();
            // The activity fills four of the presenter's slots, and the rest come from providers
            // read now.
            instance.presenter = new com.solbetor.mobile.savings.transactions.list.TransactionsListPresenter(instance, instance, instance,
                    analytics.get(), instance, walletUtils.get(), data.get());
        };
    }

    // The drive-to-savings modal (the main screen's prompt; its fields carry no @Inject) and the membership up-sell
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.modals.DriveToSavingsModal.class)
    static AndroidInjector.Factory<?> driveToSavingsModal(Provider<WalletUtilsDelegate> walletUtils, Provider<DataManagerDelegate> data,
            Provider<IntentDelegate> intents, Provider<AnalyticsDelegate> analytics) {
        // The feature is loaded through its companion on each injection, and the four delegates
        // come from their providers.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.modals.DriveToSavingsModal>) activity -> instance -> {
            instance.driveToSavingsModalFeature = com.solbetor.mobile.common.feature.DriveToSavingsModalFeature.Companion.loadFeature();
            instance.walletUtilsDelegate = walletUtils.get();
            instance.dataManagerDelegate = data.get();
            instance.intentDelegate = intents.get();
            instance.analyticsDelegate = analytics.get();
        };
    }

    // The up-sell modal needs only its @Inject fields.
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.clo.modals.MembershipUpSellModalActivity.class)
    static AndroidInjector.Factory<?> membershipUpSellModalActivity(MembersInjector<com.solbetor.mobile.savings.clo.modals.MembershipUpSellModalActivity> injector) {
        return injectorOf(injector);
    }

    // The restart modal and the restart confirmation
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.modals.restartmembership.RestartMembershipModalActivity.class)
    static AndroidInjector.Factory<?> restartMembershipModalActivity(MembersInjector<com.solbetor.mobile.savings.modals.restartmembership.RestartMembershipModalActivity> injector) {
        // The restart modal and its confirmation both take the generic members-injector path.
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.manage.membership.restartconfirmation.RestartConfirmationActivity.class)
    static AndroidInjector.Factory<?> restartConfirmationActivity(MembersInjector<com.solbetor.mobile.savings.manage.membership.restartconfirmation.RestartConfirmationActivity> injector) {
        return injectorOf(injector);
    }
}
