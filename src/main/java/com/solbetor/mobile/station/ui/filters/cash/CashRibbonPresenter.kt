package com.solbetor.mobile.station.ui.filters.cash

import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import unnamed.CashPriceToggledEvent
import unnamed.PwgbToggledEvent

/**
 * The ribbon's cash-price choices, posted for the ribbon's presenter: cash or credit prices, credit only, or pay-with-the-app
 * prices (which need a pay card, else the member is offered membership), as the filter screen's cash section. The list's
 * cash-price value follows (the ribbon's cash button reads it).
 */
class CashRibbonPresenter(private val view: CashRibbonContract, private val eventBus: EventBusDelegate,
                          private val walletUtils: WalletUtilsDelegate, private val liveData: LiveDataManager) {

    fun onFilterStateChanged(isCashPriceFilterEnabled: Boolean, isPwGBFilterEnabled: Boolean) {
        if (!walletUtils.isPwGBEnabled()) view.hidePwGB()
        view.updateLabels(isCashPriceFilterEnabled, isPwGBFilterEnabled)
    }

    fun onCashOrCreditClicked() = toggleCash(true)

    fun onCreditOnlyClicked() = toggleCash(false)

    fun onPwGBClicked() {
        if (!walletUtils.isPwGBEnabled()) {
            view.showUpSell()
            return
        }
        view.updateLabels(false, true)
        eventBus.post(PwgbToggledEvent(true))
        liveData.cashPriceLiveData().value = false
    }

    private fun toggleCash(enabled: Boolean) {
        view.updateLabels(enabled, false)
        eventBus.post(CashPriceToggledEvent(enabled))
        liveData.cashPriceLiveData().value = enabled
    }
}
