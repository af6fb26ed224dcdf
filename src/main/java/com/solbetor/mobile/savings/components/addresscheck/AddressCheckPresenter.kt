package com.solbetor.mobile.savings.components.addresscheck

import com.solbetor.mobile.common.entities.AddressCheckMode
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.common.webservices.apis.toTwoLines

/**
 * The address check modal: a suggested address is offered beside the one entered (CONFIRM_ADDRESS);
 * an address the check did not find, or whose apartment or suite is missing or wrong, is shown alone
 * with the choice of using it as entered or editing it (the form's secondary street focused when
 * the apartment or suite is at fault).
 */
class AddressCheckPresenter(private val view: AddressCheckView) {
    private var mode: AddressCheckMode? = null
    private var providedAddress: PaymentApi.Address? = null
    private var suggestedAddress: PaymentApi.Address? = null

    fun initialize(mode: AddressCheckMode, providedAddress: PaymentApi.Address, suggestedAddress: PaymentApi.Address?) {
        this.mode = mode
        this.providedAddress = providedAddress
        this.suggestedAddress = suggestedAddress
        when (mode) {
            AddressCheckMode.CONFIRM_ADDRESS -> {
                view.showTitleOne()
                view.hideInfoMessage()
                if (suggestedAddress != null) {
                    view.showAddressChoices(suggestedAddress.toTwoLines(), providedAddress.toTwoLines())
                } else {
                    view.showProvidedAddress(providedAddress.toTwoLines())
                }
                view.showPrimaryButtonOne()
                view.hideSecondaryButton()
            }
            AddressCheckMode.NOT_FOUND, AddressCheckMode.MISSING_SECONDARY, AddressCheckMode.WRONG_SECONDARY -> {
                val notFound = mode == AddressCheckMode.NOT_FOUND
                if (notFound) view.showTitleTwo() else view.showTitleThree()
                when (mode) {
                    AddressCheckMode.NOT_FOUND -> view.showInfoMessageOne()
                    AddressCheckMode.MISSING_SECONDARY -> view.showInfoMessageTwo()
                    else -> view.showInfoMessageThree()
                }
                view.showProvidedAddress(providedAddress.toTwoLines())
                view.showPrimaryButtonTwo()
                if (notFound) view.showSecondaryButtonTwo() else view.showSecondaryButtonOne()
            }
        }
    }

    /** Confirm takes the address chosen; otherwise the primary button goes back to edit the address. */
    fun onPrimaryClicked() {
        if (mode == AddressCheckMode.CONFIRM_ADDRESS) {
            view.onSubmitClicked()
        } else {
            view.returnFocusResult(mode != AddressCheckMode.NOT_FOUND)
            view.finish()
        }
    }

    /** The secondary button uses the address as entered. */
    fun onSecondaryClicked() {
        useProvidedAddress()
    }

    fun suggestedAddressChoiceClicked() {
        view.selectSuggestedAddress()
    }

    fun providedAddressChoiceClicked() {
        view.selectProvidedAddress()
    }

    fun useSuggestedAddress() {
        view.returnAddressResult(suggestedAddress ?: providedAddress)
        view.finish()
    }

    fun useProvidedAddress() {
        view.returnAddressResult(providedAddress)
        view.finish()
    }
}
