/*
 * Lets a page-selection stream through only when the position equals AmenityList.tabPosition; null
 * never passes.
 */
package com.solbetor.mobile.station.ui.edit

import com.solbetor.mobile.station.ui.edit.amenities.AmenityList
import io.reactivex.rxjava3.functions.Predicate

internal object AmenitiesTabPredicate : Predicate<Int> {
    override fun test(integer: Int?): Boolean {
        return integer == AmenityList.tabPosition
    }
}
