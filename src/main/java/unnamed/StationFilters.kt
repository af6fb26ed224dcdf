/*
 * Keeps a station list's filter choices in two ways. The saved filters read and write through
 * DataManagerDelegate on every call, under a fixed name, so two instances built with the same name
 * see the same state. The temporary filters and DynamicFilter hold their state in their own fields
 * and lose it with the instance. Each change to a set of ids replaces the whole set, whether the
 * set is saved or held in memory.
 */
package unnamed

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.Category
import com.solbetor.mobile.common.entities.responses.v2.Filter

// The station list's filters that FilterGroup holds: the saved ones keep their state in the DataManagerDelegate
// under their own name; the temporary ones (a search's own choices) and the dynamic ones live in memory.

/** A saved set of ids. */
open class SavedIdsFilter(private val dataManagerDelegate: DataManagerDelegate, private val name: String) {
    protected fun ids(): Set<Int> = dataManagerDelegate.getFilterIds(name)

    /**
     * Reads the saved set, then writes the set with the id added. If the id is already there, the
     * same set is written back. remove and clear also write a whole new set.
     */
    protected fun add(id: Int) = dataManagerDelegate.setFilterIds(name, ids() + id)

    protected fun remove(id: Int) = dataManagerDelegate.setFilterIds(name, ids() - id)

    protected fun clear() = dataManagerDelegate.setFilterIds(name, emptySet())

    /**
     * A null argument counts as an empty set. For example, with nothing saved (an empty set),
     * isEqual(null) is true and isEqual(setOf(3)) is false.
     */
    fun isEqual(other: Set<Int>?) = ids() == (other ?: emptySet<Int>())
}

class AmenityFilter(dataManagerDelegate: DataManagerDelegate) : SavedIdsFilter(dataManagerDelegate, "amenities") {
    fun addAmenity(id: Int) = add(id)
    fun removeAmenity(id: Int) = remove(id)
    fun removeAllAmenities() = clear()
    fun isAmenityFiltered(id: Int) = id in ids()
    fun getAmenityIds() = ids()
}

class BrandFilter(dataManagerDelegate: DataManagerDelegate) : SavedIdsFilter(dataManagerDelegate, "brands") {
    fun addBrand(id: Int) = add(id)
    fun removeBrand(id: Int) = remove(id)
    fun removeAllBrands() = clear()
    fun isBrandFiltered(id: Int) = id in ids()
    fun getBrandIds() = ids()
}

/** A saved number with a default. */
open class SavedValueFilter(private val dataManagerDelegate: DataManagerDelegate, private val name: String, private val default: Int) {
    /**
     * The default given to this class is passed to the delegate's lookup on every read.
     */
    protected fun value() = dataManagerDelegate.getFilterValue(name, default)

    protected fun store(value: Int) = dataManagerDelegate.setFilterValue(name, value)

    /**
     * The default is written as a value; the saved entry is not removed.
     */
    fun resetToDefault() = store(default)
}

/** 0: any rating. */
class RatingTypeFilter(dataManagerDelegate: DataManagerDelegate) : SavedValueFilter(dataManagerDelegate, "rating_type", 0) {
    fun getRatingType() = value()
    fun setSelectedFuelType(ratingType: Int) = store(ratingType)
}

/** Fuel group 1 (regular) until one is chosen. */
class FuelTypeFilter(dataManagerDelegate: DataManagerDelegate) : SavedValueFilter(dataManagerDelegate, "fuel_type", 1) {
    fun getSelectedFuelType() = value()
    /**
     * Only fuelType is stored under "fuel_type"; fuelName is not kept anywhere.
     */
    fun setSelectedFuelType(fuelType: Int, fuelName: String) = store(fuelType)
}

class SortTypeFilter(dataManagerDelegate: DataManagerDelegate) :
    SavedValueFilter(dataManagerDelegate, "sort_type", com.solbetor.mobile.common.entities.FilterGroup.PRICE_SORT_TYPE) {
    fun getSortType() = value()
    fun setSortType(sortType: Int) = store(sortType)
}

/** A saved switch, off until turned on. */
open class SavedSwitchFilter(dataManagerDelegate: DataManagerDelegate, name: String) : SavedValueFilter(dataManagerDelegate, name, 0) {
    /**
     * Only a stored 1 reads as on. For example, a stored 2 reads as off, just like 0.
     */
    fun isEnabled() = value() == 1
    fun setEnabled(enabled: Boolean) = store(if (enabled) 1 else 0)
}

class SmartSortFilter(dataManagerDelegate: DataManagerDelegate) : SavedSwitchFilter(dataManagerDelegate, "smart_sort")

class TopTierEnabledFilter(dataManagerDelegate: DataManagerDelegate) : SavedSwitchFilter(dataManagerDelegate, "top_tier")

class PwGBFilter(dataManagerDelegate: DataManagerDelegate) : SavedSwitchFilter(dataManagerDelegate, "pay_with_app")

class CashPriceFilter(dataManagerDelegate: DataManagerDelegate) : SavedSwitchFilter(dataManagerDelegate, "cash_price")

class TemporaryAmenityFilter {
    private var ids = setOf<Int>()
    /**
     * Each change assigns a new set, so a set returned earlier by getAmenityIds keeps its old
     * contents.
     */
    fun addAmenity(id: Int) { ids = ids + id }
    fun removeAmenity(id: Int) { ids = ids - id }
    fun removeAllAmenities() { ids = emptySet() }
    fun isAmenityFiltered(id: Int) = id in ids
    fun getAmenityIds() = ids
    fun setAmenityIds(ids: Set<Int>) { this.ids = ids }
    /**
     * A null argument adds nothing. Otherwise the ids are merged with the current ones, and
     * duplicates collapse, so {1, 2} plus {2, 5} gives {1, 2, 5}.
     */
    fun addFilters(ids: Set<Int>?) { this.ids = this.ids + ids.orEmpty() }
}

class TemporaryBrandFilter {
    private var ids = setOf<Int>()
    fun addBrand(id: Int) { ids = ids + id }
    fun removeBrand(id: Int) { ids = ids - id }
    fun removeAllBrands() { ids = emptySet() }
    fun isBrandFiltered(id: Int) = id in ids
    fun getBrandIds() = ids
    fun setBrandIds(ids: Set<Int>) { this.ids = ids }
    fun addFilters(ids: Set<Int>?) { this.ids = this.ids + ids.orEmpty() }
}

class TemporaryFuelTypeFilter {
    /**
     * Starts and resets to 1, the same default that FuelTypeFilter uses for its saved value.
     */
    private var fuelType = 1
    fun getFuelType() = fuelType
    fun setFuelTypeItem(fuelType: Int) { this.fuelType = fuelType }
    fun reset() { fuelType = 1 }
}

class TemporarySortTypeFilter {
    /**
     * Starts and resets to PRICE_SORT_TYPE, the same default as SortTypeFilter.
     */
    private var sortType = com.solbetor.mobile.common.entities.FilterGroup.PRICE_SORT_TYPE
    fun getSortType() = sortType
    fun setSortType(sortType: Int) { this.sortType = sortType }
    fun reset() { sortType = com.solbetor.mobile.common.entities.FilterGroup.PRICE_SORT_TYPE }
}

class TemporarySmartSortFilter {
    private var enabled = false
    fun isEnabled() = enabled
    fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    fun reset() { enabled = false }
}

/** The server's filter categories chosen: item id -> filter type. Equal when the same items are chosen. */
data class DynamicFilter(private val selected: MutableMap<String, String> = linkedMapOf()) {
    fun addDynamicFilter(id: String, filterType: String) { selected[id] = filterType }
    fun removeDynamicFilter(id: String) { selected.remove(id) }
    fun reset() = selected.clear()
    fun getSelections(): Map<String, String> = selected
    /**
     * Never returns null, because the in check always yields a Boolean.
     */
    fun isDynamicFiltered(id: String): Boolean? = id in selected
    /**
     * For example, with selections {"a"->"x", "b"->"y", "c"->"x"}, the filter type "x" gives {"a",
     * "c"}.
     */
    fun getSelectedFiltersByType(filterType: String) = selected.filterValues { it == filterType }.keys.toSet()
    /**
     * Map keys are unique, so the result is either {itemId} when that item is chosen or an empty
     * set.
     */
    fun getSelectedFiltersById(itemId: String) = selected.keys.filter { it == itemId }.toSet()
    /**
     * Each filter whose itemId is chosen counts once, so a repeated filter in the list counts
     * twice.
     */
    fun getSelectedFiltersByCategoryCount(filters: List<Filter>) = filters.count { it.itemId in selected }

    /** A deep link's categories: chosen with no filter type of their own. */
    fun addDeeplinkCategories(ids: Set<String>) = ids.forEach { selected.putIfAbsent(it, "") }

    /** The ribbon's categories: the filters of each are chosen. */
    fun addTemporaryDynamicFilters(categories: Set<Category>?) =
        categories.orEmpty().forEach { category -> category.filters.orEmpty().forEach { selected[it.itemId] = it.filterType } }
}
