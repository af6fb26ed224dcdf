package com.solbetor.mobile.station.ui.details.station.emergency

import com.solbetor.mobile.common.entities.PriceSourceStamp
import org.threeten.bp.OffsetDateTime

/** What the emergency card's presenter draws: the card itself, and each row's state and last report (gas, power, diesel). */
interface EmergencySectionDelegate {
    fun hideLayoutUpdate()
    fun refreshLayout()
    fun destroy()

    fun showFuelWarningState()
    fun showFuelUnavailableState()
    fun setFuelPlaceholderText()
    fun updateFuelStatus(memberId: String, time: OffsetDateTime, priceSourceStamp: PriceSourceStamp)

    fun showPowerWarningState()
    fun showPowerOkState()
    fun showPowerPlaceholderText()
    fun updatePowerStatus(memberId: String, time: OffsetDateTime, priceSourceStamp: PriceSourceStamp)

    fun showFuelGoodState()
    fun showFuelUnknownState()
    fun hideFuelStatusViews()
    fun setDieselPlaceholderText()
    fun updateDieselStatus(memberId: String, time: OffsetDateTime, priceSourceStamp: PriceSourceStamp)
}
