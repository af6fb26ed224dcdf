/*
 * Declares what the entry view model reads from and writes to a screen. Every screen must
 * implement the methods without a body, while those with an empty default stay no-ops on a screen
 * that lacks that part.
 */
package com.solbetor.mobile.win.wingas.enterdraw

import androidx.annotation.StringRes
import com.solbetor.mobile.common.entities.PrizeMemberInfo

/**
 * The prize-draw entry screens (the address form and the address confirmation), as their view model drives them
 * (written from the two screens). What only one screen shows has an empty default for the other.
 */
interface ConfirmAddressView {
    /**
     * The getters return raw field text; the view model trims each value before it stores and
     * checks it.
     */
    fun getMemberId(): String
    fun getFirstName(): String
    fun getLastName(): String
    fun getAddress1(): String
    fun getAddress2(): String
    fun getCity(): String
    fun getZip(): String
    fun setFirstName(firstName: String)
    fun setLastName(lastName: String)
    fun setAddress1(address1: String)
    fun setAddress2(address2: String)
    fun setCity(city: String)
    /**
     * Receives the state's full name, as the view model's state list holds it, not its
     * abbreviation.
     */
    fun setState(state: String)
    fun setZip(zip: String)
    fun setZipHint(@StringRes hintResource: Int)
    fun setStateHint(@StringRes hintResource: Int) {}
    fun setAddress2Hint(hint: Int) {}
    /**
     * selectedPosition is -1 when the entrant's state is not in the list, since the view model
     * finds it with indexOfFirst.
     */
    fun setStateOptions(stateValuesArray: Array<CharSequence>, selectedPosition: Int) {}
    fun showStatePicker(stateValuesArray: Array<CharSequence>, stateSelected: Int) {}
    /**
     * On submit each empty field gets its error, and requestFocus is true only for the first one
     * in the order first name, last name, address, city, state, zip.
     */
    fun showFirstNameError(requestFocus: Boolean) {}
    fun showLastNameError(requestFocus: Boolean) {}
    fun showAddressError(requestFocus: Boolean) {}
    fun showCityError(requestFocus: Boolean) {}
    fun showStateError(requestFocus: Boolean) {}
    fun showZipError(requestFocus: Boolean) {}
    fun focusFirstName(shouldRequestFocus: Boolean) {}
    fun focusLastName(shouldRequestFocus: Boolean) {}
    fun focusAddress1(shouldRequestFocus: Boolean) {}
    fun focusAddress2(shouldRequestFocus: Boolean) {}
    fun focusCity(shouldRequestFocus: Boolean) {}
    fun focusZip(shouldRequestFocus: Boolean) {}
    fun showFirstRowProgress() {}
    fun showEntriesCount(numberOfEntries: Int) {}
    fun showEntryCount(numberOfEntries: Int) {}
    fun showProgress() {}
    fun dismissProgress() {}
    fun showLoading() {}
    fun showAddressForm() {}
    fun enableSubmit()
    fun disableSubmit()
    fun showErrorToast()
    fun showLoadError()
    fun showSubmitError()
    /**
     * Hands the entrant back to the host, either after a successful entry from the form or to
     * change the address from the confirmation.
     */
    fun returnPrizeMember(prizeMemberInfo: PrizeMemberInfo)
    fun startGoodLuckModal(entries: Int)
    fun cancelDraw()
    fun finishWithSuccess() {}
}
