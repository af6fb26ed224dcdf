/*
 * Lets a page-selection stream through only for position 0; null fails.
 */
package com.solbetor.mobile.station.ui.edit

import io.reactivex.rxjava3.functions.Predicate

internal object InfoTabPredicate : Predicate<Int> {
    override fun test(integer: Int?): Boolean {
        return integer == 0
    }
}
