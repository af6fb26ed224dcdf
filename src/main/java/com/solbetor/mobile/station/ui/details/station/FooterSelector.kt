/*
 * Projects a station details state onto its footer so RxJava streams can map the state to that
 * value.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsState
import io.reactivex.rxjava3.functions.Function

class FooterSelector<I, O> : Function<I, O?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(state: I): O? {
        return (state as StationDetailsState).footer() as O?
    }
}
