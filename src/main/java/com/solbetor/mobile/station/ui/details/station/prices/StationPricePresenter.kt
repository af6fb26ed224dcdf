package com.solbetor.mobile.station.ui.details.station.prices

import com.solbetor.mobile.common.entities.PriceSourceStamp
import java.util.Locale

/** What a price cell shows (StationPriceCellView). */
internal interface StationPriceView {
    fun setFuelType(fuelName: String?)
    fun setFinalPrice(price: String)
    fun setPrice(price: String)
    fun setPriceSourceIcon(priceSourceStamp: PriceSourceStamp)
    fun setTimeSpotted(timeSpottedMs: Long)
    fun setTimeUnknown()
    fun setDiscount(discount: String)
    fun showPricePrefix(prefix: String)
    fun hidePricePrefix()
    fun setMemberName(memberId: String?)
    fun showMemberPlaceholder()
    fun clearMemberIcon()
    fun setDiscountPill(discount: String)
    fun hideDiscountPill()
    fun hideMemberIcon()
    fun setDimmedPriceColor()
    fun resetTextColors()
    fun applyStrikethroughStyle()
    fun resetPriceStyle()
}

/**
 * A fuel's price in the type shown: US prices in dollars ("$" and cents), others in cents to a
 * tenth; no price shows "---" dimmed. Who spotted it and when; an upside discount strikes the
 * price through and shows what is left after it. A tap asks the screen to report this fuel.
 */
internal class StationPricePresenter(private val view: StationPriceView, private val listener: StationPriceCellView.PriceClickListener?) {
    private var data: StationPriceData? = null

    fun setData(data: StationPriceData) {
        this.data = data
        val product = data.fuelProduct
        view.setFuelType(product.getName(Locale.getDefault().language)?.uppercase(Locale.US))
        view.resetPriceStyle()
        val price = product.getPrice(data.priceType)?.takeIf { it.value > 0 }
        if (price == null) {
            view.hidePricePrefix()
            view.setPrice("---")
            view.setDimmedPriceColor()
            view.setTimeUnknown()
            view.hideMemberIcon()
            view.hideDiscountPill()
            return
        }
        val dollars = data.station?.info?.country.let { it == null || it == "US" }
        val discount = data.discount?.let { Regex("[0-9]+(\\.[0-9]+)?").find(it)?.value?.toDoubleOrNull() }
        view.resetTextColors()
        view.setDiscount(data.discount.orEmpty())
        if (dollars) view.showPricePrefix("$") else view.hidePricePrefix()
        view.setPrice(format(price.value, dollars))
        if (discount != null && discount > 0) {
            view.setDiscountPill(data.discount.orEmpty())
            view.applyStrikethroughStyle()
            // The discount is in cents.
            view.setFinalPrice(format(price.value - if (dollars) discount / 100 else discount, dollars))
        } else {
            view.hideDiscountPill()
        }
        if (price.timeSpottedMs > 0) view.setTimeSpotted(price.timeSpottedMs) else view.setTimeUnknown()
        if (price.memberId.isNullOrBlank()) view.showMemberPlaceholder() else view.setMemberName(price.memberId)
        price.priceSourceStamp?.let(view::setPriceSourceIcon) ?: view.clearMemberIcon()
    }

    fun onPriceCellClicked() {
        val data = data ?: return
        listener?.onStationPriceSelected(1200, data.station, data.priceType, data.fuelProduct.id)
    }

    private fun format(value: Double, dollars: Boolean) = String.format(Locale.US, if (dollars) "%.2f" else "%.1f", value)
}
