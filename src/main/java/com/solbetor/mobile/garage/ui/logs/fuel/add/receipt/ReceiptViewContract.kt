/*
 * Each price field has a weight pair (regular, bold) and a color pair (normal, highlight), so
 * focus and failed validation can toggle them independently.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.receipt

import com.solbetor.mobile.common.entities.responses.v2.WsFeature

/** The fuel log's receipt page as its presenter drives it. */
interface ReceiptViewContract {
    fun hideKeyboard()
    fun setPricePerLiterRegular()
    fun setPricePerLiterBold()
    fun setPricePerLiterColorNormal()
    fun setPricePerLiterColorHighlight()
    fun setTotalPriceRegular()
    fun setTotalPriceBold()
    fun setTotalPriceColorNormal()
    fun setTotalPriceColorHighlight()
    /**
     * Both the feature and the country name may be null.
     */
    fun loadStationImage(feature: WsFeature?, countryName: String?)
    fun showNotesDialog(notes: String)
    fun showToastMessage()
    fun focusInputDelayed()
    fun focusInputAndShowKeyboard()
    fun clearTotalPrice()
    fun setNotes(notes: String)
}
