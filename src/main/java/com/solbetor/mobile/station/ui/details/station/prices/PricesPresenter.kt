package com.solbetor.mobile.station.ui.details.station.prices

import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.entities.responses.v3.WsPrice

/** What the prices section shows (PricesSectionView). */
interface PricesView {
    fun hideSection()
    fun showSection()
    fun showInstantWinContest(instantWinContest: WsInstantWinContest)
    fun uncheckCashPricesSwitch()
    fun checkCashPricesSwitch()
    fun showFinePrint(station: WsStation?)
    fun hideFinePrint()
    fun updateSectionTitle()
    fun showPrices(data: List<StationPriceData>)
    fun showCashPricesSwitch()
}

/** One fuel's cell: the fuel, the price type shown, the station it is sold at and its upside discount, if any; [price], the
 *  price shown, tells a cell whose fuel took a new price (a report's) from one unchanged. */
data class StationPriceData(val fuelProduct: WsFuelProduct, val priceType: Int, val station: WsStation?, val discount: String? = null,
    val price: WsPrice? = fuelProduct.getPrice(priceType))

/**
 * The prices section: a cell per fuel in the price type shown (credit, or cash through the switch
 * when the station posts cash prices), the station's contest and offer fine print; the report
 * button and the switch are handed to the screen.
 */
class PricesPresenter(private val view: PricesView, private val listener: PricesSectionView.PriceReportListener) {
    private var station: WsStation? = null
    private var fuelProducts: List<WsFuelProduct> = emptyList()
    private var priceType = WsPrice.TYPE_ID_CREDIT

    /** [reportType]: the price type the screen was opened with (cash shows cash prices). */
    fun setData(station: WsStation?, fuelProducts: List<WsFuelProduct>?, contest: WsInstantWinContest?, reportType: Int) {
        this.station = station
        this.fuelProducts = fuelProducts.orEmpty()
        if (this.fuelProducts.isEmpty()) return view.hideSection()
        view.showSection()
        if (this.fuelProducts.any { product -> product.prices.orEmpty().any { it.priceTypeId == WsPrice.TYPE_ID_CASH } }) {
            view.showCashPricesSwitch()
            if (reportType == WsPrice.TYPE_ID_CASH) view.checkCashPricesSwitch() else view.uncheckCashPricesSwitch()
            priceType = if (reportType == WsPrice.TYPE_ID_CASH) WsPrice.TYPE_ID_CASH else WsPrice.TYPE_ID_CREDIT
        } else {
            priceType = WsPrice.TYPE_ID_CREDIT
        }
        contest?.let(view::showInstantWinContest)
        if (station?.offerList.isNullOrEmpty()) view.hideFinePrint() else view.showFinePrint(station)
        render()
    }

    fun onCashPricesSwitchChanged(isChecked: Boolean) {
        priceType = if (isChecked) WsPrice.TYPE_ID_CASH else WsPrice.TYPE_ID_CREDIT
        listener.onPriceStepChanged(priceType)
        render()
    }

    /** 1200: the price report's request code, whose result refreshes the prices. */
    fun onReportPriceClicked() {
        station?.let { listener.onPriceReportSubmitted(1200, it, priceType) }
    }

    private fun render() = view.showPrices(fuelProducts.map { StationPriceData(it, priceType, station) })
}
