/*
 * Presenter for a station filter screen: it mirrors the query service's filter group into a view
 * model, shows a live count of matching stations, and reports the chosen filters to analytics.
 * Registering with the lifecycle in init leads to onCreate, which fills the view model once,
 * subscribes to filter-group changes, binds the stations button and shows the price section. After
 * initialize, viewModel.filterGroup and queryService.filterGroup refer to the same object, so
 * edits through either one are seen by both. Reset and pulse actions set a trigger LiveData to
 * true and then false, so its observers get a one-shot signal.
 */
package com.solbetor.mobile.station.ui.filtersv2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.FiltersAmenitiesEnabledEvent
import com.solbetor.mobile.analytics.events.FiltersBrandsEnabledEvent
import com.solbetor.mobile.analytics.events.FiltersButtonClickedEvent
import com.solbetor.mobile.analytics.events.FiltersResetDialogOpenedEvent
import com.solbetor.mobile.analytics.events.FiltersResetEvent
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.RatingUtils
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class FiltersPresenter(
    private val view: FiltersView,
    private val queryService: StationListQueryServiceDelegate,
    private val networkUtils: NetworkUtils,
    private val dataManager: DataManagerDelegate,
    private val analytics: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val lifecycleOwner: LifecycleOwner,
    private val stationUtils: StationUtilsDelegate,
    private val filteringUtils: FilteringUtilsDelegate,
    private val locationManager: LocationManager2,
    private val mappingsManager: MappingsManager,
    private val crashUtils: CrashReporter,
    liveDataManager: LiveDataManager,
    private val walletUtils: WalletUtilsDelegate,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    /**
     * Resolved lazily, so the view model is first fetched when onCreate or a user action touches
     * it, not during construction.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(FiltersViewModel::class.java) as FiltersViewModel }

    /**
     * Runs on each emission of the filter group's change LiveData and recomputes the result count
     * from the station collection as it currently stands.
     */
    private val filterGroupObserver = Observer<FilterGroup> {
        //update result count
        val stations = queryService.stationCollection?.stations ?: listOf()
        // A missing station collection becomes an empty list, so the count shown is 0.
        val filteredStations =
            stationUtils.filterStations(stations, locationManager.location)
        val filteredOutStationSummaries = ArrayList<Station>()
        filteringUtils.filterAndSort(
            filteredStations,
            filteredOutStationSummaries,
            queryService.filterGroup,
            queryService.stationCollection
        )
        // The size is read after filterAndSort, so it reflects whatever that call leaves in
        // filteredStations; the filtered-out list is not used after the call.
        view.setStationCount(filteredStations.size)
    }

    init {
        // Adding the observer here means onCreate is delivered even if the owner is already
        // created, because lifecycle observers are brought up to the owner's current state when
        // added.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Recomputed on every read: keeps features that are amenities, are not in the excluded ids,
     * are neither id 6 nor id 19, and are allowed for the current country.
     */
    private val amenityFeatures : List<WsFeature>
        get() {
            val amenityFeatures = mutableListOf<WsFeature>()
            val features = mappingsManager.features
            val country = country
            for (id in features.keys()) {
                val feature = features.get(id)
                if (feature != null && !filteringUtils.excludedFeatureIds.contains(
                        feature.id
                    ) && feature.isAmenity && feature.id != 6 && feature.id != 19 && filteringUtils.isFeatureAllowed(feature, country)) {
                    amenityFeatures.add(feature)
                }
            }
            // An empty result logs an exception and asks the view to restart, but the empty list
            // is still returned to the caller.
            if (CollectionUtils.isEmpty(amenityFeatures)) {
                crashUtils.logException(NullPointerException("Amenities list is null or empty - Restarting App"))
                view.restartApp()
            }
            return amenityFeatures
        }

    /**
     * Taken from the first loaded station's info; with no stations it falls back to the network
     * default country.
     */
    private val country: String
        get() {
            val stations = queryService.stationCollection?.stations
                return if (CollectionUtils.isEmpty(stations))
                    networkUtils.getDefaultCountry()
                else
                    stations!![0].getInfo()!!.getCountry()
        }

    /**
     * Returns null after logging and requesting a restart when the lookup is null or holds no
     * values.
     */
    private val fuelGroups: IdLookupCache<WsFuelGroup>?
        get() {
            val fuelGroups = dataManager.fuelGroupLookup
            if (CollectionUtils.isEmpty(fuelGroups?.values())) {
                crashUtils.logException(NullPointerException("Fuel Groups are null or empty - Restarting App"))
                view.restartApp()
                return null
            }
            return fuelGroups
        }

    /**
     * Keys each amenity by its sortOrder rather than its id, so a feature with id 12 and sortOrder
     * 3 is stored under 3.
     */
    private fun buildFeatureList(): IdLookupCache<WsFeature> {
        val featureCache = IdLookupCache<WsFeature>()
        for (feature in this.amenityFeatures) {
            featureCache.put(feature.sortOrder, feature)
        }
        return featureCache
    }

    private fun showPriceFilters() {
        view.onCashPriceSectionUpdate(
            viewModel.filterGroup.isCashPriceFilterEnabled,
            viewModel.filterGroup.isPwGBFilterEnabled
        )
    }

    /**
     * Copies the current selections from the query service into the view model; the dynamic filter
     * goes into a new LinkedHashMap, which keeps the selection order in a separate map.
     */
    private fun loadFilterGroup() {
        val fg = queryService.filterGroup
        viewModel.sortType = fg.getSelectedSortType()
        viewModel.fuelType = fg.getSelectedFuelType()
        viewModel.ratingType = fg.getSelectedRatingType()
        viewModel.brands = fg.getSelectedBrands().toList()
        viewModel.amenities = fg.getSelectedAmenities()
        viewModel.dynamicFilter = LinkedHashMap(fg.dynamicFilter.getSelections())
    }

    /**
     * isInitialized is set first so later onCreate calls skip this block; loadFilterGroup runs
     * last, after the shared filter group is assigned.
     */
    private fun initialize() {
        viewModel.isInitialized = true
        viewModel.searchMode.value = queryService.search?.mode
        viewModel.filterGroup = queryService.filterGroup
        viewModel.filterGroup.setSelectedSortType(viewModel.filterGroup.getSelectedSortType())
        viewModel.country = country
        viewModel.fuelGroups = fuelGroups
        viewModel.amenityFeatures = buildFeatureList()
        loadFilterGroup()
    }

    /**
     * Sends "None" when no brand is selected, otherwise the comma-joined ids, e.g. brands 4 and 9
     * give "4,9".
     */
    private fun trackBrandsEnabled(){
        val selectedBrands = viewModel.filterGroup.getSelectedBrands()
        val brandIds = if (CollectionUtils.isEmpty(selectedBrands)) "None" else
            CollectionUtils.join(selectedBrands, ",")
        analytics.track(
            FiltersBrandsEnabledEvent(
                analyticsSource,
                "Button",
                brandIds
            )
        )
    }

    /**
     * Names are matched by id against the current amenity list; a selected id with no match is
     * reported as "Unknown", so ids [5, 40] with only 5 known give "5,40" and "<name of
     * 5>,Unknown".
     */
    private fun trackAmenitiesEnabled()  {
        val enabledAmenityIds: List<Int> = viewModel.filterGroup.getSelectedAmenities().toList()
        val amenityIds = if (CollectionUtils.isEmpty(enabledAmenityIds)) "None" else
            CollectionUtils.join(enabledAmenityIds, ",")
        var amenityName = "None"
        if (!CollectionUtils.isEmpty(enabledAmenityIds)) {
            val amenityFeatures = amenityFeatures
            val amenityNames = ArrayList<String>()
            for (id in enabledAmenityIds) {
                var feature: WsFeature? = null
                for (f in amenityFeatures) {
                    if (f.id == id) {
                        feature = f
                        break
                    }
                }
                amenityNames.add((feature?.name ?: "Unknown"))
            }
            amenityName = CollectionUtils.join(amenityNames, ",")
        }
        analytics.track(
            FiltersAmenitiesEnabledEvent(analyticsSource, "Button", amenityIds, amenityName)
        )
    }

    /**
     * Brands whose lookup gives no name are dropped, so if none resolve the brand string becomes
     * empty, and its flag below is still true because it differs from "None".
     */
    private fun trackButtonClicked() {
        var brand = "None"
        val brandIds = viewModel.filterGroup.getSelectedBrands()
        if (!CollectionUtils.isEmpty(brandIds)) {
            val brandNames = ArrayList<String>()
            for (id in brandIds) {
                val gasBrand = stationUtils.getBrandById(id)
                val gasBrandName = gasBrand?.gasBrandName
                if (gasBrandName != null) {
                    brandNames.add(gasBrandName)
                }
            }
            brand = CollectionUtils.join(brandNames, ",")
        }
        var amenity = "None"
        val amenityIds = viewModel.filterGroup.getSelectedAmenities()
        if (!CollectionUtils.isEmpty(amenityIds)) {
            val features = amenityFeatures
            val amenityNames = ArrayList<String>()
            for (id in amenityIds) {
                var feature: WsFeature? = null
                for (f in features) {
                    if (f.id == id) {
                        feature = f
                        break
                    }
                }
                amenityNames.add((feature?.name ?: "Unknown"))
            }
            amenity = CollectionUtils.join(amenityNames, ",")
        }
        // A rating whose name matches that of rating type 0 is reported as "None", which also sets
        // the rating flag to false.
        var rating = RatingUtils.ratingName(viewModel.filterGroup.getSelectedRatingType())
        if (rating == RatingUtils.ratingName(0)) {
            rating = "None"
        }
        analytics.track(
            FiltersButtonClickedEvent(
                analyticsSource,
                "Button",
                rating,
                brand,
                amenity,
                rating != "None",
                brand != "None",
                amenity != "None"
            )
        )
    }

    /**
     * The isInitialized check keeps a view model that survived recreation from being overwritten.
     * Observing with lifecycleOwner ties the subscription to that owner's lifecycle.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (!viewModel.isInitialized) {
            initialize()
        }
        viewModel.filterGroup.onChangedLiveData.observe(this.lifecycleOwner, filterGroupObserver)
        view.bindStationsButton()
        showPriceFilters()
    }

    /**
     * LiveData setValue dispatches synchronously to active observers, so they see true before the
     * selections are reloaded and false after.
     */
    fun onResetFilters() {
        analytics.track(FiltersResetEvent(analyticsSource, "Button"))
        viewModel.resetTrigger.value = true
        loadFilterGroup()
        viewModel.resetTrigger.value = false
    }

    fun onResetDialogOpened() {
        analytics.track(FiltersResetDialogOpenedEvent(analyticsSource, "Menu"))
        // Turns off the filtered-out stations display before the reset dialog is shown.
        viewModel.filterGroup.shouldShowFilteredOutStations = false
        view.showDialog()
    }

    /**
     * Cash price filtering is always turned off; the PwGB filter is turned on only when the wallet
     * feature reports it is enabled. The view is then updated from the resulting flags.
     */
    fun resetPriceFilters() {
        val filterGroup = queryService.filterGroup
        if (walletUtils.isPwGBEnabled()) {
            filterGroup.setCashPriceFilterEnabled(false)
            filterGroup.setPwGBFilterEnabled(true)
        } else {
            filterGroup.setCashPriceFilterEnabled(false)
            filterGroup.setPwGBFilterEnabled(false)
        }
        view.onCashPriceSectionUpdate(filterGroup.isCashPriceFilterEnabled, filterGroup.isPwGBFilterEnabled)
    }

    /**
     * Sets true then false at once, so observers get a single pulse and the stored value ends as
     * false.
     */
    fun pulseRefresh() {
        viewModel.pulseTrigger.value = true
        viewModel.pulseTrigger.value = false
    }

    fun setCashPriceFilter(state: Boolean) {
        viewModel.filterGroup.setCashPriceFilterEnabled(state)
    }

    fun setPwGbFilter(state: Boolean) {
        viewModel.filterGroup.setPwGBFilterEnabled(state)
    }

    /**
     * All three analytics events read the current selections before the screen is closed.
     */
    fun onApplyFilters() {
        trackBrandsEnabled()
        trackAmenitiesEnabled()
        trackButtonClicked()
        viewModel.filterGroup.shouldShowFilteredOutStations = false
        view.finish()
    }

}
