package com.solbetor.mobile.station.ui.edit.fuel

import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct

/** The fuel tab's order of the fuel products: by their sort order. */
class FilterSectionView : Comparator<WsFuelProduct> {
    override fun compare(a: WsFuelProduct, b: WsFuelProduct) = a.sortOrder.compareTo(b.sortOrder)
}
