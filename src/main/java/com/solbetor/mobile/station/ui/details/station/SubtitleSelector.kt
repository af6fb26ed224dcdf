/*
 * Gives the subtitle of a station details state to RxJava; the input cast is checked, the output
 * cast unchecked.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsState
import io.reactivex.rxjava3.functions.Function

class SubtitleSelector<I, O> : Function<I, O?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(state: I): O? {
        return (state as StationDetailsState).subtitle() as O?
    }
}
