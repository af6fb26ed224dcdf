/*
 * No-argument callback that calls the view model's onUploadReceiptClick each time it is invoked,
 * holding only that reference.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.station.ui.details.viewmodels.StationDetailsViewModel
import unnamed.UnitCallback

internal class UploadReceiptClickRef (
    private val viewModel: StationDetailsViewModel
) : UnitCallback {
    override operator fun invoke() {
        viewModel.onUploadReceiptClick()
    }
}
