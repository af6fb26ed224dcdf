/*
 * Contributes to Dagger's class-keyed map of AndroidInjector factories, with one entry per garage
 * screen, modal and view, and adds an unscoped GarageRepositoryDelegate binding. Types that have
 * generated member injectors go through injectorOf. The rest are hand-written lambdas that read
 * the instance's intent extras and assign its presenter and helper fields directly. Dependencies
 * arrive as Providers and are resolved only when an injector runs, so nothing is built until a
 * screen or view is injected. Screens that host injectable views, such as the fuel-log screen and
 * the station picker, also get the component's dispatching injector set, so those views can find
 * their own entries here.
 */
package com.solbetor.mobile.garage.di;

import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInfoModalActivity;
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInvalidOdometerModalActivity;
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyMileageModalActivity;
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyFailedModalActivity;
import com.solbetor.mobile.garage.ui.modals.exportcomplete.ExportCompleteActivity;
import com.solbetor.mobile.garage.ui.modals.exportcomplete.ExportCompletePresenter;
import com.solbetor.mobile.garage.ui.search.failed.SearchFailedView;
import com.solbetor.mobile.garage.ui.recalls.recallcardview.RecallCardPresenter;
import com.solbetor.mobile.garage.ui.recalls.recallcardview.RecallCardView;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.lifecycle.LifecycleOwner;
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate;
import com.solbetor.mobile.common.webservices.apis.VehicleApi;
import com.solbetor.mobile.garage.repository.GarageRepository;
import com.solbetor.mobile.garage.ui.recalls.recalldetails.RecallDetailsActivity;
import com.solbetor.mobile.garage.ui.recalls.recalldetails.RecallDetailsPresenter;
import com.solbetor.mobile.garage.ui.recalls.recalllist.RecallListActivity;
import com.solbetor.mobile.garage.ui.recalls.recalllist.RecallListPresenter;
import com.solbetor.mobile.garage.ui.vin.entry.VinEntryActivity;
import com.solbetor.mobile.garage.ui.vin.entry.VinEntryPresenter;
import com.solbetor.mobile.garage.ui.vehicleimage.imagecropping.VehicleImageCroppingActivity;
import com.solbetor.mobile.garage.ui.vehicleimage.imagecropping.VehicleImageCroppingPresenter;
import com.solbetor.mobile.garage.ui.logs.fuel.station.manual.ManualStationEntryActivity;
import com.solbetor.mobile.garage.ui.logs.fuel.station.manual.ManualStationPresenter;
import com.solbetor.mobile.garage.ui.vin.scanner.BarcodeCaptureActivity;
import com.solbetor.mobile.garage.ui.vin.scanner.BarcodeCapturePresenter;
import com.solbetor.mobile.garage.ui.logs.fuel.add.FirstLogModalActivity;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.entities.garage.VehicleMake;
import com.solbetor.mobile.common.entities.garage.VehicleModel;
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehicleActivity;
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehiclePresenter;
import com.solbetor.mobile.garage.ui.createvehicle.PhotoManager;
import android.content.Intent;
import com.solbetor.mobile.garage.ui.modals.norecallsoldvehicles.NoRecallsForOlderVehiclesActivity;
import com.solbetor.mobile.garage.ui.modals.norecallsoldvehicles.NoRecallsForOlderVehiclesPresenter;
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity;
import com.solbetor.mobile.garage.ui.edit.EditVehiclePresenter;
import com.solbetor.mobile.garage.ui.search.make.MakeSearchActivity;
import com.solbetor.mobile.garage.ui.search.make.MakeSearchPresenter;
import com.solbetor.mobile.garage.ui.search.model.ModelSearchActivity;
import com.solbetor.mobile.garage.ui.search.model.ModelSearchPresenter;
import com.solbetor.mobile.garage.ui.modals.abandondialog.AbandonDialogActivity;
import com.solbetor.mobile.garage.ui.modals.abandondialog.AbandonDialogPresenter;
import com.solbetor.mobile.garage.ui.modals.nomodels.NoModelsFoundActivity;
import com.solbetor.mobile.garage.ui.modals.nomodels.NoModelsFoundPresenter;
import com.solbetor.mobile.garage.ui.modals.norecallsnewvehicles.NoRecallsForNewVehiclesActivity;
import com.solbetor.mobile.garage.ui.modals.norecallsnewvehicles.NoRecallsForNewVehiclesPresenter;
import com.solbetor.mobile.garage.ui.modals.vinlookupfailed.VinLookupFailedActivity;
import com.solbetor.mobile.garage.ui.modals.vinlookupfailed.VinLookupFailedPresenter;
import com.solbetor.mobile.garage.ui.vin.introduction.VinActivity;
import com.solbetor.mobile.garage.ui.vin.introduction.VinIntroductionPresenter;
import com.solbetor.mobile.garage.ui.vin.verification.VinVehicleVerificationActivity;
import com.solbetor.mobile.garage.ui.vin.verification.VinVehicleVerificationPresenter;
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity;
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivityPresenter;
import com.solbetor.mobile.garage.ui.GarageViewModel;
import com.solbetor.mobile.common.di.ImageLoaderDelegate;
import unnamed.PhotoUploader;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity;
import com.solbetor.mobile.garage.ui.logs.fuel.add.FuelLogStationView;
import com.solbetor.mobile.garage.ui.logs.fuel.add.receipt.ReceiptView;
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.VehicleView;
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.fuelefficiency.FuelEfficiencySectionView;
import com.solbetor.mobile.garage.ui.logs.fuel.details.FuelLogDetailsActivity;
import com.solbetor.mobile.garage.ui.logs.fuel.details.FuelLogDetailsPresenter;
import com.solbetor.mobile.common.entities.garage.ExportMode;
import com.solbetor.mobile.garage.ui.settings.exportlogs.ExportLogsActivity;
import com.solbetor.mobile.garage.ui.settings.exportlogs.ExportLogsPresenter;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import com.solbetor.mobile.common.StationListQueryServiceDelegate;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationPickerActivity;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details.StationDetailsCardView;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview.StationSearchErrorView;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview.FuelLogStationMapView;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar.StationSearchBarView;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview.StationSearchView;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton.SelectButtonView;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Provider;
import unnamed.AnalyticsDelegate;

/** The garage screens' injectors and bindings. */
@Module
public abstract class GarageModule {

    /**
     * Adapts a generated MembersInjector to the factory shape. Create ignores the instance it is
     * given and returns an injector whose inject calls injectMembers on whatever it receives;
     * under dagger.android that is the same object.
     */
    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        // AndroidInjector has a single abstract method, inject(T), so the method reference serves
        // as the injector. The cast gives the outer lambda its target type, and the returned
        // injector holds nothing but the MembersInjector.
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    /**
     * The four fuel-efficiency modals need nothing built by hand, so their generated injectors are
     * used as they are.
     */
    @Provides @IntoMap @ClassKey(FuelEfficiencyInfoModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyInfoModalActivity(MembersInjector<FuelEfficiencyInfoModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencyInvalidOdometerModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyInvalidOdometerModalActivity(MembersInjector<FuelEfficiencyInvalidOdometerModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencyMileageModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyMileageModalActivity(MembersInjector<FuelEfficiencyMileageModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencyFailedModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyFailedModalActivity(MembersInjector<FuelEfficiencyFailedModalActivity> injector) {
        return injectorOf(injector);
    }

    // The presenter takes the activity (its view and lifecycle owner) and the years from its intent
    @Provides @IntoMap @ClassKey(ExportCompleteActivity.class)
    static AndroidInjector.Factory<?> exportCompleteActivity() {
        // The outer lambda's parameter is unused here and in the entries below, and all work
        // happens on the instance passed to inject.
        return (AndroidInjector.Factory<ExportCompleteActivity>) activity -> instance -> {
            List<Integer> years = new ArrayList<>();
            // This is null when the intent has no "extra-years" entry, which leaves the list
            // empty. An array of 2021 and 2022 becomes a List of the same two Integers, in the
            // same order.
            int[] extra = instance.getIntent().getIntArrayExtra("extra-years");
            if (extra != null) for (int year : extra) years.add(year);
            instance.presenter = new ExportCompletePresenter(instance, years, instance);
        };
    }

    // views that inject themselves through ViewBinder
    @Provides @IntoMap @ClassKey(SearchFailedView.class)
    static AndroidInjector.Factory<?> searchFailedView(MembersInjector<SearchFailedView> injector) {
        // The key must be the view's exact class, because the dispatching injector looks entries
        // up by the runtime class of the instance it is asked to inject.
        return injectorOf(injector);
    }

    // the garage home's recall card, on the screen it is shown in
    @Provides @IntoMap @ClassKey(RecallCardView.class)
    static AndroidInjector.Factory<?> recallCardView(Provider<GarageRepositoryDelegate> repository) {
        return (AndroidInjector.Factory<RecallCardView>) view -> instance -> {
            // Starts from the card's own context and unwraps ContextWrapper layers until one is a
            // LifecycleOwner. A ContextThemeWrapper around an activity that is a LifecycleOwner
            // stops after one step. If the chain ends at a context that is neither kind, the cast
            // throws ClassCastException.
            Context context = instance.getContext();
            while (!(context instanceof LifecycleOwner)) context = ((ContextWrapper) context).getBaseContext();
            instance.lifecycleOwner = (LifecycleOwner) context;
            // repository.get() runs here, once per injected card, so each card gets its own
            // GarageRepository from the unscoped binding below.
            instance.presenter = new RecallCardPresenter(instance, repository.get());
        };
    }

    // the garage on the vehicle service, at the API host set when a screen opens
    @Provides
    static GarageRepositoryDelegate garageRepositoryDelegate() {
        // Carries no scope annotation, so Dagger calls this method on every Provider.get(). Each
        // caller gets a fresh GarageRepository wrapping whatever VehicleApi.Companion.create()
        // returns at that moment.
        return new GarageRepository(VehicleApi.Companion.create());
    }

    // the recall screens' presenters take the activity as their view
    @Provides @IntoMap @ClassKey(RecallListActivity.class)
    static AndroidInjector.Factory<?> recallListActivity(Provider<GarageRepositoryDelegate> repository, Provider<AnalyticsDelegate> analytics) {
        // Both Providers are resolved inside the injector, so the repository and analytics
        // delegate are built only when the activity is injected.
        return (AndroidInjector.Factory<RecallListActivity>) activity -> instance ->
                instance.presenter = new RecallListPresenter(instance, repository.get(), analytics.get());
    }

    @Provides @IntoMap @ClassKey(RecallDetailsActivity.class)
    static AndroidInjector.Factory<?> recallDetailsActivity(Provider<GarageRepositoryDelegate> repository, Provider<AnalyticsDelegate> analytics) {
        // Built the same way as the list screen's presenter, with its own repository and analytics
        // delegate resolved at injection.
        return (AndroidInjector.Factory<RecallDetailsActivity>) activity -> instance ->
                instance.presenter = new RecallDetailsPresenter(instance, repository.get(), analytics.get());
    }

    @Provides @IntoMap @ClassKey(VinEntryActivity.class)
    static AndroidInjector.Factory<?> vinEntryActivity(Provider<AnalyticsDelegate> analytics) {
        // Only analytics is needed beyond the activity, so no repository is fetched for VIN entry.
        return (AndroidInjector.Factory<VinEntryActivity>) activity -> instance ->
                instance.presenter = new VinEntryPresenter(instance, analytics.get());
    }

    @Provides @IntoMap @ClassKey(VehicleImageCroppingActivity.class)
    static AndroidInjector.Factory<?> vehicleImageCroppingActivity() {
        // Cropping takes nothing but the activity, so this entry declares no Providers.
        return (AndroidInjector.Factory<VehicleImageCroppingActivity>) activity -> instance ->
                instance.presenter = new VehicleImageCroppingPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(ManualStationEntryActivity.class)
    static AndroidInjector.Factory<?> manualStationEntryActivity() {
        // The activity's Resources are read at injection time, so the presenter gets those for the
        // activity's current configuration.
        return (AndroidInjector.Factory<ManualStationEntryActivity>) activity -> instance ->
                instance.presenter = new ManualStationPresenter(instance, instance.getResources());
    }

    @Provides @IntoMap @ClassKey(BarcodeCaptureActivity.class)
    static AndroidInjector.Factory<?> barcodeCaptureActivity(Provider<AnalyticsDelegate> analytics) {
        // As with VIN entry, only analytics is resolved besides the activity.
        return (AndroidInjector.Factory<BarcodeCaptureActivity>) activity -> instance ->
                instance.presenter = new BarcodeCapturePresenter(instance, analytics.get());
    }

    @Provides @IntoMap @ClassKey(FirstLogModalActivity.class)
    static AndroidInjector.Factory<?> firstLogModalActivity(MembersInjector<FirstLogModalActivity> injector) {
        // The first-log modal also relies on its generated injector.
        return injectorOf(injector);
    }

    // the vehicle to create comes in the intent's extras (CreateVehicleActivity.createIntent)
    @Provides @IntoMap @ClassKey(CreateVehicleActivity.class)
    static AndroidInjector.Factory<?> createVehicleActivity(Provider<GarageRepositoryDelegate> repository, Provider<AnalyticsDelegate> analytics,
                                                            Provider<IntentDelegate> intents, Provider<DataManagerDelegate> dataManager) {
        return (AndroidInjector.Factory<CreateVehicleActivity>) activity -> instance -> {
            // The intent is read once, and every value below comes from the intent that started
            // this activity.
            Intent intent = instance.getIntent();
            // One repository is fetched and shared, so the presenter and PhotoManager work on the
            // same GarageRepository instance.
            GarageRepositoryDelegate garage = repository.get();
            // Missing extras fall back: the year and ids to 0, the make, model, VIN and photo
            // strings to null, and the open-garage-tab flag to true. An intent carrying only a
            // year of 2019 yields make 0/null and model 0/null.
            instance.presenter = new CreateVehiclePresenter(instance, garage, analytics.get(),
                    intent.getIntExtra("extra-vehicle-year", 0),
                    new VehicleMake(intent.getIntExtra("extra-vehicle-make-id", 0), intent.getStringExtra("extra-vehicle-make")),
                    new VehicleModel(intent.getIntExtra("extra-vehicle-model-id", 0), intent.getStringExtra("extra-vehicle-model")),
                    intent.getStringExtra("extra-vehicle-vin"), intent.getStringExtra("extra-vehicle-photo"),
                    intent.getBooleanExtra("extra-open-garage-tab", true));
            // Resolved from its own Provider after the presenter is built.
            instance.intentDelegate = intents.get();
            // PhotoManager receives the activity in two roles, together with the shared repository
            // and the data manager.
            instance.photoManager = new PhotoManager(instance, instance, garage, dataManager.get());
        };
    }

    @Provides @IntoMap @ClassKey(NoRecallsForOlderVehiclesActivity.class)
    static AndroidInjector.Factory<?> noRecallsForOlderVehiclesActivity() {
        return (AndroidInjector.Factory<NoRecallsForOlderVehiclesActivity>) activity -> instance -> {
            Intent intent = instance.getIntent();
            // Uses the same extra keys and 0/null defaults as the create-vehicle entry, but needs
            // no repository or analytics.
            instance.presenter = new NoRecallsForOlderVehiclesPresenter(instance, intent.getIntExtra("extra-vehicle-year", 0),
                    new VehicleMake(intent.getIntExtra("extra-vehicle-make-id", 0), intent.getStringExtra("extra-vehicle-make")),
                    new VehicleModel(intent.getIntExtra("extra-vehicle-model-id", 0), intent.getStringExtra("extra-vehicle-model")));
        };
    }

    // adding a vehicle entered by hand (manually_entered_value) or editing one of the garage (vehicle_id)
    @Provides @IntoMap @ClassKey(EditVehicleActivity.class)
    static AndroidInjector.Factory<?> editVehicleActivity(Provider<GarageRepositoryDelegate> repository, Provider<IntentDelegate> intents,
                                                          Provider<DataManagerDelegate> dataManager) {
        return (AndroidInjector.Factory<EditVehicleActivity>) activity -> instance -> {
            Intent intent = instance.getIntent();
            // This is null when the extra is absent, and the presenter then receives the literal
            // string "None" rather than null.
            String entered = intent.getStringExtra("manually_entered_value");
            // vehicle_id is passed as read, so it may be null, and this repository.get() yields
            // one GarageRepository instance.
            EditVehiclePresenter presenter = new EditVehiclePresenter(repository.get(), dataManager.get(),
                    intent.getStringExtra("vehicle_id"), entered == null ? "None" : entered);
            // The supplier returns the same presenter object on every call, so the activity's view
            // model is this presenter, built once per injection.
            instance.lazyViewModel = () -> presenter;
            instance.intentDelegate = intents.get();
            // An empty anonymous ImageLoaderDelegate, so only the type's default behaviour
            // applies.
            instance.imageLoaderDelegate = new ImageLoaderDelegate() {};
            // A second repository.get() builds another GarageRepository, separate from the
            // presenter's, because the binding is unscoped.
            instance.photoManager = new PhotoUploader(instance, instance, repository.get(), dataManager.get());
        };
    }

    // its failed view injects itself through the activity's injector
    @Provides @IntoMap @ClassKey(MakeSearchActivity.class)
    static AndroidInjector.Factory<?> makeSearchActivity(MembersInjector<MakeSearchActivity> injector, Provider<GarageRepositoryDelegate> repository) {
        return (AndroidInjector.Factory<MakeSearchActivity>) activity -> instance -> {
            // The generated injector runs first and the presenter is assigned after it, so the
            // presenter built here is the one left in the field.
            injector.injectMembers(instance);
            instance.presenter = new MakeSearchPresenter(instance, repository.get());
        };
    }

    @Provides @IntoMap @ClassKey(ModelSearchActivity.class)
    static AndroidInjector.Factory<?> modelSearchActivity(Provider<GarageRepositoryDelegate> repository) {
        // Model search gets a repository but, unlike make search, runs no generated injector.
        return (AndroidInjector.Factory<ModelSearchActivity>) activity -> instance ->
                instance.presenter = new ModelSearchPresenter(instance, repository.get());
    }

    @Provides @IntoMap @ClassKey(AbandonDialogActivity.class)
    static AndroidInjector.Factory<?> abandonDialogActivity() {
        // The abandon, no-models, no-recalls-for-new-vehicles, VIN-lookup-failed and VIN
        // introduction presenters depend on their activity alone.
        return (AndroidInjector.Factory<AbandonDialogActivity>) activity -> instance -> instance.presenter = new AbandonDialogPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(NoModelsFoundActivity.class)
    static AndroidInjector.Factory<?> noModelsFoundActivity() {
        return (AndroidInjector.Factory<NoModelsFoundActivity>) activity -> instance -> instance.presenter = new NoModelsFoundPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(NoRecallsForNewVehiclesActivity.class)
    static AndroidInjector.Factory<?> noRecallsForNewVehiclesActivity() {
        return (AndroidInjector.Factory<NoRecallsForNewVehiclesActivity>) activity -> instance ->
                instance.presenter = new NoRecallsForNewVehiclesPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(VinLookupFailedActivity.class)
    static AndroidInjector.Factory<?> vinLookupFailedActivity() {
        return (AndroidInjector.Factory<VinLookupFailedActivity>) activity -> instance -> instance.presenter = new VinLookupFailedPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(VinActivity.class)
    static AndroidInjector.Factory<?> vinActivity() {
        return (AndroidInjector.Factory<VinActivity>) activity -> instance -> instance.presenter = new VinIntroductionPresenter(instance);
    }

    @Provides @IntoMap @ClassKey(VinVehicleVerificationActivity.class)
    static AndroidInjector.Factory<?> vinVehicleVerificationActivity(Provider<GarageRepositoryDelegate> repository, Provider<IntentDelegate> intents) {
        return (AndroidInjector.Factory<VinVehicleVerificationActivity>) activity -> instance -> {
            // A missing "vin" extra reaches the presenter as null.
            instance.presenter = new VinVehicleVerificationPresenter(instance, repository.get(), instance.getIntent().getStringExtra("vin"));
            instance.intentDelegate = intents.get();
        };
    }

    // the form is bound once the presenter hands over the garage's view model (the activity's own)
    @Provides @IntoMap @ClassKey(AddVehicleActivity.class)
    static AndroidInjector.Factory<?> addVehicleActivity(Provider<AnalyticsDelegate> analytics) {
        return (AndroidInjector.Factory<AddVehicleActivity>) activity -> instance -> {
            // Set before the presenter because the presenter is handed the value read back from
            // this field. In the other order it would receive whatever the field held before.
            instance.analyticsDelegate = analytics.get();
            // The activity fills four roles. The view model is not fetched now but only when the
            // presenter calls the supplier, which looks it up through the activity's getViewModel
            // and casts the result.
            instance.presenter = new AddVehicleActivityPresenter(instance, instance.analyticsDelegate, instance, instance, instance,
                    () -> (GarageViewModel) instance.getViewModel(GarageViewModel.class));
        };
    }
    // the fuel-log screen and its pages (FuelLogInjectors)
    @Provides @IntoMap @ClassKey(AddFuelLogActivity.class)
    static AndroidInjector.Factory<?> addFuelLogActivity(Provider<DispatchingAndroidInjector<Object>> injector,
                                                         Provider<GarageRepositoryDelegate> repository, Provider<DataManagerDelegate> dataManager) {
        // Stores the component's DispatchingAndroidInjector in the field that
        // DaggerAppCompatActivity returns from androidInjector(). That dispatcher finds factories
        // by class in the map these entries join, so ReceiptView, VehicleView,
        // FuelEfficiencySectionView and FuelLogStationView resolve through it.
        return (AndroidInjector.Factory<AddFuelLogActivity>) activity -> instance -> {
            // its pages inject themselves through the activity's injector
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, injector.get());
            // The presenter and view model setup are handed to FuelLogInjectors with the
            // repository and data manager resolved now.
            FuelLogInjectors.addFuelLogActivity(instance, repository.get(), dataManager.get());
        };
    }

    @Provides @IntoMap @ClassKey(ReceiptView.class)
    static AndroidInjector.Factory<?> receiptView() {
        // FuelLogInjectors.receiptView is @JvmStatic and takes one view, so the method reference
        // fits inject(ReceiptView) directly and needs no Providers.
        return (AndroidInjector.Factory<ReceiptView>) view -> FuelLogInjectors::receiptView;
    }

    @Provides @IntoMap @ClassKey(VehicleView.class)
    static AndroidInjector.Factory<?> vehicleView(Provider<GarageRepositoryDelegate> repository, Provider<CrashReporter> crashReporter) {
        // Both Providers are resolved on each view's injection, and the unscoped repository
        // differs per view.
        return (AndroidInjector.Factory<VehicleView>) view -> instance -> FuelLogInjectors.vehicleView(instance, repository.get(), crashReporter.get());
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencySectionView.class)
    static AndroidInjector.Factory<?> fuelEfficiencySectionView(Provider<DataManagerDelegate> dataManager) {
        // The data manager is resolved on each section view's injection.
        return (AndroidInjector.Factory<FuelEfficiencySectionView>) view -> instance -> FuelLogInjectors.fuelEfficiencySectionView(instance, dataManager.get());
    }

    @Provides @IntoMap @ClassKey(FuelLogStationView.class)
    static AndroidInjector.Factory<?> fuelLogStationView(Provider<StationUtilsDelegate> stationUtils) {
        return (AndroidInjector.Factory<FuelLogStationView>) view -> instance -> FuelLogInjectors.fuelLogStationView(instance, stationUtils.get());
    }
    // a fuel log's details
    @Provides @IntoMap @ClassKey(FuelLogDetailsActivity.class)
    static AndroidInjector.Factory<?> fuelLogDetailsActivity(Provider<DispatchingAndroidInjector<Object>> injector,
                                                             Provider<GarageRepositoryDelegate> repository, Provider<IntentDelegate> intents) {
        return (AndroidInjector.Factory<FuelLogDetailsActivity>) activity -> instance -> {
            // Same dispatching-injector setup as the fuel-log screen, done ahead of the presenter
            // and intent delegate.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, injector.get());
            // The presenter receives only the activity and a repository, and nothing is read from
            // the intent in this entry.
            instance.presenter = new FuelLogDetailsPresenter(instance, repository.get());
            instance.intentDelegate = intents.get();
        };
    }
    // exporting fuel logs (or drives) by e-mail; the mode comes in the intent
    @Provides @IntoMap @ClassKey(ExportLogsActivity.class)
    static AndroidInjector.Factory<?> exportLogsActivity(Provider<DataManagerDelegate> dataManager, Provider<GarageRepositoryDelegate> repository,
                                                         Provider<AnalyticsDelegate> analytics, Provider<IntentDelegate> intents) {
        return (AndroidInjector.Factory<ExportLogsActivity>) activity -> instance -> {
            // This is null when the extra is absent, which selects FUEL_LOGS below. An extra of
            // another Serializable type throws ClassCastException.
            ExportMode mode = (ExportMode) instance.getIntent().getSerializableExtra("extra-export-mode");
            instance.intentDelegate = intents.get();
            // The activity is passed in four roles alongside the data manager, repository, mode
            // and analytics.
            instance.presenter = new ExportLogsPresenter(instance, dataManager.get(), instance, instance, repository.get(),
                    mode == null ? ExportMode.FUEL_LOGS : mode, analytics.get(), instance);
        };
    }

    /**
     * The settings, opt-out survey and log list screens use their generated injectors, and their
     * types are written fully qualified instead of imported.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.garage.ui.settings.VehiclesDrivingSettingsActivity.class)
    static AndroidInjector.Factory<?> vehiclesDrivingSettingsActivity(MembersInjector<com.solbetor.mobile.garage.ui.settings.VehiclesDrivingSettingsActivity> injector) {
        return injectorOf(injector);
    }

    // the My Car settings (the drawer's "My car preferences")
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.garage.ui.settings.MyCarSettingsActivity.class)
    static AndroidInjector.Factory<?> myCarSettingsActivity(MembersInjector<com.solbetor.mobile.garage.ui.settings.MyCarSettingsActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.garage.ui.survey.DrivesOptOutSurveyActivity.class)
    static AndroidInjector.Factory<?> drivesOptOutSurveyActivity(MembersInjector<com.solbetor.mobile.garage.ui.survey.DrivesOptOutSurveyActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(com.solbetor.mobile.garage.ui.logs.list.LogListActivity.class)
    static AndroidInjector.Factory<?> logListActivity(MembersInjector<com.solbetor.mobile.garage.ui.logs.list.LogListActivity> injector) {
        return injectorOf(injector);
    }
    // the fuel log's station picker and its parts (StationPickerInjectors); its parts inject themselves through the activity's injector
    @Provides @IntoMap @ClassKey(StationPickerActivity.class)
    static AndroidInjector.Factory<?> stationPickerActivity(Provider<DispatchingAndroidInjector<Object>> injector,
                                                            Provider<LocationManager2> location, Provider<StationListQueryServiceDelegate> queryService) {
        // Same setup as the fuel-log screen: set the dispatching injector, then hand off to
        // StationPickerInjectors.
        return (AndroidInjector.Factory<StationPickerActivity>) activity -> instance -> {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, injector.get());
            // The location manager and station query service are resolved at this activity's
            // injection.
            StationPickerInjectors.stationPickerActivity(instance, location.get(), queryService.get());
        };
    }

    @Provides @IntoMap @ClassKey(FuelLogStationMapView.class)
    static AndroidInjector.Factory<?> fuelLogStationMapView(Provider<StationUtilsDelegate> stationUtils) {
        // The map and details card views each get a StationUtilsDelegate resolved at their own
        // injection.
        return (AndroidInjector.Factory<FuelLogStationMapView>) view -> instance -> StationPickerInjectors.mapView(instance, stationUtils.get());
    }

    @Provides @IntoMap @ClassKey(StationDetailsCardView.class)
    static AndroidInjector.Factory<?> stationDetailsCardView(Provider<StationUtilsDelegate> stationUtils) {
        return (AndroidInjector.Factory<StationDetailsCardView>) view -> instance -> StationPickerInjectors.detailsView(instance, stationUtils.get());
    }

    @Provides @IntoMap @ClassKey(SelectButtonView.class)
    static AndroidInjector.Factory<?> selectButtonView() {
        // The select button, search bar and error view need no dependencies, so a method reference
        // to StationPickerInjectors serves as the injector.
        return (AndroidInjector.Factory<SelectButtonView>) view -> StationPickerInjectors::selectButtonView;
    }

    @Provides @IntoMap @ClassKey(StationSearchBarView.class)
    static AndroidInjector.Factory<?> stationSearchBarView() {
        return (AndroidInjector.Factory<StationSearchBarView>) view -> StationPickerInjectors::searchBarView;
    }

    @Provides @IntoMap @ClassKey(StationSearchView.class)
    static AndroidInjector.Factory<?> stationSearchView(Provider<LocationManager2> location) {
        // The search view is given the location manager resolved at its injection.
        return (AndroidInjector.Factory<StationSearchView>) view -> instance -> StationPickerInjectors.searchView(instance, location.get());
    }

    @Provides @IntoMap @ClassKey(StationSearchErrorView.class)
    static AndroidInjector.Factory<?> stationSearchErrorView() {
        return (AndroidInjector.Factory<StationSearchErrorView>) view -> StationPickerInjectors::errorView;
    }
}
