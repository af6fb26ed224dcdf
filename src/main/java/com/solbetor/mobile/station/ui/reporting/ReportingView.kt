/*
 * Groups what the reporting presenter asks of its screen: showing the station and its fuel
 * products, controlling each price row by fuel product id (and by price type for a single field),
 * dialogs that each have a show, an is-showing check and a dismiss, and the ways of leaving the
 * screen, either with a result or by opening another screen.
 */
package com.solbetor.mobile.station.ui.reporting

import android.content.DialogInterface
import com.solbetor.mobile.common.entities.UserPrice
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import unnamed.AnalyticsSource

/** The report-prices screen as its presenter drives it. */
interface ReportingView {
    val analyticsSource: AnalyticsSource

    fun showStation(station: WsStation)
    fun showFuelProducts(availableFuelProducts: List<WsFuelProduct>, activeFuelProducts: Set<Int>, orderedPriceTypeIds: List<Int>,
                         stationCountry: WsCountry, availablePriceIds: List<Int>)
    fun showLoading()
    fun showContentHidden()
    fun showProgress()
    fun hideProgress()
    fun showMessage(message: String)
    fun showErrorToast()
    fun showToast()
    fun showPriceHint()
    fun showSecondaryAction()
    fun showOutageMessage()
    fun hideOutageMessage()
    fun showLoyaltyDiscountAlert()
    fun setInactiveFuelCount(inactiveFuelCount: Int)
    fun setFuelDialogShown(shown: Boolean)
    fun showFuelDialog(dieselFuelGroupId: Int)
    fun refreshOptionalFuels()

    // the price rows
    fun confirmFuelRow(fuelProductId: Int)
    fun focusFuelRow(fuelProductId: Int)
    /**
     * Unlike focusFuelRow, this also names the price type, which reaches one price field of a fuel
     * product.
     */
    fun focusPriceRow(fuelProductId: Int, priceType: Int)
    fun resetFuelRows(fuelProductId: Int)
    fun setRowValidated(fuelProductId: Int, validated: Boolean)
    /**
     * Vararg: any number of fuel type ids, including none.
     */
    fun hideExcludedFuelRows(vararg excludedFuelTypeIds: Int)
    fun onLoyaltyPriceReentered()
    fun setSubmitEnabled(isEnabled: Boolean)
    fun updateSubmitButton()
    fun showKeyboard()
    fun hideKeyboard()
    fun postReportFieldTracking()
    fun clearPendingCallbacks()

    // dialogs
    fun showInactiveFuelDialog(inactiveFuelProducts: ArrayList<WsFuelProduct>, countryShortName: String)
    /**
     * Paired with its show and dismiss methods, so a caller can check before dismissing or showing
     * again; the concern and abandon dialogs follow the same pattern.
     */
    fun isInactiveFuelShowing(): Boolean
    fun dismissInactiveFuelDialog()
    fun showPriceConfirmDialog(userPrice: UserPrice, confirmStatus: Int)
    fun dismissPriceConfirmDialog()
    fun showPriceLowDialog(fuelProductId: Int, priceValue: Double, currentPrice: WsPrice?)
    fun isPriceLowShowing(): Boolean
    fun dismissPriceLowDialog()
    fun showLoginConcernDialog()
    fun isLoginConcernShowing(): Boolean
    fun dismissLoginConcernDialog()
    fun showDistanceConcernDialog()
    fun isDistanceConcernShowing(): Boolean
    fun dismissDistanceConcernDialog()
    fun showAbandonDialog()
    fun isAbandonDialogShowing(): Boolean
    fun dismissAbandonDialog()
    /**
     * Takes the platform's DialogInterface, so any of the dialogs above can report through this
     * one method.
     */
    fun onDialogDismissed(dialogInterface: DialogInterface)

    // leaving the screen
    fun finishWithResult(station: WsStation, result: Int, awardedPoints: Int?)
    fun finishWithStationId(stationId: Int)
    fun launchNextScreen()
    fun openStationNext(station: WsStation)
    fun openStationDetails(station: WsStation)
    fun openDiscountDetails(station: WsStation)
    fun openSignUp()
}
