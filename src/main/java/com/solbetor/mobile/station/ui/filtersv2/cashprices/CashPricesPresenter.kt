package com.solbetor.mobile.station.ui.filtersv2.cashprices

import com.solbetor.mobile.common.di.WalletUtilsDelegate

/** Keeps one cash-price option chosen; the pay options need a pay card, else the member is offered membership. */
class CashPricesPresenter(private val view: CashPricesView, private val walletUtils: WalletUtilsDelegate) {

    /** Shows the option the filters hold: no pay filter = second, pay filter = first, or third with the cash filter. */
    fun setFilterState(cashPriceFilterEnabled: Boolean, pwGBFilterEnabled: Boolean) {
        if (!walletUtils.isPwGBEnabled()) view.hideFilterButton()
        when {
            !pwGBFilterEnabled -> view.selectSecondOption()
            cashPriceFilterEnabled -> view.selectThirdOption()
            else -> view.selectFirstOption()
        }
    }

    fun onPwGBClicked() = choose(pwGB = true, cashPriceFilter = false)

    fun onDynamicCashPricesClicked() = choose(pwGB = false, cashPriceFilter = false)

    fun onPwGBHiddenCashPricesClicked() = choose(pwGB = true, cashPriceFilter = true)

    private fun choose(pwGB: Boolean, cashPriceFilter: Boolean) {
        if (pwGB && !walletUtils.isPwGBEnabled()) {
            view.triggerUpSell()
            return
        }
        view.setPwGBFilter(pwGB)
        view.setCashPriceFilter(cashPriceFilter)
        setFilterState(cashPriceFilter, pwGB)
    }
}
