/*
 * Lists the screen operations AddressCheckPresenter calls to set titles, messages, buttons and
 * address choices, and to return a result and close.
 */
package com.solbetor.mobile.savings.components.addresscheck

import com.solbetor.mobile.common.webservices.apis.PaymentApi

/** The address check modal's screen, as `AddressCheckPresenter` drives it. */
interface AddressCheckView {
    fun showTitleOne()
    fun showTitleTwo()
    fun showTitleThree()
    fun selectSuggestedAddress()
    fun selectProvidedAddress()
    fun onSubmitClicked()
    fun clearAddressSelection()
    fun showProvidedAddress(providedAddress: String)
    fun showAddressChoices(suggestedAddress: String, providedAddress: String)
    fun showInfoMessageOne()
    fun showInfoMessageTwo()
    fun showInfoMessageThree()
    fun hideInfoMessage()
    fun showPrimaryButtonOne()
    fun showPrimaryButtonTwo()
    fun showSecondaryButtonOne()
    fun showSecondaryButtonTwo()
    fun hideSecondaryButton()
    /**
     * The presenter passes true for a missing or wrong apartment or suite, and false for an
     * address that was not found.
     */
    fun returnFocusResult(focusSecondary: Boolean)
    fun returnAddressResult(addressInfo: PaymentApi.Address?)
    fun finish()
}
