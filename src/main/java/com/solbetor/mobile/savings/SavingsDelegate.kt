package com.solbetor.mobile.savings

import com.solbetor.mobile.common.entities.SavingsOffer

/** The savings tab as its presenter drives it. */
interface SavingsDelegate {
    fun onAccountStatusChanged()
    fun openCloOffer(offer: SavingsOffer)
    fun openGasBackOffer(offer: SavingsOffer)
    fun openAvailableGasBack()
    fun openSettings()
}
