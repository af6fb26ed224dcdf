package com.solbetor.mobile.station.ui.filters

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.FilterableBrand

/** The ribbon's state across re-creation: the open group, the loaded stations' brands, the scroll offsets. */
class FiltersRibbonViewModel : ViewModel() {
    var ribbonGroup = FiltersRibbonPresenter.RibbonGroup.UNKNOWN
    val brandMap = LinkedHashMap<Int, FilterableBrand>()
    var filterableBrandList = ArrayList<FilterableBrand>()
    private var horizontalScroll = 0
    private var groupsScroll = 0
    // One group is open at a time, so one flag marks its unsent changes.
    private var dirty = false

    /** A group is open. */
    fun isExpanded() = ribbonGroup != FiltersRibbonPresenter.RibbonGroup.UNKNOWN

    fun horizontalScroll() = horizontalScroll

    fun setHorizontalScroll(scroll: Int) { horizontalScroll = scroll }

    fun setGroupsScroll(scroll: Int) { groupsScroll = scroll }

    fun setDirty(dirty: Boolean) { this.dirty = dirty }

    fun setDynamicDirty(dirty: Boolean) = setDirty(dirty)

    fun isDynamicDirty() = dirty

    fun isAmenitiesDirty() = dirty

    fun isBrandsDirty() = dirty
}
