/*
 * Invoking this callback calls the view model's onUploadReceiptToggleClick; it adds no state or
 * logic of its own.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsViewModel
import unnamed.UnitCallback

internal class UploadReceiptToggleClickRef (
    private val viewModel: StationDetailsViewModel
) : UnitCallback {
    override operator fun invoke() {
        viewModel.onUploadReceiptToggleClick()
    }
}
