/*
 * Fills dagger.android's class-keyed map of AndroidInjector factories for the station screens and
 * views, and binds two interfaces to their implementations. Some entries wrap the MembersInjector
 * Dagger generates for the class. Others set fields by hand, building a presenter with new and
 * passing it the instance in several roles plus values read from its intent, so those intents must
 * carry their extras when injection runs. The filter and map views forward to FiltersInjector or
 * StationMapInjector, fetched from a Provider at each injection.
 */
package com.solbetor.mobile.station.di;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.StationListQueryService;
import com.solbetor.mobile.common.StationListQueryServiceDelegate;
import com.solbetor.mobile.common.di.EventBusDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.utils.NetworkUtils;
import com.solbetor.mobile.common.feature.DealAlertModalFeature;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.station.ui.edit.emergencystatus.EditStationEmergencyActivity;
import com.solbetor.mobile.station.ui.edit.emergencystatus.EditStationEmergencyPresenter;
import com.solbetor.mobile.station.webservices.EmergencyStatusQueryProvider;
import com.solbetor.mobile.station.ui.list.EnterpriseStationModalActivity;
import com.solbetor.mobile.station.ui.list.dealalertmodal.DealAlertModalActivity;
import com.solbetor.mobile.station.ui.list.firsttimemodal.StationListFirstTimeActivity;
import com.solbetor.mobile.station.ui.list.firsttimemodal.StationListFirstTimePresenter;
import dagger.Binds;
import com.solbetor.mobile.station.ui.list.SolbeTorPayNotSupportedModalActivity;
import com.solbetor.mobile.common.di.StationRatedInfoRepositoryDelegate;
import com.solbetor.mobile.station.ui.ratings.StationRatingActivity;
import com.solbetor.mobile.station.ui.ratings.StationRatingPresenter;
import com.solbetor.mobile.webservices.ResponseCallbackAdapter;
import unnamed.ReviewsQueryProvider;
import android.os.Bundle;
import com.solbetor.mobile.common.di.MappingsManagerDelegate;
import com.solbetor.mobile.common.di.ReportingManagerDelegate;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.feature.OutageFeature;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.station.ui.reporting.ReportingActivity;
import com.solbetor.mobile.station.ui.reporting.ReportingPresenter;
import com.solbetor.mobile.station.ui.reporting.rows.FuelReportingRowView;
import com.solbetor.mobile.station.ui.reporting.rows.StationRowView;
import com.solbetor.ui.components.DualBrandImageViews;
import com.solbetor.mobile.station.ui.amenities.AmenitiesActivity;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.station.ui.filtersv2.FiltersActivity;
import com.solbetor.mobile.station.ui.filtersv2.FiltersInjector;
import com.solbetor.mobile.station.ui.filtersv2.amenities.AmenitiesFilterSectionView;
import com.solbetor.mobile.station.ui.filtersv2.brands.BrandsSectionView;
import com.solbetor.mobile.station.ui.filtersv2.cashprices.CashPricesSectionView;
import com.solbetor.mobile.station.ui.filtersv2.components.FilterButton;
import com.solbetor.mobile.station.ui.filtersv2.components.OutlinedFilterButton;
import com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.DynamicFiltersSectionView;
import com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.categoryview.DynamicFiltersCategoryView;
import com.solbetor.mobile.station.ui.filtersv2.fueltype.FuelTypeSectionView;
import com.solbetor.mobile.station.ui.filtersv2.ratings.FiltersV2RatingsSectionView;
import com.solbetor.mobile.station.ui.filtersv2.sortby.SortBySectionView;
import javax.inject.Provider;
import unnamed.AnalyticsDelegate;
import com.solbetor.mobile.station.ui.reviews.FlagReviewActivity;
import com.solbetor.mobile.station.ui.map.StationMapInjector;
import com.solbetor.mobile.station.ui.map.mapview.StationMapView;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The station screens' injectors and bindings. */
@Module
public abstract class StationsModule {

    /**
     * Returns a factory that ignores the object passed to create and returns membersInjector's
     * injectMembers as the AndroidInjector, so inject(x) runs Dagger's generated field injection
     * on x. The cast only gives the lambda its target type, Factory<T>.
     */
    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(EnterpriseStationModalActivity.class)
    static AndroidInjector.Factory<?> enterpriseStationModalActivity(MembersInjector<EnterpriseStationModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(SolbeTorPayNotSupportedModalActivity.class)
    static AndroidInjector.Factory<?> payNotSupportedModalActivity(MembersInjector<SolbeTorPayNotSupportedModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.suggestion.StationSuggestionActivity.class)
    static AndroidInjector.Factory<?> stationSuggestionActivity(MembersInjector<com.solbetor.mobile.station.ui.suggestion.StationSuggestionActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FlagReviewActivity.class)
    static AndroidInjector.Factory<?> flagReviewActivity(MembersInjector<FlagReviewActivity> injector) {
        return injectorOf(injector);
    }

    /**
     * Every request for StationListQueryServiceDelegate, including the Providers below, resolves
     * to the StationListQueryService binding.
     */
    @Binds
    abstract StationListQueryServiceDelegate stationListQueryServiceDelegate(StationListQueryService service);

    // The presenter takes the activity (its view and lifecycle owner)
    @Provides @IntoMap @ClassKey(StationListFirstTimeActivity.class)
    static AndroidInjector.Factory<?> stationListFirstTimeActivity(Provider<IntentDelegate> intentDelegate,
            Provider<DataManagerDelegate> dataManager, Provider<NetworkUtils> networkUtils, Provider<EventBusDelegate> eventBus,
            Provider<AnalyticsDelegate> analytics, Provider<StationListQueryServiceDelegate> queryService) {
        // The outer lambda's parameter, the object given to create, is unused. dagger.android
        // passes that same object to inject, so instance is the activity being injected.
        return (AndroidInjector.Factory<StationListFirstTimeActivity>) activity -> instance -> {
            instance.intentDelegate = intentDelegate.get();
            // The presenter is built when injection runs and takes instance in both its first and
            // last places. Each Provider.get() is called at every injection, not when the factory
            // is made.
            instance.presenter = new StationListFirstTimePresenter(instance, dataManager.get(), networkUtils.get(), eventBus.get(),
                    analytics.get(), queryService.get(), instance);
        };
    }

    // The modal shows the deal-alert experiment's payload
    @Provides @IntoMap @ClassKey(DealAlertModalActivity.class)
    static AndroidInjector.Factory<?> dealAlertModalActivity() {
        // loadFeature is called at every injection and is the only member set. No generated member
        // injection runs for this activity.
        return (AndroidInjector.Factory<DealAlertModalActivity>) activity -> instance -> instance.dealAlertModalFeature = DealAlertModalFeature.Companion.loadFeature();
    }

    // The presenter takes the activity (view, lifecycle owner, view models) and the station from its intent
    @Provides @IntoMap @ClassKey(EditStationEmergencyActivity.class)
    static AndroidInjector.Factory<?> editStationEmergencyActivity(Provider<DataManagerDelegate> dataManager,
            Provider<AnalyticsDelegate> analytics, Provider<EmergencyStatusQueryProvider> queryProvider,
            Provider<StationUtilsDelegate> stationUtils, Provider<NetworkUtils> networkUtils) {
        // The "ARG_STATION" extra is read as a parcelable and cast to WsStation. A missing extra
        // passes null, while a different Parcelable type there throws a ClassCastException during
        // injection.
        return (AndroidInjector.Factory<EditStationEmergencyActivity>) activity -> instance ->
                instance.presenter = new EditStationEmergencyPresenter(instance, instance, dataManager.get(), analytics.get(),
                        instance, queryProvider.get(), (WsStation) instance.getIntent().getParcelableExtra("ARG_STATION"),
                        stationUtils.get(), networkUtils.get());
    }

    /**
     * Requests for MappingsManager get StoredMappings.
     */
    @Binds
    abstract MappingsManager mappingsManager(StoredMappings mappings);

    // Report prices: the presenter takes the activity (view, lifecycle owner, view models), the station and report type
    // from its intent; the activity's own injector (BaseActivity's members) serves its views
    @Provides @IntoMap @ClassKey(ReportingActivity.class)
    static AndroidInjector.Factory<?> reportingActivity(MembersInjector<BaseActivity> base, Provider<IntentDelegate> intentDelegate,
            Provider<DataManagerDelegate> dataManager, Provider<NetworkUtils> networkUtils, Provider<ReportingManagerDelegate> reporting,
            Provider<MappingsManagerDelegate> mappings, Provider<AnalyticsDelegate> analytics, Provider<LocationManager2> location,
            Provider<StationListQueryServiceDelegate> queryService, Provider<StationUtilsDelegate> stationUtils,
            Provider<WalletUtilsDelegate> walletUtils) {
        return (AndroidInjector.Factory<ReportingActivity>) activity -> instance -> {
            // MembersInjector<BaseActivity> fills only fields declared on BaseActivity and its
            // supertypes. It runs first, and every ReportingActivity field after it is set by
            // hand.
            base.injectMembers(instance);
            instance.intentDelegate = intentDelegate.get();
            // The intent must carry a "station" bundle. Without one, getBundleExtra returns null
            // and the next statement throws a NullPointerException, failing the injection.
            Bundle extras = instance.getIntent().getBundleExtra("station");
            // "reporttype" defaults to 0 when absent. OutageFeature.Companion.load() is called
            // here, once per injection, rather than coming from the graph.
            instance.presenter = new ReportingPresenter(extras.getParcelable("station"), instance.getIntent().getIntExtra("reporttype", 0),
                    instance, instance, dataManager.get(), instance, networkUtils.get(), reporting.get(), mappings.get(), analytics.get(),
                    location.get(), queryService.get(), stationUtils.get(), OutageFeature.Companion.load(), walletUtils.get());
        };
    }

    // Rate a station: the presenter takes the activity (view, view models, lifecycle owner) and the review settings,
    // station, whether it has reviews and the first rating from its intent
    @Provides @IntoMap @ClassKey(StationRatingActivity.class)
    static AndroidInjector.Factory<?> stationRatingActivity(MembersInjector<BaseActivity> base, Provider<IntentDelegate> intentDelegate,
            Provider<DataManagerDelegate> dataManager, Provider<NetworkUtils> networkUtils, Provider<AnalyticsDelegate> analytics,
            Provider<StationRatedInfoRepositoryDelegate> ratedStations, Provider<ReviewsQueryProvider> reviews) {
        return (AndroidInjector.Factory<StationRatingActivity>) activity -> instance -> {
            base.injectMembers(instance);
            instance.intentDelegate = intentDelegate.get();
            // The intent supplies four presenter inputs. A missing "arg_review_settings" or
            // "arg_station" passes null, "arg_has_reviews" defaults to false and
            // "arg_rating_value" to 0. A new DefaultHandler is made for each injection.
            android.content.Intent intent = instance.getIntent();
            instance.presenter = new StationRatingPresenter(instance, dataManager.get(), networkUtils.get(), analytics.get(), instance,
                    ratedStations.get(), new ResponseCallbackAdapter.DefaultHandler(), reviews.get(),
                    intent.getParcelableExtra("arg_review_settings"), intent.getParcelableExtra("arg_station"),
                    intent.getBooleanExtra("arg_has_reviews", false), intent.getIntExtra("arg_rating_value", 0), instance);
        };
    }

    /**
     * These views get only their generated member injection, like the other injectorOf entries.
     */
    @Provides @IntoMap @ClassKey(StationRowView.class)
    static AndroidInjector.Factory<?> stationRowView(MembersInjector<StationRowView> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FuelReportingRowView.class)
    static AndroidInjector.Factory<?> fuelReportingRowView(MembersInjector<FuelReportingRowView> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(DualBrandImageViews.class)
    static AndroidInjector.Factory<?> dualBrandImageViews(MembersInjector<DualBrandImageViews> injector) {
        return injectorOf(injector);
    }

    // The filter screen and its sections (FiltersInjector builds their presenters; the buttons need nothing)
    static AndroidInjector.Factory<?> filters(Provider<FiltersInjector> injector) {
        // filters is not a @Provides method, so it adds no map entry itself; each keyed method
        // below returns its result. The target is typed Object, so FiltersInjector's inject
        // overload is chosen at compile time for Object, not for the view's runtime class.
        return (AndroidInjector.Factory<Object>) instance -> target -> injector.get().inject(target);
    }

    @Provides @IntoMap @ClassKey(FiltersActivity.class)
    static AndroidInjector.Factory<?> filtersActivity(MembersInjector<FiltersActivity> members, Provider<FiltersInjector> injector) {
        return (AndroidInjector.Factory<FiltersActivity>) activity -> instance -> {
            // Generated member injection runs first, then FiltersInjector's inject with the static
            // type FiltersActivity. If both set one field, the later call's value is the one kept.
            members.injectMembers(instance);
            injector.get().inject(instance);
        };
    }

    /**
     * The section views and the two buttons all delegate to filters, sharing one forwarding path
     * and the same FiltersInjector Provider.
     */
    @Provides @IntoMap @ClassKey(SortBySectionView.class)
    static AndroidInjector.Factory<?> sortBySectionView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(FuelTypeSectionView.class)
    static AndroidInjector.Factory<?> fuelTypeSectionView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(FiltersV2RatingsSectionView.class)
    static AndroidInjector.Factory<?> filtersV2RatingsSectionView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(BrandsSectionView.class)
    static AndroidInjector.Factory<?> brandsSectionView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(AmenitiesFilterSectionView.class)
    static AndroidInjector.Factory<?> amenitiesFilterSectionView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(DynamicFiltersSectionView.class)
    static AndroidInjector.Factory<?> dynamicFiltersSectionView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(DynamicFiltersCategoryView.class)
    static AndroidInjector.Factory<?> dynamicFiltersCategoryView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(CashPricesSectionView.class)
    static AndroidInjector.Factory<?> cashPricesSectionView(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(FilterButton.class)
    static AndroidInjector.Factory<?> filterButton(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(OutlinedFilterButton.class)
    static AndroidInjector.Factory<?> outlinedFilterButton(Provider<FiltersInjector> injector) {
        return filters(injector);
    }

    @Provides @IntoMap @ClassKey(AmenitiesActivity.class)
    static AndroidInjector.Factory<?> amenitiesActivity(MembersInjector<AmenitiesActivity> injector) {
        return injectorOf(injector);
    }

    // The stations map's views (StationMapInjector builds their presenters)
    static AndroidInjector.Factory<?> stationMap(Provider<StationMapInjector> injector) {
        // Like filters, this helper adds no entry itself. Every map view below reaches
        // StationMapInjector's inject with the target typed as Object.
        return (AndroidInjector.Factory<Object>) instance -> target -> injector.get().inject(target);
    }

    @Provides @IntoMap @ClassKey(StationMapView.class)
    static AndroidInjector.Factory<?> stationMapView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    /**
     * The keyed classes from here are named in full. Each entry, from the error container to the
     * prompt's MapPinView, returns the stationMap forwarding factory.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.errorviews.StationMapErrorContainerView.class)
    static AndroidInjector.Factory<?> stationMapErrorContainerView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.filters.MapFiltersView.class)
    static AndroidInjector.Factory<?> mapFiltersView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.listSwitch.ListSwitchView.class)
    static AndroidInjector.Factory<?> listSwitchView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.listSearchButton.ListSearchButton.class)
    static AndroidInjector.Factory<?> listSearchButton(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.mapstyle.MapStyleSwitchView.class)
    static AndroidInjector.Factory<?> mapStyleSwitchView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.followme.FollowMeView.class)
    static AndroidInjector.Factory<?> followMeView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    // The map's station card, its station row and the row's actions
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.stationcard.StationCardView.class)
    static AndroidInjector.Factory<?> stationCardView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.list.rows.station.station.StationMapRow.class)
    static AndroidInjector.Factory<?> stationMapRow(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.map.gallery.StationMapQuickReportRow.class)
    static AndroidInjector.Factory<?> stationMapQuickReportRow(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    /**
     * MapPinView sits in the prompt's package yet is injected through StationMapInjector like the
     * map's views.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.prompt.mappin.MapPinView.class)
    static AndroidInjector.Factory<?> mapPinView(Provider<StationMapInjector> injector) {
        return stationMap(injector);
    }

    // The station prompt: the presenter takes the activity (its view); the station comes from the intent
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.prompt.StationPromptActivity.class)
    static AndroidInjector.Factory<?> stationPromptActivity(MembersInjector<BaseActivity> base, Provider<LocationManager2> location,
            Provider<IntentDelegate> intentDelegate) {
        return (AndroidInjector.Factory<com.solbetor.mobile.station.ui.prompt.StationPromptActivity>) activity -> instance -> {
            // After BaseActivity's members, setters supply the presenter, which gets only the
            // activity. They also set appManager to the LocationManager2 and the intent delegate.
            base.injectMembers(instance);
            instance.setPresenter(new com.solbetor.mobile.station.ui.prompt.StationPromptPresenter(instance));
            instance.setAppManager(location.get());
            instance.setIntentDelegate(intentDelegate.get());
        };
    }

    // Edit a station: the presenter takes the activity (view, lifecycle owner, view models) and the station of the
    // intent's id as the list's search holds it (the details screen passes only the id); the tabs' rows get the application
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.edit.StationEditActivity.class)
    static AndroidInjector.Factory<?> stationEditActivity(MembersInjector<BaseActivity> base, Provider<AnalyticsDelegate> analytics,
            Provider<EmergencyStatusQueryProvider> emergencyStatus, Provider<StationUtilsDelegate> stationUtils,
            Provider<StationListQueryServiceDelegate> queryService, Provider<com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider> webApi,
            Provider<com.solbetor.mobile.common.di.CrashReporter> crashReporter) {
        return (AndroidInjector.Factory<com.solbetor.mobile.station.ui.edit.StationEditActivity>) activity -> instance -> {
            base.injectMembers(instance);
            // "ARG_STATION" is read here as an int id defaulting to 0, while the emergency editor
            // reads the same key as a WsStation parcelable. The station is taken from
            // getCachedStation for that id, once, at injection.
            int stationId = instance.getIntent().getIntExtra("ARG_STATION", 0);
            // instance fills the presenter's first, second and fourth places. The other arguments
            // come from the graph.
            instance.presenter = new com.solbetor.mobile.station.ui.edit.StationEditPresenter(instance, instance, analytics.get(), instance,
                    emergencyStatus.get(), stationUtils.get(), queryService.get().getCachedStation(stationId), webApi.get(), crashReporter.get());
        };
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.edit.view.StationEditSelectorRow.class)
    static AndroidInjector.Factory<?> stationEditSelectorRow(Provider<android.app.Application> application) {
        // Only application is set; the row gets no generated member injection, so no other field
        // of the row is set here.
        return (AndroidInjector.Factory<com.solbetor.mobile.station.ui.edit.view.StationEditSelectorRow>) row -> instance ->
                instance.application = application.get();
    }
}
