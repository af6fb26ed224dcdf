/*
 * Tracks station filter selections and announces changes through a LiveData. Persistent filters
 * are built from the data manager delegate, and a parallel set of temporary filters for amenities,
 * brands, fuel type, sort type and smart sort holds overriding choices. The isTemp flag picks
 * which set the shared setters write to and the getters read from. addDeeplinkCategories and the
 * setTemporary and single-item addTemporary methods turn it on, and only resetTemporaryFilters
 * turns it off. Rating, top tier, PwGB and cash price have only a persistent form, and one dynamic
 * filter object serves both modes.
 */
package com.solbetor.mobile.common.entities

import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.Category
import com.solbetor.mobile.common.entities.responses.v2.Filter
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.utils.IdLookupCache
import unnamed.AmenityFilter
import unnamed.BrandFilter
import unnamed.CashPriceFilter
import unnamed.DynamicFilter
import unnamed.FuelTypeFilter
import unnamed.PwGBFilter
import unnamed.RatingTypeFilter
import unnamed.SmartSortFilter
import unnamed.SortTypeFilter
import unnamed.TemporaryAmenityFilter
import unnamed.TemporaryBrandFilter
import unnamed.TemporaryFuelTypeFilter
import unnamed.TemporarySmartSortFilter
import unnamed.TemporarySortTypeFilter
import unnamed.TopTierEnabledFilter

class FilterGroup(var dataManagerDelegate: DataManagerDelegate) {
    private var amenityFilter = AmenityFilter(dataManagerDelegate)
    private var brandFilter = BrandFilter(dataManagerDelegate)
    private var ratingTypeFilter = RatingTypeFilter(dataManagerDelegate)
    private var fuelTypeFilter = FuelTypeFilter(dataManagerDelegate)
    private var smartSortFilter = SmartSortFilter(dataManagerDelegate)
    private var sortTypeFilter = SortTypeFilter(dataManagerDelegate)
    private var topTierEnabledFilter = TopTierEnabledFilter(dataManagerDelegate)
    private var pwGBFilter = PwGBFilter(dataManagerDelegate)
    private var cashPriceFilter = CashPriceFilter(dataManagerDelegate)
    /**
     * Shared by both modes; it is compared by equality in equalsFilterGroupInMemory and cleared by
     * resetDynamicFilters and resetTemporaryFilters.
     */
    var dynamicFilter = DynamicFilter()

    /**
     * Returns true in every case; no filter state is consulted.
     */
    val isFilterStationByFuelEnabled: Boolean
        get() {
            return true
        }
    var shouldShowFilteredOutStations = false

    val isPwGBFilterEnabled: Boolean
        get() = pwGBFilter.isEnabled()

    val isTopTierFilterEnabled: Boolean
        get() = topTierEnabledFilter.isEnabled()

    val isCashPriceFilterEnabled: Boolean
        get() = cashPriceFilter.isEnabled()

    /**
     * Reads the temporary smart sort while in temporary mode and the persistent one otherwise.
     */
    val isSmartSortEnabled: Boolean
        get() = if (isTemp) temporarySmartSortFilter.isEnabled() else smartSortFilter.isEnabled()

    // Temporary Filters
    var isTemp: Boolean = false
        /**
         * Only this class changes the flag, so callers enter temporary mode through the temporary
         * mutators and leave it through resetTemporaryFilters or reset.
         */
        private set
    private var temporaryBrandFilter = TemporaryBrandFilter()
    private var temporaryAmenityFilter = TemporaryAmenityFilter()
    private var temporaryFuelTypeFilter = TemporaryFuelTypeFilter()
    private var temporarySortTypeFilter = TemporarySortTypeFilter()
    private var temporarySmartSortFilter = TemporarySmartSortFilter()

    /**
     * Observers receive this same FilterGroup instance on each change; setValue must be called on
     * the main thread.
     */
    val onChangedLiveData = MutableLiveData<FilterGroup>()

    enum class FilterType {
        AMENITY, BRAND, RATING
    }

    /**
     * Checks the persistent filters and dynamicFilter against a saved snapshot and returns false
     * at the first field that differs; temporary filters and isTemp are not compared.
     */
    fun equalsFilterGroupInMemory(filterGroupInMemory: FilterGroupInMemory): Boolean {
        if (!amenityFilter.isEqual(filterGroupInMemory.amenities)) {
            return false
        }
        if (!brandFilter.isEqual(filterGroupInMemory.selectedBrands)) {
            return false
        }
        if (fuelTypeFilter.getSelectedFuelType() != filterGroupInMemory.fuelType) {
            return false
        }
        if (smartSortFilter.isEnabled() != filterGroupInMemory.smartSort) {
            return false
        }
        if (sortTypeFilter.getSortType() != filterGroupInMemory.sortype) {
            return false
        }
        if (topTierEnabledFilter.isEnabled() != filterGroupInMemory.topTier) {
            return false
        }
        if (pwGBFilter.isEnabled() != filterGroupInMemory.pwGB) {
            return false
        }
        if (dynamicFilter != filterGroupInMemory.dynamicFilter) {
            return false
        }
        return ratingTypeFilter.getRatingType() == filterGroupInMemory.selectedRatingType
    }

    /**
     * In temporary mode the id goes to the temporary filter and addTemporaryAmenity sends the
     * notification, so each branch notifies once.
     */
    fun addAmenity(amenityId: Int) {
        if (isTemp) {
            addTemporaryAmenity(amenityId)
        } else {
            amenityFilter.addAmenity(amenityId)
            onChangedLiveData.setValue(this)
        }
    }

    fun addBrand(brandId: Int) {
        if (isTemp) {
            addTemporaryBrand(brandId)
        } else {
            brandFilter.addBrand(brandId)
            onChangedLiveData.setValue(this)
        }
    }

    /**
     * Turns on temporary mode as well as adding the categories, so later amenity, brand, fuel and
     * sort calls go to the temporary filters until resetTemporaryFilters runs.
     */
    fun addDeeplinkCategories(ids: Set<String>) {
        isTemp = true
        dynamicFilter.addDeeplinkCategories(ids)
        onChangedLiveData.setValue(this)
    }

    /**
     * Leaves isTemp unchanged; the dynamic filter is the same object in both modes.
     */
    fun addDynamicFilter(id: String, filterType: String) {
        dynamicFilter.addDynamicFilter(id, filterType)
        onChangedLiveData.setValue(this)
    }

    fun addTemporaryAmenity(amenityId: Int) {
        isTemp = true
        temporaryAmenityFilter.addAmenity(amenityId)
        onChangedLiveData.setValue(this)
    }

    /**
     * Adds the feature ids without turning on temporary mode, unlike addTemporaryAmenity. With
     * shouldNotifyOnUpdate false, observers see nothing until a later call notifies.
     */
    fun addTemporaryAmenityFilters(amenities: List<WsFeature>?, shouldNotifyOnUpdate: Boolean = true) {
        temporaryAmenityFilter.addFilters(amenities?.map { it.id }?.toSet())
        if (shouldNotifyOnUpdate) {
            onChangedLiveData.setValue(this)
        }
    }

    fun addTemporaryBrand(brandId: Int) {
        isTemp = true
        temporaryBrandFilter.addBrand(brandId)
        onChangedLiveData.setValue(this)
    }

    /**
     * Adds the brands' gasBrandId values; like addTemporaryAmenityFilters it leaves isTemp
     * unchanged and can skip the notification.
     */
    fun addTemporaryBrandFilters(filterableBrandList: ArrayList<FilterableBrand>?, shouldNotifyOnUpdate: Boolean = true) {
        temporaryBrandFilter.addFilters(filterableBrandList?.map { it.gasBrandId }?.toSet())
        if (shouldNotifyOnUpdate) {
            onChangedLiveData.setValue(this)
        }
    }

    /**
     * Sends no notification and does not change isTemp.
     */
    fun addTemporaryDynamicFilters(ribbonCategories: Set<Category>) {
        dynamicFilter.addTemporaryDynamicFilters(ribbonCategories)
    }

    /**
     * Keeps the current temporary fuel type if it matches a group named in any locale; otherwise
     * picks the first group named for this country, else id 1. E.g. groups 3 (named) and 5:
     * current 5 named in any locale stays, current 7 becomes 3. Only a kept fuel type skips the
     * notify call.
     */
    fun addTemporaryFuelIds(fuelGroup: IdLookupCache<WsFuelGroup>, country: String) {
        // Keep the current temporary fuel type if it is one of the named fuel groups
        fuelGroup.values().forEach {
            // Because forEach is inline, this return leaves addTemporaryFuelIds itself, so the
            // second loop and the notification are skipped.
            if (!it.getAnyLocalName(country).isNullOrEmpty() && temporaryFuelTypeFilter.getFuelType() == it.id) {
                return
            }
        }

        // The first group in values() order with a name for this country wins.
        fuelGroup.values().forEach {
            if (!it.getLocalName(country).isNullOrEmpty()) {
                temporaryFuelTypeFilter.setFuelTypeItem(it.id)
                onChangedLiveData.setValue(this)
                return
            }
        }
        // Reached when no group has a name for this country, including an empty cache; this method
        // never sets isTemp.
        temporaryFuelTypeFilter.setFuelTypeItem(1)
        onChangedLiveData.setValue(this)
    }

    fun getSelectedDynamicFiltersByCategoryCount(filters: List<Filter>): Int {
        return dynamicFilter.getSelectedFiltersByCategoryCount(filters)
    }

    fun getSelectedDynamicFiltersById(itemId: String): Set<String> {
        return dynamicFilter.getSelectedFiltersById(itemId)
    }

    fun getSelectedDynamicFiltersByType(filterType: String): Set<String> {
        return dynamicFilter.getSelectedFiltersByType(filterType)
    }

    /**
     * Reads only the set selected by isTemp, so persistent selections are ignored while in
     * temporary mode.
     */
    fun isAmenityFiltered(id: Int): Boolean {
        return if (isTemp) temporaryAmenityFilter.isAmenityFiltered(id) else amenityFilter.isAmenityFiltered(id)
    }

    fun isBrandFiltered(id: Int): Boolean {
        return if (isTemp) temporaryBrandFilter.isBrandFiltered(id) else brandFilter.isBrandFiltered(id)
    }

    fun isDynamicFiltered(id: String): Boolean? {
        return dynamicFilter.isDynamicFiltered(id)
    }

    /**
     * Removes from whichever set isTemp selects and notifies in both modes.
     */
    fun removeAmenity(amenityId: Int) {
        if (isTemp) {
            temporaryAmenityFilter.removeAmenity(amenityId)
            onChangedLiveData.setValue(this)
        } else {
            amenityFilter.removeAmenity(amenityId)
            onChangedLiveData.setValue(this)
        }
    }

    fun removeBrand(brandId: Int) {
        if (isTemp) {
            temporaryBrandFilter.removeBrand(brandId)
            onChangedLiveData.setValue(this)
        } else {
            brandFilter.removeBrand(brandId)
            onChangedLiveData.setValue(this)
        }
    }

    fun removeDynamicFilter(id: String) {
        dynamicFilter.removeDynamicFilter(id)
        onChangedLiveData.setValue(this)
    }

    /**
     * Clears both sets, leaves temporary mode and sends one notification after both resets, since
     * neither helper notifies.
     */
    fun reset() {
        resetFilters()
        resetTemporaryFilters()
        onChangedLiveData.setValue(this)
    }

    fun resetDynamicFilters() {
        dynamicFilter.reset()
        onChangedLiveData.setValue(this)
    }

    /**
     * Restores the persistent filters to their defaults without notifying; the dynamic filter is
     * cleared only through resetTemporaryFilters.
     */
    fun resetFilters() {
        amenityFilter.removeAllAmenities()
        brandFilter.removeAllBrands()
        fuelTypeFilter.resetToDefault()
        smartSortFilter.resetToDefault()
        ratingTypeFilter.resetToDefault()
        sortTypeFilter.resetToDefault()
        topTierEnabledFilter.resetToDefault()
        pwGBFilter.resetToDefault()
    }

    /**
     * Resets the persistent sort type and smart sort whatever isTemp is; temporary sort values
     * stay as they are.
     */
    fun resetSortTypeFilter() {
        sortTypeFilter.resetToDefault()
        smartSortFilter.resetToDefault()
        onChangedLiveData.setValue(this)
    }

    /**
     * Leaves temporary mode so getters read persistent values again, and also clears the shared
     * dynamic filter. Sends no notification.
     */
    fun resetTemporaryFilters() {
        isTemp = false
        temporarySmartSortFilter.reset()
        temporarySortTypeFilter.reset()
        temporaryFuelTypeFilter.reset()
        temporaryBrandFilter.removeAllBrands()
        temporaryAmenityFilter.removeAllAmenities()
        dynamicFilter.reset()
    }

    fun setCashPriceFilterEnabled(isCashPriceFilterEnabled: Boolean) {
        cashPriceFilter.setEnabled(isCashPriceFilterEnabled)
        onChangedLiveData.setValue(this)
    }

    fun setPwGBFilterEnabled(isPwGBFilterEnabled: Boolean) {
        pwGBFilter.setEnabled(isPwGBFilterEnabled)
        onChangedLiveData.setValue(this)
    }

    /**
     * In temporary mode only the id is kept; the name is dropped.
     */
    fun setSelectedFuelType(selectedFuelTypeId: Int, selectedFuelTypeName: String) {
        if (isTemp) {
            setTemporarySelectedFuelType(selectedFuelTypeId)
        } else {
            fuelTypeFilter.setSelectedFuelType(selectedFuelTypeId, selectedFuelTypeName)
            onChangedLiveData.setValue(this)
        }
    }

    /**
     * Rating has no temporary form, so this always writes the persistent filter, whatever isTemp
     * is.
     */
    fun setSelectedRatingType(selectedRatingType: Int) {
        ratingTypeFilter.setSelectedFuelType(selectedRatingType)
        onChangedLiveData.setValue(this)
    }

    fun setSelectedSortType(selectedSortType: Int) {
        if (isTemp) {
            setTemporarySelectedSortType(selectedSortType)
        } else {
            sortTypeFilter.setSortType(selectedSortType)
            onChangedLiveData.setValue(this)
        }
    }

    fun setSmartSortEnabled(isSmartSortEnabled: Boolean) {
        if (isTemp) {
            setTemporarySmartSortEnabled(isSmartSortEnabled)
        } else {
            smartSortFilter.setEnabled(isSmartSortEnabled)
            onChangedLiveData.setValue(this)
        }
    }

    /**
     * Replaces the temporary amenity set with ids and enters temporary mode, where
     * addTemporaryAmenity adds one id.
     */
    fun setTemporaryAmenityIds(ids: Set<Int>) {
        isTemp = true
        temporaryAmenityFilter.setAmenityIds(ids)
        onChangedLiveData.setValue(this)
    }

    fun setTemporaryBrandIds(ids: Set<Int>) {
        isTemp = true
        temporaryBrandFilter.setBrandIds(ids)
        onChangedLiveData.setValue(this)
    }

    /**
     * Setting isTemp first makes the shared getters return this value right away.
     */
    fun setTemporarySelectedFuelType(selectedFuelTypeId: Int) {
        isTemp = true
        temporaryFuelTypeFilter.setFuelTypeItem(selectedFuelTypeId)
        onChangedLiveData.setValue(this)
    }

    fun setTemporarySelectedSortType(sortType: Int) {
        isTemp = true
        temporarySortTypeFilter.setSortType(sortType)
        onChangedLiveData.setValue(this)
    }

    fun setTemporarySmartSortEnabled(isSmartSortEnabled: Boolean) {
        isTemp = true
        temporarySmartSortFilter.setEnabled(isSmartSortEnabled)
        onChangedLiveData.setValue(this)
    }

    fun setTopTierFilterEnabled(isTopTierFilterEnabled: Boolean) {
        topTierEnabledFilter.setEnabled(isTopTierFilterEnabled)
        onChangedLiveData.setValue(this)
    }

    /**
     * Returns the temporary set while isTemp is true, even if it is empty and persistent amenities
     * are selected.
     */
    fun getSelectedAmenities(): Set<Int> {
        return if (isTemp) temporaryAmenityFilter.getAmenityIds() else amenityFilter.getAmenityIds()
    }

    fun getSelectedBrands(): Set<Int> {
        return if (isTemp) temporaryBrandFilter.getBrandIds() else brandFilter.getBrandIds()
    }

    /**
     * Both modes return a plain Int; in temporary mode this is the value chosen by
     * setTemporarySelectedFuelType or addTemporaryFuelIds.
     */
    fun getSelectedFuelType(): Int {
        return if (isTemp) temporaryFuelTypeFilter.getFuelType() else fuelTypeFilter.getSelectedFuelType()
    }

    fun getSelectedRatingType(): Int {
        return ratingTypeFilter.getRatingType()
    }

    /**
     * Follows isTemp like the other getters; setSelectedSortType writes to the same filter this
     * reads.
     */
    fun getSelectedSortType(): Int {
        return if (isTemp) temporarySortTypeFilter.getSortType() else sortTypeFilter.getSortType()
    }

    companion object {
        const val DISTANCE_SORT_TYPE = 100
        const val PRICE_SORT_TYPE = 200
    }
}
