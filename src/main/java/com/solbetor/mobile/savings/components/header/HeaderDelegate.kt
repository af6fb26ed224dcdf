package com.solbetor.mobile.savings.components.header

/** The savings header: the member's GasBack. */
interface HeaderDelegate {
    fun showAvailableGasBack(availableGasBack: String)
    fun showPendingGasBack(pendingGasBack: String)
    fun hidePendingGasBack()
}
