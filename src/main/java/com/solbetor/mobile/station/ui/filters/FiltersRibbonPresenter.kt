/*
 * Drives the filter ribbon above a station list and keeps the view, the shared filter group and
 * analytics in step. Search results arrive on the main thread and rebuild the brand map in the
 * view model. They also push temporary brand, amenity and dynamic filters into the filter group,
 * then redraw chips, labels and badge buttons. The open panel is held in viewModel.ribbonGroup,
 * and opening another panel first runs resetGroup so the panel being left can send its pending
 * analytics. Bus messages from the ribbon's own widgets come back to this presenter's onEvent
 * handlers, and reset and change signals go out through the subject from getRibbonChanges. The
 * presenter registers on the bus when built, bind() starts the search subscription and the
 * observers, and onDestroy unregisters and disposes the search subscription.
 */
package com.solbetor.mobile.station.ui.filters

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.FiltersAmenitiesEnabledEvent
import com.solbetor.mobile.analytics.events.FiltersBadgesEnabledEvent
import com.solbetor.mobile.analytics.events.FiltersBadgesOpenedEvent
import com.solbetor.mobile.analytics.events.FiltersBadgesSingleDisabledEvent
import com.solbetor.mobile.analytics.events.FiltersBadgesSingleEnabledEvent
import com.solbetor.mobile.analytics.events.FiltersBrandsEnabledEvent
import com.solbetor.mobile.analytics.events.FiltersEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.EventBusDelegate as EventBus
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.FilterableBrand
import com.solbetor.mobile.common.entities.SearchMode
import com.solbetor.mobile.common.entities.SearchQueryResult
import com.solbetor.mobile.common.entities.responses.v2.Category
import com.solbetor.mobile.common.entities.responses.v2.Filter
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import unnamed.Destroyable
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate as FilteringUtils
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.filters.cash.CashButton
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsDelegate
import unnamed.CashPriceToggledEvent
import unnamed.DynamicFilterAddedEvent
import unnamed.DynamicFilterRemovedEvent
import unnamed.FuelTypeResetEvent
import unnamed.FuelTypeSelectedMessage
import java.util.HashSet
import dagger.Lazy
import unnamed.ModeSelectedEvent
import unnamed.PwgbToggledEvent
import unnamed.SchedulerProvider
import unnamed.toAnalyticsFilters
import unnamed.SearchModeEvent
import unnamed.TemporaryBrandsEvent
import unnamed.ViewModelDelegate

/**
 * Every dependency arrives as a dagger Lazy and is read through a by-lazy property, so none is
 * created until first used. The exception is the stationListQueryServiceDelegate, which the
 * filterGroup initializer reads during construction.
 */
class FiltersRibbonPresenter(
        _delegate: Lazy<FiltersRibbonContract>,
        _dataManagerDelegate: Lazy<DataManagerDelegate>,
        _eventBusDelegate: Lazy<EventBus>,
        _mappingsManagerDelegate: Lazy<MappingsManager>,
        viewModelDelegate: Lazy<ViewModelDelegate>,
        _analyticsDelegate: Lazy<AnalyticsDelegate>,
        _networkUtilsDelegate: Lazy<NetworkUtils>,
        _locationManagerDelegate: Lazy<LocationManager2>,
        _stationListQueryServiceDelegate: Lazy<StationListQueryServiceDelegate>,
        _filteringUtils: Lazy<FilteringUtils>,
        _crashUtilsDelegate: Lazy<CrashReporter>,
        _lifecycleOwner: Lazy<LifecycleOwner>,
        _stationUtilsDelegate: Lazy<StationUtilsDelegate>,
        _liveDataManager: Lazy<LiveDataManager>

) : Destroyable {
    private val viewDelegate by lazy { _delegate.get() }
    private val mappingsManager by lazy { _mappingsManagerDelegate.get() }
    private val filteringUtils by lazy { _filteringUtils.get() }
    private val dataManager by lazy { _dataManagerDelegate.get() }
    private val eventBus by lazy { _eventBusDelegate.get() }
    private val analytics by lazy { _analyticsDelegate.get() }
    private val networkUtils by lazy { _networkUtilsDelegate.get() }
    private val locationManager by lazy { _locationManagerDelegate.get() }
    private val stationListQueryServiceDelegate by lazy { _stationListQueryServiceDelegate.get() }
    private val crashUtils by lazy { _crashUtilsDelegate.get() }
    private val lifecycleOwner by lazy { _lifecycleOwner.get() }
    private val stationUtils by lazy { _stationUtilsDelegate.get() }
    /**
     * Cached copy of the service's filter group that most methods read and write. The
     * SearchInProgressEvent handler replaces it, so any work done between a service swap and that
     * event still touches the old group.
     */
    private var filterGroup = stationListQueryServiceDelegate.filterGroup
    /**
     * The cast assumes the view-model delegate hands back a FiltersRibbonViewModel for this class
     * key. The view model holds the brand map, the open ribbon group and the dirty flags that
     * resetGroup checks.
     */
    private val viewModel by lazy { viewModelDelegate.get().getViewModel(FiltersRibbonViewModel::class.java) as FiltersRibbonViewModel }
    private val liveDataManager by lazy { _liveDataManager.get() }
    /**
     * Kept so that a repeated subscribeToSearch, and onDestroy, can dispose the current
     * subscription before anything else happens.
     */
    private var searchDisposable: DisposableObserver<SearchQueryResult>? = null
    /**
     * Kept so observeCashPriceToggle can remove its previous observer. refreshFilters calls it on
     * every refresh, and without the removal one more observer would be added each time.
     */
    private var cashPriceObserver: Observer<Boolean?>? = null
    /**
     * A PublishSubject replays nothing, so a subscriber only sees reset and change signals emitted
     * after it subscribes.
     */
    private val ribbonEvents = PublishSubject.create<FiltersRibbonEvent>()
    /**
     * The FilterGroup argument is ignored, and refreshFilters rereads the cached filterGroup field
     * instead.
     */
    private val onFilterGroupChanged: (FilterGroup) -> Unit = { refreshFilters() }

    /**
     * Badge toggles in the view are not handled here directly. They are posted on the bus and come
     * back through the DynamicFilterAddedEvent and DynamicFilterRemovedEvent handlers, which works
     * because this presenter registers itself in init.
     */
    val dynamicFilterListener = object : SelectableCircleView.DynamicFilterListener {
        override fun onDynamicFilterRemoved(filter: Filter) {
            eventBus.post(DynamicFilterRemovedEvent(filter))
        }

        override fun onDynamicFilterAdded(filter: Filter) {
            eventBus.post(DynamicFilterAddedEvent(filter))
        }
    }

    init {
        // Registering in the initializer means the ThreadMode.MAIN handlers can run before bind().
        // The matching unregister happens only in onDestroy.
        eventBus.register(this)
    }

    private fun subscribeToSearch() {
        searchDisposable?.dispose()
        searchDisposable = object : DisposableObserver<SearchQueryResult>() {
            override fun onNext(value: SearchQueryResult) {
                // The map is cleared on every emission, even one without a station collection, and
                // in that case nothing is rebuilt or redrawn.
                viewModel.brandMap.clear()

                value.wsStationCollection?.let {
                    // Stations are filtered against the last known location and stored before
                    // brands are collected, so only the filtered stations add brands.
                    val stations = stationUtils.filterStations(it.stations, locationManager.lastLocation).apply { stationUtils.storeStations(this) }
                    updateFilterableBrands(WsStation.fromStationList(stations))
                    // This must run after updateFilterableBrands, because it reads the
                    // filterableBrandList that call has just rebuilt. The false flag is passed
                    // straight through to the filter group.
                    addBrandFilters(viewModel.filterableBrandList, false)
                    addAmenityFilters(getAvailableAmenities(), false)
                    // refreshDynamicCategories ends with resetRibbon, so each search result closes
                    // any open panel before the chips are redrawn.
                    refreshDynamicCategories()
                    refreshFilters()
                }
            }

            // After an error or completion the observer disposes itself, and no further results
            // reach the ribbon until subscribeToSearch runs again.
            override fun onError(ignore: Throwable) {
                dispose()
            }

            override fun onComplete() {
                dispose()
            }
        }.apply {
            // Results are moved onto the main thread because the handler touches the view and the
            // view model.
            stationListQueryServiceDelegate.searchResults.observeOn(SchedulerProvider.mainThread()).subscribe(this)
        }
    }

    private fun observeFilterGroup() {
        // Each call adds a new Observer tied to the lifecycle owner. Only bind() calls it, so
        // calling bind() twice would make each change refresh twice.
        stationListQueryServiceDelegate.filterGroup.onChangedLiveData.observe(lifecycleOwner, Observer(onFilterGroupChanged))
    }

    /**
     * Builds one FilterableBrand per map key from each station's brandings, or from the station's
     * own brand id when it has none. The first station seen for a key supplies the name.
     */
    private fun updateFilterableBrands(filterableStations: List<WsStation>) {
        filterableStations.forEach { station ->
            val brandings = station.brandings
            if (!CollectionUtils.isEmpty(brandings)) {
                brandings?.forEach { branding ->
                    val brandId = branding.brandId
                    val gasBrand = stationUtils.getBrand(brandId)
                    val gasBrandVersion = gasBrand?.gasBrandVersion ?: 0
                    // Brand ids of zero or below all share the key Integer.MAX_VALUE. For example,
                    // brandings with ids 0 and -3 produce one entry, and that entry is named after
                    // the first such station.
                    val mapId = if (brandId > 0) brandId else Integer.MAX_VALUE
                    if (!viewModel.brandMap.containsKey(mapId)) {
                        // The key may be MAX_VALUE, but the entry keeps the raw brandId, and that
                        // raw id is what the reordering below compares against.
                        viewModel.brandMap[mapId] = FilterableBrand(brandId, gasBrandVersion, station.info.name, station.info.isEnterprise, stationUtils)
                    }
                }
            } else {
                val mapId = if (station.info.gasBrandId > 0) station.info.gasBrandId else Integer.MAX_VALUE
                if (!viewModel.brandMap.containsKey(mapId)) {
                    viewModel.brandMap[mapId] = FilterableBrand(station.info.gasBrandId, station.info.gasBrandVersion, station.info.name, station.info.isEnterprise, stationUtils)
                }
            }
        }

        // Move selected brands to the top
        val ideas = viewModel.brandMap.values
        // A fresh ArrayList copy of the map's values in the map's iteration order, so the
        // reordering below leaves brandMap untouched.
        viewModel.filterableBrandList = ideas.toCollection(ArrayList())

        // Each selected brand is moved to index 0 in turn, so the last one processed ends up
        // first. For example, with selected {5, 9} and list [A(9), B(3), C(5)], moving 5 gives [C,
        // A, B] and moving 9 gives [A, C, B].
        filterGroup.getSelectedBrands().forEach { brandId ->
            val brandsSize = viewModel.filterableBrandList.size
            for (x in 0 until brandsSize) {
                if (viewModel.filterableBrandList[x].gasBrandId == brandId) {
                    // The loop breaks right after moving the item, so the shifted indices are
                    // never read again.
                    viewModel.filterableBrandList.add(0, viewModel.filterableBrandList.removeAt(x))
                    break
                }
            }
        }
    }

    private fun addBrandFilters(filterableBrands: ArrayList<FilterableBrand>, shouldNotifyOnUpdate: Boolean) {
        filterGroup.addTemporaryBrandFilters(filterableBrands, shouldNotifyOnUpdate)
    }

    private fun addAmenityFilters(unsortedAmenitiesList: List<WsFeature>, shouldNotifyOnUpdate: Boolean) {
        filterGroup.addTemporaryAmenityFilters(unsortedAmenitiesList, shouldNotifyOnUpdate)
    }

    private fun addDynamicFilters(categories: Set<Category>?) {
        filterGroup.addTemporaryDynamicFilters(categories.orEmpty())
    }

    /**
     * When there is no lookup the method returns without touching the filter group.
     */
    private fun addFuelIds(fuelGroups: IdLookupCache<WsFuelGroup>?, country: String) {
        filterGroup.addTemporaryFuelIds(fuelGroups ?: return, country)
    }

    private fun sendBrandsEnabled() {
        val selectedBrands = filterGroup.getSelectedBrands()
        // Selected brand ids are comma-joined, so {3, 7} gives "3,7". An empty selection is
        // reported as "None".
        val join = if (CollectionUtils.isEmpty(selectedBrands)) "None" else CollectionUtils.join(selectedBrands, ",")

        analytics.track(
                FiltersBrandsEnabledEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        join
                )
        )
    }

    private fun sendBadgeSingleEnabled(badgeId: Int) {
        // The badge title is found by matching the ad id in listAds, and its spaces become commas.
        // If there is no collection, no matching ad or no title, "None" is used.
        val name = stationListQueryServiceDelegate.stationCollection?.listAds?.find { it.id == badgeId }?.title?.replace(" ", ",") ?: "None"

        analytics.track(
                FiltersBadgesSingleEnabledEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        badgeId,
                        name
                )
        )
    }

    private fun sendBadgesOpened(badgeCategory: String) {
        analytics.track(
                FiltersBadgesOpenedEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        badgeCategory
                )
        )
    }

    private fun sendBadgeSingleDisabled(badgeId: Int) {
        val name = stationListQueryServiceDelegate.stationCollection?.listAds?.find { it.id == badgeId }?.title?.replace(" ", ",") ?: "None"

        analytics.track(
                FiltersBadgesSingleDisabledEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        badgeId,
                        name
                )
        )
    }

    /**
     * Reports the selected badge ads once their panel is left. Nothing is tracked when there is no
     * station collection.
     */
    private fun sendBadgesEnabled() {
        val badgesList = ArrayList<String?>()
        val selectedBadges = ArrayList<String>()
        val dynamicFilters = filterGroup.getSelectedDynamicFiltersByType("badgeAd")
        val allBadges = ArrayList<String>()
        if (stationListQueryServiceDelegate.stationCollection != null) {
            stationListQueryServiceDelegate.stationCollection?.listAds?.forEach { ad ->
                if (dynamicFilters.contains(ad.id.toString())) {
                    badgesList.add(ad.title)
                }
                allBadges.add(ad.id.toString())
            }
            dynamicFilters?.forEach {
                if (allBadges.contains(it)) {
                    selectedBadges.add(it)
                }
            }
            val selectedBadgesStringIds = if (CollectionUtils.isEmpty(selectedBadges)) "None" else CollectionUtils.join(selectedBadges, ",")
            // Replace spaces in badge names with commas
            val replacedBadgesList = badgesList.map { it?.replace(" ", ",") }
            // Join badge names with commas
            val selectedBadgesStringTitles = if (CollectionUtils.isEmpty(badgesList)) "None" else CollectionUtils.join(replacedBadgesList, ",")

            analytics.track(
                    FiltersBadgesEnabledEvent(
                            viewDelegate.analyticsSource,
                            "Button",
                            selectedBadgesStringIds,
                            selectedBadgesStringTitles
                    )
            )
        }
    }

    /**
     * Maps each selected amenity id to a name by scanning the sorted amenities. An id with no
     * available amenity still appears in the ids string but adds no name.
     */
    private fun sendAmenitiesEnabled() {
        val amenitiesList = ArrayList<String?>()
        val selectedAmenities = filterGroup.getSelectedAmenities()
        // getSortedAmenities calls getAvailableAmenities, so an empty amenity list here also logs
        // and triggers the restart intent.
        val sortedAmenities = getSortedAmenities()
        selectedAmenities.forEach {
            sortedAmenities.values()?.firstOrNull { feature -> feature.id == it }?.let { amenity ->
                amenitiesList.add(amenity.name)
            }
        }

        val selectedAmenitiesStringIds = if (CollectionUtils.isEmpty(selectedAmenities)) "None" else CollectionUtils.join(selectedAmenities, ",")
        val selectedAmenitiesStringNames = if (CollectionUtils.isEmpty(amenitiesList)) "None" else CollectionUtils.join(amenitiesList, ",")
        analytics.track(
                FiltersAmenitiesEnabledEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        selectedAmenitiesStringIds,
                        selectedAmenitiesStringNames
                )
        )
    }

    private fun observeCashPriceToggle() {
        cashPriceObserver?.let { liveDataManager.cashPriceLiveData().removeObserver(it) }
        // A null value is ignored. When dataManager.isPwgbOnly is true the view is always set to
        // PWGB_ONLY, whatever the toggle holds. Otherwise true shows the cash price and false
        // hides it.
        liveDataManager.cashPriceLiveData().observe(lifecycleOwner, Observer { isCashPriceEnabled: Boolean? ->
            if (isCashPriceEnabled != null) {
                if (dataManager.isPwgbOnly) {
                    viewDelegate.setCashPriceType(CashButton.CashPriceType.PWGB_ONLY)
                } else {
                    if (isCashPriceEnabled) {
                        viewDelegate.setCashPriceType(CashButton.CashPriceType.SHOW_CASH_PRICE)
                    } else {
                        viewDelegate.setCashPriceType(CashButton.CashPriceType.HIDE_CASH_PRICE)
                    }
                }
            }
        }.also { cashPriceObserver = it })
    }

    /**
     * Returns the data manager's lookup only when it is non-null and has values. Otherwise it logs
     * a NullPointerException, asks the view to close and reopen, and returns null, and it does
     * this on every call, including each label update.
     */
    private fun fuelGroups(): IdLookupCache<WsFuelGroup>? {
        if (dataManager.fuelGroupLookup != null && !CollectionUtils.isEmpty(dataManager.fuelGroupLookup?.values())) {
            return dataManager.fuelGroupLookup
        }
        crashUtils.logException(NullPointerException("Fuel Groups are null or empty - Restarting App"))
        viewDelegate.closeAndOpenIntent()
        return null
    }

    private fun country(): String? {
        // Uses the country of the first station in the current collection, then falls back to the
        // network's country. The result can still be null.
        return stationListQueryServiceDelegate.stationCollection?.stations?.getOrNull(0)?.info?.country ?: networkUtils.getCountry()
    }

    /**
     * Chooses the fuel label in this order: the selected fuel group's getAnyLocalName, if not
     * blank; then the first group with a non-blank getLocalName for the country; then "Regular".
     * "Regular" is also used when the country or the fuel groups are missing.
     */
    private fun fuelTypeName(): String {
        val fuelGroups = fuelGroups()
        val country = country()

        country?.let { ct ->
            fuelGroups?.let { flg ->
                addFuelIds(flg, ct)
                val fuelTypeId = filterGroup.getSelectedFuelType()
                val fuelLabel: String? = flg.values()?.firstOrNull { fuel -> fuel.id == fuelTypeId }?.getAnyLocalName(ct)
                fuelLabel?.let { fl ->
                    if (!fl.isBlank()) {
                        return fl
                    }
                }

                // When no fuel group has a non-blank local name for this country, the default
                // label below is used.
                val defaultFuelName = flg.values()?.firstOrNull{ fuelGroup -> fuelGroup.getLocalName(ct).isNotBlank()}?.getLocalName(ct) ?: ""
                if (defaultFuelName.isNotBlank()) {
                    return defaultFuelName
                }
            }
        }

        return "Regular"
    }

    /**
     * Keeps each feature from the mapping lookup that is an amenity, is not in the excluded ids,
     * is not id 6 or 19, and is allowed for the current country.
     */
    private fun getAvailableAmenities(): List<WsFeature> {
        val amenities = ArrayList<WsFeature>()
        val featureCache = mappingsManager.getFeatureLookup()
        val country = country()
        featureCache.keys().forEach { featureId ->
            featureCache[featureId]?.let {
                if (!filteringUtils.excludedFeatureIds.contains(it.id) && it.isAmenity && it.id != 6 && it.id != 19 && filteringUtils.isFeatureAllowed(it, country)) {
                    amenities.add(it)
                }
            }
        }

        // An empty result is logged and triggers the restart intent, yet the empty list is still
        // returned to the caller.
        if (CollectionUtils.isEmpty(amenities)) {
            crashUtils.logException(NullPointerException("Amenities list is null or empty - Restarting App"))
            viewDelegate.closeAndOpenIntent()
        }
        return amenities
    }

    /**
     * The cache is keyed by sortOrder rather than by id, so callers find an amenity by scanning
     * values() for a matching id.
     */
    private fun getSortedAmenities(): IdLookupCache<WsFeature> {
        val availableAmenities = getAvailableAmenities()
        val sortedAmenityMap = IdLookupCache<WsFeature>()
        for (wsFeature in availableAmenities) {
            val orderKey = wsFeature.sortOrder
            sortedAmenityMap.put(orderKey, wsFeature)
        }

        return sortedAmenityMap
    }

    private fun showCashPriceFilters() {
        // This flushes analytics for the panel being left, but only if the group stored in the
        // view model still names that panel when this runs.
        resetGroup(viewModel.ribbonGroup)
        viewModel.ribbonGroup = RibbonGroup.CASH_PRICE
        viewDelegate.showCashPriceRibbon(false, stationListQueryServiceDelegate.filterGroup.isCashPriceFilterEnabled, stationListQueryServiceDelegate.filterGroup.isPwGBFilterEnabled)
    }

    private fun showBadgeCategory(badgeCategory: String) {
        resetGroup(viewModel.ribbonGroup)
        val collection = stationListQueryServiceDelegate.stationCollection
        // Without a ribbon in the collection the group is still flushed, but the ribbon group is
        // left unchanged and nothing is shown.
        collection?.wsRibbon?.let {
            viewDelegate.resetScroll()
            viewModel.ribbonGroup = RibbonGroup.DYNAMIC
            // category is a property of the DYNAMIC enum constant itself, so this value is shared
            // by every reader until it is set again.
            viewModel.ribbonGroup.category = badgeCategory
            // A newly opened badge panel starts clean, so leaving it sends
            // FiltersBadgesEnabledEvent only if a badge was added or removed in the meantime.
            viewModel.setDynamicDirty(false)

            it.categories.firstOrNull { cat -> cat.name == badgeCategory }?.let { cat ->
                val dynamicFilters = cat.filters.orEmpty()
                viewDelegate.showBadgeRibbon(
                        badgeCategory,
                        dynamicFilters,
                        filterGroup,
                        false
                )
                // The opened event is tracked only when a category with this name exists in the
                // ribbon.
                sendBadgesOpened(badgeCategory)
            }
        }
    }

    private fun showFuelTypeFilters() {
        resetGroup(viewModel.ribbonGroup)
        viewModel.ribbonGroup = RibbonGroup.FUEL_TYPE
        viewDelegate.showFuelTypeRibbon(false)
    }

    private fun showSortFilters() {
        resetGroup(viewModel.ribbonGroup)
        viewModel.ribbonGroup = RibbonGroup.SORT
        viewDelegate.showSortRibbon(false)
    }

    /**
     * Redraws the chips in the order rating, amenities, brands. The flags decide whether the last
     * chip of a group gets false as its second argument. For example, with rating 4, no amenities
     * and brands {2, 5}, the rating chip and brand 2 get true and brand 5 gets false.
     */
    private fun updateFilterStates() {
        viewDelegate.clearSelectedFilters()
        val selectedBrands = filterGroup.getSelectedBrands()
        val selectedAmenities = filterGroup.getSelectedAmenities()
        val selectedRating = filterGroup.getSelectedRatingType()
        val areOnlyAmenitiesSelected = selectedBrands.isEmpty() && selectedRating == 0
        val areOnlyBrandsSelected = selectedAmenities.isEmpty() && selectedRating == 0
        val areAllButRatingUnselected = selectedAmenities.isEmpty() && selectedBrands.isEmpty()
        val areRatingsAndAmenitiesSelected = selectedRating != 0 && !selectedAmenities.isEmpty() && selectedBrands.isEmpty()
        val areRatingsAndBrandsSelected = selectedRating != 0 && selectedAmenities.isEmpty() && !selectedBrands.isEmpty()
        val areBrandsAndAmenitiesSelected = selectedRating == 0 && !selectedBrands.isEmpty() && !selectedAmenities.isEmpty()
        addRatingChip(selectedRating, areAllButRatingUnselected)
        addAmenityChips(selectedAmenities, areOnlyAmenitiesSelected, areRatingsAndAmenitiesSelected)
        addBrandChips(selectedBrands, areOnlyBrandsSelected, areRatingsAndBrandsSelected, areBrandsAndAmenitiesSelected)
        // This redraws the badge buttons too, and because it ends with resetRibbon, every
        // refreshFilters also closes the open panel.
        refreshDynamicCategories()
    }

    private fun addAmenityChips(selectedAmenities: Set<Int>, areOnlyAmenitiesSelected: Boolean, areRatingsAndAmenitiesSelected: Boolean) {
        selectedAmenities.forEachIndexed { index, amenityId ->
            getSortedAmenities().values().forEach { amenity ->
                if (amenity.id == amenityId) {
                    if (index != selectedAmenities.size - 1) {
                        viewDelegate.addSelectedFilterButton(amenity.getLocalName(country()), true, FilterGroup.FilterType.AMENITY, amenityId)
                    } else if (areOnlyAmenitiesSelected || areRatingsAndAmenitiesSelected) {
                        viewDelegate.addSelectedFilterButton(amenity.getLocalName(country()), false, FilterGroup.FilterType.AMENITY, amenityId)
                    } else {
                        viewDelegate.addSelectedFilterButton(amenity.getLocalName(country()), true, FilterGroup.FilterType.AMENITY, amenityId)
                    }
                }
            }
        }
    }

    private fun addBrandChips(selectedBrands: Set<Int>, areOnlyBrandsSelected: Boolean, areRatingsAndBrandsSelected: Boolean, areBrandsAndAmenitiesSelected: Boolean) {
        selectedBrands.forEachIndexed { index, brandId ->
            val gasBrandName = viewModel.brandMap[brandId]?.gasBrandName
            if (index != selectedBrands.size - 1) {
                viewDelegate.addSelectedFilterButton(gasBrandName, true, FilterGroup.FilterType.BRAND, brandId)
            } else if (areOnlyBrandsSelected || areRatingsAndBrandsSelected || areBrandsAndAmenitiesSelected) {
                viewDelegate.addSelectedFilterButton(gasBrandName, false, FilterGroup.FilterType.BRAND, brandId)
            } else {
                viewDelegate.addSelectedFilterButton(gasBrandName, true, FilterGroup.FilterType.BRAND, brandId)
            }
        }
    }

    private fun addRatingChip(selectedRating: Int, areAllButRatingUnselected: Boolean) {
        if (selectedRating != 0) {
            if (areAllButRatingUnselected) {
                // A selected rating of 4 produces the label "4+ Rating". A rating of 0 means none
                // is selected and adds no chip.
                viewDelegate.addSelectedFilterButton(selectedRating.toString() + "+ Rating", false, FilterGroup.FilterType.RATING, selectedRating)
            } else {
                viewDelegate.addSelectedFilterButton(selectedRating.toString() + "+ Rating", true, FilterGroup.FilterType.RATING, selectedRating)
            }
        }
    }

    private fun updateSearchMode() {
        // The search mode defaults to NEARME when there is no search or no mode. A sort type of 90
        // shows the smart label, 100 the distance label, and 200 or any other value the price
        // label.
        when (filteringUtils.getSortType(filterGroup, stationListQueryServiceDelegate.search?.mode
                        ?: SearchMode.NEARME)) {
            90 -> viewDelegate.showSmartSortLabel()
            100 -> viewDelegate.showDistanceSortLabel()
            200 -> viewDelegate.showPriceSortLabel()
            else -> viewDelegate.showPriceSortLabel()
        }
    }

    fun refreshFilters() {
        // The order matters: the fuel label is set before updateFilterStates, whose final
        // resetRibbon closes any open panel.
        updateFilterIndicator()
        updateSearchMode()
        observeCashPriceToggle()
        updateFuelTypeLabel()
        updateFilterStates()
    }

    private fun updateFuelTypeLabel() {
        viewDelegate.setLabel(fuelTypeName())
    }

    private fun updateFilterIndicator() {
        val selectedBrands = filterGroup.getSelectedBrands()
        val selectedAmenities = filterGroup.getSelectedAmenities()
        val selectedRating = filterGroup.getSelectedRatingType()

        // Only brands, amenities and a non-zero rating light the filter icon. Dynamic badges, fuel
        // type and cash price do not.
        if (selectedBrands.isEmpty() && selectedAmenities.isEmpty() && selectedRating == 0) {
            viewDelegate.setFilterIconInactive()
        } else {
            viewDelegate.setFilterIconActive()
        }
    }

    /**
     * Only AMENITIES, BRANDS and DYNAMIC have dirty flags. The flag is cleared before the event is
     * sent, so each period of changes is reported once.
     */
    private fun resetGroup(group: RibbonGroup) {
        when (group) {
            RibbonGroup.AMENITIES -> {
                if (viewModel.isAmenitiesDirty()) {
                    viewModel.setDirty(false)
                    sendAmenitiesEnabled()
                }
            }
            RibbonGroup.BRANDS -> {
                if (viewModel.isBrandsDirty())  {
                    viewModel.setDirty(false)
                    sendBrandsEnabled()
                }
            }
            RibbonGroup.DYNAMIC -> {
                if (viewModel.isDynamicDirty())  {
                    viewModel.setDirty(false)
                    sendBadgesEnabled()
                }
            }
            else -> {
            }
        }
    }

    fun collapseRibbon() {
        // The ribbon group becomes UNKNOWN straight away while the hide is posted. resetGroup is
        // not called here, so a dirty panel closed this way sends no summary.
        viewDelegate.postHideRibbon(300)
        viewModel.ribbonGroup = RibbonGroup.UNKNOWN
    }

    /**
     * Like the two handlers below, this sets a sort label directly without asking filteringUtils.
     * The label stays until the next updateSearchMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModeSelectedEvent) {
        ribbonEvents.onNext(RibbonResetSignal)
        viewDelegate.showPriceSortLabel()
        collapseRibbon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchModeEvent) {
        ribbonEvents.onNext(RibbonResetSignal)
        viewDelegate.showDistanceSortLabel()
        collapseRibbon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TemporaryBrandsEvent) {
        ribbonEvents.onNext(RibbonResetSignal)
        viewDelegate.showSmartSortLabel()
        collapseRibbon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FuelTypeSelectedMessage) {
        ribbonEvents.onNext(RibbonResetSignal)
        // A missing fuel name is stored as an empty string. The label is then rebuilt through
        // fuelTypeName rather than taken from the event.
        filterGroup.setSelectedFuelType(event.fuelType, event.fuelName.orEmpty())
        updateFuelTypeLabel()
        collapseRibbon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DynamicFilterAddedEvent) {
        filterGroup.addDynamicFilter(event.filter.itemId, event.filter.filterType)
        // Marking the panel dirty makes resetGroup send the combined badge summary when the panel
        // is later left.
        viewModel.setDynamicDirty(true)
        sendBadgeSingleEnabled(event.filter.itemId.toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DynamicFilterRemovedEvent) {
        filterGroup.removeDynamicFilter(event.filter.itemId)
        viewModel.setDynamicDirty(true)
        sendBadgeSingleDisabled(event.filter.itemId.toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CashPriceToggledEvent) {
        // Cash price and the other toggle are mutually exclusive. Any change to one, even a
        // disable, clears the other.
        filterGroup.setCashPriceFilterEnabled(event.enabled)
        filterGroup.setPwGBFilterEnabled(false)
        collapseRibbon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PwgbToggledEvent) {
        filterGroup.setPwGBFilterEnabled(event.enabled)
        filterGroup.setCashPriceFilterEnabled(false)
        collapseRibbon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FuelTypeResetEvent) {
        // Setting UNKNOWN first makes onFuelTypeClicked take its open branch, so the fuel panel is
        // reopened rather than toggled shut. resetGroup(UNKNOWN) does nothing.
        viewModel.ribbonGroup = RibbonGroup.UNKNOWN
        onFuelTypeClicked()
    }

    fun resetRibbon() {
        viewDelegate.hideRibbon()
        viewDelegate.resetScroll()
        // resetGroup must run before the group is set to UNKNOWN, or the panel being closed could
        // not send its pending analytics.
        resetGroup(viewModel.ribbonGroup)
        viewModel.ribbonGroup = RibbonGroup.UNKNOWN
        ribbonEvents.onNext(RibbonResetSignal)
    }

    /**
     * bind() does not draw the selected-filter chips. Those first appear when a search result
     * arrives or the filter group changes.
     */
    fun bind() {
        subscribeToSearch()
        observeFilterGroup()
        updateFilterIndicator()
        updateSearchMode()
        updateFuelTypeLabel()
        observeCashPriceToggle()
        refreshDynamicCategories()
    }

    fun onBadgeCategoryClicked(badgeCategory: String) {
        // Tapping the badge category that is already open closes the ribbon. Any other category
        // switches DYNAMIC to it, and showBadgeCategory then draws it.
        if (viewModel.ribbonGroup == RibbonGroup.DYNAMIC && viewModel.ribbonGroup.category == badgeCategory) {
            resetRibbon()
        } else {
            viewModel.ribbonGroup = RibbonGroup.DYNAMIC
            viewModel.ribbonGroup.category = badgeCategory
            refreshRibbonGroup()
            ribbonEvents.onNext(RibbonChangeSignal)
        }
    }

    fun onCashPriceClicked() {
        // The same toggle pattern is used for fuel type and sort: tapping the open panel closes
        // it, otherwise the previous panel is flushed and the new one is shown. The change signal
        // is emitted after the view is updated.
        if (viewModel.ribbonGroup == RibbonGroup.CASH_PRICE) {
            resetRibbon()
        } else {
            resetGroup(viewModel.ribbonGroup)
            viewModel.ribbonGroup = RibbonGroup.CASH_PRICE
            refreshRibbonGroup()
            ribbonEvents.onNext(RibbonChangeSignal)
        }
    }

    fun onFiltersApplied() {
        // The applied filters are tracked before the ribbon is reset, so any flushed panel events
        // are sent after FiltersEvent.
        analytics.track(FiltersEvent(viewDelegate.analyticsSource, "Button", stationListQueryServiceDelegate.search.toAnalyticsFilters()))
        resetRibbon()
        viewDelegate.requestFilterRefresh()
    }

    fun onFuelTypeClicked() {
        if (viewModel.ribbonGroup == RibbonGroup.FUEL_TYPE) {
            resetRibbon()
        } else {
            resetGroup(viewModel.ribbonGroup)
            viewModel.ribbonGroup = RibbonGroup.FUEL_TYPE
            refreshRibbonGroup()
            ribbonEvents.onNext(RibbonChangeSignal)
        }
    }

    /**
     * Brands and amenities open the same intent instead of a ribbon panel.
     */
    fun onBrandsClicked() {
        viewDelegate.launchIntent()
    }

    fun onAmenitiesClicked() {
        viewDelegate.launchIntent()
    }

    fun onSortClicked() {
        if (viewModel.ribbonGroup == RibbonGroup.SORT) {
            resetRibbon()
        } else {
            resetGroup(viewModel.ribbonGroup)
            viewModel.ribbonGroup = RibbonGroup.SORT
            refreshRibbonGroup()
            ribbonEvents.onNext(RibbonChangeSignal)
        }
    }

    fun refreshDynamicCategories() {
        // Badges are hidden first, so with no collection none are left showing, and the ribbon is
        // still reset below.
        viewDelegate.hideBadges()

        stationListQueryServiceDelegate.stationCollection?.let { collection ->
            // Without a ribbon there is nothing to refresh and the ribbon is left as it is
            val ribbon = collection.wsRibbon ?: return
            // Copying into a HashSet drops equal categories, and the badge buttons then follow the
            // set's iteration order rather than the ribbon's order.
            val categoriesSet = HashSet(ribbon.categories)
            addDynamicFilters(categoriesSet)

            categoriesSet.forEach { category ->
                val categoryNumber = filterGroup.getSelectedDynamicFiltersByCategoryCount(category.filters.orEmpty())
                viewDelegate.addBadgeButton(category.name.orEmpty(), categoryNumber)
            }
        }

        resetRibbon()
    }

    override fun onDestroy() {
        // The LiveData observers are not removed here. They were registered with the lifecycle
        // owner, so they are dropped when it is destroyed.
        eventBus.unregister(this)
        searchDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StationListQueryServiceDelegate.SearchInProgressEvent) {
        // The service's current filter group is picked up here. The ribbon is hidden without
        // resetGroup, so dirty flags stay set for the next flush.
        filterGroup = stationListQueryServiceDelegate.filterGroup
        viewDelegate.hideRibbon()
        viewModel.ribbonGroup = RibbonGroup.UNKNOWN
    }

    /**
     * UNKNOWN, AMENITIES, BRANDS and RESET draw nothing. DYNAMIC draws nothing when no category is
     * set.
     */
    fun refreshRibbonGroup() {
        when (viewModel.ribbonGroup) {
            RibbonGroup.FUEL_TYPE -> {
                showFuelTypeFilters()
            }
            RibbonGroup.DYNAMIC -> {
                viewModel.ribbonGroup.category?.let {
                    showBadgeCategory(it)
                }
            }
            RibbonGroup.SORT -> {
                showSortFilters()
            }
            RibbonGroup.CASH_PRICE -> {
                showCashPriceFilters()
            }
            else -> {
            }
        }
    }


    fun getRibbonChanges(): Subject<FiltersRibbonEvent> {
        // The subject itself is returned, so holders can emit into it as well as subscribe.
        return ribbonEvents
    }

    /**
     * The view model stores one of these to mark the open panel. Because category is a var on each
     * constant, it is shared state that lasts for the whole process.
     */
    enum class RibbonGroup {
        UNKNOWN,
        SORT,
        FUEL_TYPE,
        AMENITIES,
        BRANDS,
        RESET,
        DYNAMIC,
        CASH_PRICE;

        var category: String? = null
    }
}
