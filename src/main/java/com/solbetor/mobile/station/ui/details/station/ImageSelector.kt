/*
 * RxJava mapping function yielding the image of a station details state, cast unchecked to the
 * requested output type.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsState
import io.reactivex.rxjava3.functions.Function

class ImageSelector<I, O> : Function<I, O?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(state: I): O? {
        return (state as StationDetailsState).image() as O?
    }
}
