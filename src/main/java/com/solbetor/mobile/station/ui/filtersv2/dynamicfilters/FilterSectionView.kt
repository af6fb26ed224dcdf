package com.solbetor.mobile.station.ui.filtersv2.dynamicfilters

import com.solbetor.mobile.common.entities.responses.v2.Category
import unnamed.AnalyticsSource

/** The dynamic filters' section: one category view per ribbon category. */
interface FilterSectionView {
    fun addCategory(category: Category)
}

interface DynamicFiltersView : FilterSectionView {
    fun getAnalyticsSource(): AnalyticsSource
}
