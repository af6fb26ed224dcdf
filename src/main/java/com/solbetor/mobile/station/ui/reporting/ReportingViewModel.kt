package com.solbetor.mobile.station.ui.reporting

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.UserPrice

/** What the report-prices screen keeps across re-creation: the prices entered, the dialog showing, the checks passed. */
class ReportingViewModel : ViewModel() {
    /** One entry per fuel product and price type (UserPrice.generateMapId), in the order they were made. */
    val userPrices = LinkedHashMap<String, UserPrice>()
    val optionalFuelIds = LinkedHashSet<Int>()
    var validationDialogViewState: MutableList<UserPrice> = ArrayList()
    var dialogState: String? = null
    var pendingPrice: ReportingPresenter.PendingPrice? = null
    var fuelDialogShown = false
    var isDistanceValidated = false
    var isLoginValidated = false
    var isAutoValidated = false

    /** A price above 0 has been entered. */
    val isSubmitAllowed: Boolean
        get() = userPrices.values.any { it.value > 0 }

    fun removeOptionalFuel(fuelProductId: Int) {
        optionalFuelIds.remove(fuelProductId)
    }
}
