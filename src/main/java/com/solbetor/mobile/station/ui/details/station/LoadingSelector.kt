/*
 * Extracts the loading value from a station details state so RxJava streams can map state to it.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsState
import io.reactivex.rxjava3.functions.Function

class LoadingSelector<I, O> : Function<I, O?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(state: I): O? {
        return (state as StationDetailsState).loading() as O?
    }
}
