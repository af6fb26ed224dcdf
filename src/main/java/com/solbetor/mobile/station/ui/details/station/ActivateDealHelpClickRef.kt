/*
 * Adapts the view model into a no-argument callback; each invocation calls
 * onActivateDealHelpClicked once and keeps no state.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsViewModel
import unnamed.UnitCallback

internal class ActivateDealHelpClickRef (
    private val viewModel: StationDetailsViewModel
) : UnitCallback {
    override operator fun invoke() {
        viewModel.onActivateDealHelpClicked()
    }
}
