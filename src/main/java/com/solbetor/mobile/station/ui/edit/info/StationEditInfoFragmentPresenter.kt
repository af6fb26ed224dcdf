/*
 * Keeps a station-edit info form in step between a per-fragment view model, the activity-wide
 * station view model and a view delegate. Building the presenter registers it on the owner's
 * lifecycle. onCreate hands the delegate brand names, state and city lists and feature editors,
 * and binds delegate setters to most fragment view model fields. onStart fills each field that is
 * still null from the station. The setX methods write user input into the fragment view model,
 * which reaches the view again through those bindings, and the syncX methods reset a field from
 * the station.
 */
package com.solbetor.mobile.station.ui.edit.info

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.Territory
import com.solbetor.mobile.common.utils.AddressUtils
import com.solbetor.mobile.common.utils.LiveDataRxAdapter
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import com.solbetor.mobile.station.ui.edit.StationEditViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import unnamed.ViewModelDelegate

class StationEditInfoFragmentPresenter(
    private val lifecycleOwner: LifecycleOwner,
    private val dataManagerDelegate: DataManagerDelegate,
    private val delegate: StationEditInfoFragmentDelegate,
    private val mappingsManagerDelegate: MappingsManager,
    private val stationUtilsDelegate: StationUtilsDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val addressUtilsDelegate: AddressUtils
) : DefaultLifecycleObserver {

    /**
     * Holds every subscription made in onCreate so that onDestroy can end them all in one call.
     */
    private val disposables = CompositeDisposable()

    /**
     * Lazy, so the view model is first looked up through viewModelDelegate when a lifecycle
     * callback or setter needs it, not during construction.
     */
    private val activityViewModel by lazy {
        viewModelDelegate.getViewModel(StationEditViewModel::class.java) as StationEditViewModel
    }

    private val fragmentViewModel by lazy {
        viewModelDelegate.getViewModel(StationEditInfoFragmentViewModel::class.java) as StationEditInfoFragmentViewModel
    }

    /**
     * The selector type is ignored. The chosen value is stored under the reported index, and
     * populateFeatures reads this map by feature.id to restore a choice when it rebuilds the
     * editors.
     */
    private val selectorListener: (
        StationEditSelectorType,
        Int,
        StationEditSelectorValue
    ) -> Unit = { _, index, currentlySelectedValue ->
        fragmentViewModel.featureValues.put(index, currentlySelectedValue)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Clears the editors first, then rebuilds them only for fuel or C-store stations. For any
     * other station the fields stay empty and neither notify nor finish is sent. A feature must
     * pass every filter below, including being offered in the station's country. Each editor gets
     * the value stored for its id, or null if none has been chosen.
     */
    private fun populateFeatures() {
        delegate.clearFeatureFields()
        if (stationUtilsDelegate.isFuelStation(activityViewModel.station) ||
            stationUtilsDelegate.isCStoreStation(activityViewModel.station)
        ) {
            mappingsManagerDelegate.featuresMap.values()
                .asSequence()
                .filter { it.isEditable }
                .filter { it.smartPromptCategory == 3 }
                .filter { it.countries.contains(activityViewModel.station.info.country) }
                .filter { it.id == 26 || it.id == 31 || it.id == 27 }
                .forEach { feature ->
                    delegate.addFeatureEditor(
                        activityViewModel.station.info.country,
                        feature,
                        fragmentViewModel.featureValues[feature.id],
                        selectorListener
                    )
                }
            // Notification and setup completion happen once, after all editors have been added,
            // not once per editor.
            delegate.notifyFeaturesChanged()
            delegate.finishFeatureSetup()
        }
    }

    /**
     * Every sync method overwrites the field with the station's stored value and discards any edit
     * made in the form.
     */
    fun syncAddress() {
        fragmentViewModel.address.value = activityViewModel.station.info.address
    }

    fun setZip(zip: String) {
        fragmentViewModel.zip.value = zip
    }

    fun syncZip() {
        fragmentViewModel.zip.value = activityViewModel.station.info.zip
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // A null brand list becomes empty, null entries are dropped, and distinct keeps the first
        // of each repeated name in order, so ["A","B","A"] becomes ["A","B"]. The comparison is
        // case-sensitive, whereas the brand setters match names ignoring case.
        dataManagerDelegate.brands
            .orEmpty()
            .asSequence()
            .filterNotNull()
            .map(Brand::gasBrandName)
            .distinct()
            .toList()
            .apply(delegate::setFuelBrandNames)

        // Each field is turned into an Observable tied to lifecycleOwner. Null brand names reach
        // the delegate as an empty string.
        LiveDataRxAdapter.toObservable(fragmentViewModel.fuelBrandName, lifecycleOwner)
            .subscribe { delegate.setFuelBrandName(it.orEmpty()) }
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.cstoreBrandName, lifecycleOwner)
            .subscribe { delegate.setCstoreBrandName(it.orEmpty()) }
            .addTo(disposables)

        // These fields reach the delegate unchanged, null included.
        LiveDataRxAdapter.toObservable(fragmentViewModel.name, lifecycleOwner)
            .subscribe(delegate::setName)
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.address, lifecycleOwner)
            .subscribe(delegate::setStreetName)
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.crossStreet, lifecycleOwner)
            .subscribe(delegate::setCrossStreetAddress)
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.city, lifecycleOwner)
            .subscribe { delegate.setCity(it) }
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.state, lifecycleOwner)
            .subscribe(delegate::setState)
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.zip, lifecycleOwner)
            .subscribe(delegate::setZip)
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.isAtIntersection, lifecycleOwner)
            .subscribe {
                // The intersection flag only switches the related view on or off.
                if (it) {
                    delegate.showIntersection()
                } else {
                    delegate.hideIntersection()
                }
            }
            .addTo(disposables)

        LiveDataRxAdapter.toObservable(fragmentViewModel.openStatus, lifecycleOwner)
            .subscribe {
                // Codes 0, 1 and 2 select a status view. Any other value falls back to showing the
                // station as open.
                when {
                    it == 0 -> delegate.showStatusOpen()
                    it == 1 -> delegate.showStatusClosedPermanently()
                    it == 2 -> delegate.showStatusTemporarilyClosed()
                    else -> delegate.showStatusOpen()
                }
            }
            .addTo(disposables)

        // Both lists come from the station's stored country, whereas showStateOptions prefers the
        // fragment view model's country.
        val country = activityViewModel.station.info.country
        delegate.setStates(addressUtilsDelegate.getStates(country))

        val country2 = activityViewModel.station.info.country
        delegate.setCities(addressUtilsDelegate.getCities(country2))

        // Features are built last, after every field binding is in place.
        populateFeatures()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // onStart fills only fields that are still null, so values already present, such as user
        // edits, survive a stop and start.
        if (fragmentViewModel.isAtIntersection.value == null) {
            fragmentViewModel.isAtIntersection.value =
                activityViewModel.station.info.isIntersection
        }

        if (fragmentViewModel.name.value == null) {
            syncName()
        }

        if (fragmentViewModel.address.value == null) {
            syncAddress()
        }

        if (fragmentViewModel.crossStreet.value == null) {
            syncCrossStreet()
        }

        if (fragmentViewModel.city.value == null) {
            syncCity()
        }

        if (fragmentViewModel.state.value == null) {
            syncState()
        }

        if (fragmentViewModel.zip.value == null) {
            syncZip()
        }

        if (fragmentViewModel.openStatus.value == null) {
            syncStatusValue()
        }

        // The brand name and id are reloaded together whenever either one is missing, which keeps
        // the pair consistent.
        if (fragmentViewModel.fuelBrandName.value == null || fragmentViewModel.fuelBrandId.value == null) {
            syncFuelBrand()
        }

        if (fragmentViewModel.cstoreBrandName.value == null || fragmentViewModel.cstoreBrandId.value == null) {
            syncCstoreBrand()
        }
    }

    fun setAtIntersection(atIntersection: Boolean) {
        fragmentViewModel.isAtIntersection.value = atIntersection
    }

    fun syncCstoreBrand() {
        // If brandAt returns null, both name and id become null, and the next onStart will try
        // again.
        val brandIndex = stationUtilsDelegate.cstoreBrandIndex(activityViewModel.station)
        val brand = stationUtilsDelegate.brandAt(brandIndex)
        fragmentViewModel.cstoreBrandName.value = brand?.gasBrandName
        fragmentViewModel.cstoreBrandId.value = brand?.gasBrandId
    }

    fun setCity(city: String) {
        fragmentViewModel.city.value = city
    }

    fun syncCity() {
        fragmentViewModel.city.value = activityViewModel.station.info.city
    }

    fun setCrossStreetName(crossStreetName: String) {
        fragmentViewModel.crossStreet.value = crossStreetName
    }

    fun syncCrossStreet() {
        fragmentViewModel.crossStreet.value = activityViewModel.station.info.addressCross
    }

    fun setCstoreBrandName(cstoreBrandName: String) {
        // The id comes from a case-insensitive name match. A null brand list or no match stores a
        // null id. The name check is case-sensitive: with "abc" stored, input "ABC" replaces the
        // name and takes the id of the matching brand, while a second "abc" writes nothing and
        // keeps the existing id.
        val brand = dataManagerDelegate.brands
            ?.asSequence()
            ?.find { it.gasBrandName.equals(cstoreBrandName, true) }
        val id = brand?.gasBrandId
        if (fragmentViewModel.cstoreBrandName.value != cstoreBrandName) {
            fragmentViewModel.cstoreBrandName.value = cstoreBrandName
            fragmentViewModel.cstoreBrandId.value = id
        }
    }

    /**
     * The country and state each prefer the fragment view model's value and fall back to the
     * station's. Territories are kept when their country code, converted through countryCodeOf,
     * equals the country ignoring case.
     */
    fun showStateOptions() {
        val countryCode = fragmentViewModel.country.value
            ?: activityViewModel.station.info.country
        val stateCode = fragmentViewModel.state.value
            ?: activityViewModel.station.info.state
        val states = mappingsManagerDelegate
            .territoriesList
            .filterNotNull()
            .filter {
                stationUtilsDelegate.countryCodeOf(it.countryCode).equals(countryCode, true)
            }
        // The current state is looked up by exact abbreviation. With [AB, BC, ON] and "QC" stored,
        // indexOf gives -1, which becomes 0. An empty list still passes index 0.
        val selectedIndex = states
            .map(Territory::getAbbreviation)
            .indexOf(stateCode)
            // Make sure there's a valid default set
            .takeUnless { it == -1 }
            ?: 0
        // Picking a position sends that territory's abbreviation to the delegate only. The
        // fragment view model changes only if the view then calls setState on this presenter.
        val stateListener: (Int) -> Unit = { position ->
            val state = states
                .map(Territory::getAbbreviation)[position]
            delegate.setState(state)
        }
        delegate.setStateOptions(states, selectedIndex, stateListener)
    }

    /**
     * Works like setCstoreBrandName but for the fuel brand pair: a case-insensitive id lookup, and
     * a write only when the name differs exactly.
     */
    fun setFuelBrandName(fuelBrandName: String) {
        val brand = dataManagerDelegate.brands
            ?.asSequence()
            ?.find { it.gasBrandName.equals(fuelBrandName, true) }
        val id = brand?.gasBrandId
        if (fragmentViewModel.fuelBrandName.value != fuelBrandName) {
            fragmentViewModel.fuelBrandName.value = fuelBrandName
            fragmentViewModel.fuelBrandId.value = id
        }
    }

    fun syncFuelBrand() {
        val brandIndex = stationUtilsDelegate.fuelBrandIndex(activityViewModel.station)
        val brand = stationUtilsDelegate.brandAt(brandIndex)
        fragmentViewModel.fuelBrandName.value = brand?.gasBrandName
        fragmentViewModel.fuelBrandId.value = brand?.gasBrandId
    }

    fun setName(name: String) {
        fragmentViewModel.name.value = name
    }

    /**
     * Ends all bindings made in onCreate, so the delegate stops receiving updates once the owner
     * is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    fun syncName() {
        fragmentViewModel.name.value =
            activityViewModel.station.info.name
    }

    fun onEditRequested() {
        delegate.openEditor()
    }

    /**
     * Uses the same codes that the openStatus binding in onCreate maps to views: 0 open, 1 closed
     * permanently, 2 temporarily closed.
     */
    fun setStatus(status: Int) {
        fragmentViewModel.openStatus.value = status
    }

    fun syncStatusValue() {
        fragmentViewModel.openStatus.value =
            activityViewModel.station.info.status
    }

    fun setState(state: String) {
        fragmentViewModel.state.value = state
    }

    fun syncState() {
        fragmentViewModel.state.value = activityViewModel.station.info.state
    }

    /**
     * The street name is stored in the address field, whose binding sends it back to
     * delegate.setStreetName.
     */
    fun setStreetName(streetName: String) {
        fragmentViewModel.address.value = streetName
    }
}
