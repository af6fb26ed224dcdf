/*
 * Extracts the badge from each station details state as an RxJava mapping function; non-state
 * input throws ClassCastException.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsState
import io.reactivex.rxjava3.functions.Function

class BadgeSelector<I, O> : Function<I, O?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(state: I): O? {
        return (state as StationDetailsState).badge() as O?
    }
}
