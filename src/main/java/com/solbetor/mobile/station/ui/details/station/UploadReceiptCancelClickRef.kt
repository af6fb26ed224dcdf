/*
 * Binds the view model to a no-argument callback so each invocation for cancelling receipt upload
 * calls onUploadReceiptCancelClick.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsViewModel
import unnamed.UnitCallback

internal class UploadReceiptCancelClickRef (
    private val viewModel: StationDetailsViewModel
) : UnitCallback {
    override operator fun invoke() {
        viewModel.onUploadReceiptCancelClick()
    }
}
