/*
 * The contract a presenter uses to fill the brand section, select brands one at a time or as a set
 * of ids, and show or hide it.
 */
package com.solbetor.mobile.station.ui.filtersv2.brands

import com.solbetor.mobile.common.entities.Brand

/** The brand section as its presenter drives it. */
interface BrandsSectionDelegate {
    fun addBrand(brand: Brand, isSelected: Boolean)
    fun selectBrand(brand: Brand)
    fun deselectBrand(brand: Brand)
    fun setSelectedBrands(brands: Set<Int>)
    fun hide()
    fun show()
}

/**
 * Both names refer to the same interface.
 */
typealias BrandsFilterSectionView = BrandsSectionDelegate
