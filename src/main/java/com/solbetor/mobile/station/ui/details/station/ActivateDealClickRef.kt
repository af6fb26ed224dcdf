/*
 * Wraps the station details view model as a no-argument callback that forwards each invocation to
 * onActivateDealClick.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsViewModel
import unnamed.UnitCallback

internal class ActivateDealClickRef (
    private val viewModel: StationDetailsViewModel
) : UnitCallback {
    override operator fun invoke() {
        viewModel.onActivateDealClick()
    }
}
