package com.solbetor.mobile.savings.components.addressform

import com.solbetor.mobile.common.entities.Territory
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.ui.components.FieldValidator

/**
 * the address form as its presenter drives it: the fields and their rules, the state picker, and what the
 * address's delivery check found (deliverable, perhaps as another address; undeliverable, again; the apartment or suite
 * wrong or missing) or the address the member chose in the check's modal.
 */
interface AddressFormViewDelegate {
    fun setStreetText(street: String)
    fun setSecondaryStreetText(secondaryStreet: String)
    fun setCityText(city: String)
    fun setStateText(state: String)
    fun setZipText(zip: String)
    fun setEmailText(email: String)
    fun setStreetValidator(validator: FieldValidator)
    fun setCityValidator(validator: FieldValidator)
    fun setStateValidator(validator: FieldValidator)
    fun setZipValidator(validator: FieldValidator)
    fun setEmailValidator(validator: FieldValidator)
    fun clearForm()
    fun clearErrors()
    fun setTerritory(territory: Territory)
    fun showStatePicker()
    fun focusSecondaryStreet()
    fun showDeliverableAddress(providedAddress: PaymentApi.Address, checkedAddress: PaymentApi.Address?)
    fun showUndeliverable(providedAddress: PaymentApi.Address)
    fun showUndeliverableRepeated(providedAddress: PaymentApi.Address)
    fun showSecondaryInvalid(providedAddress: PaymentApi.Address)
    fun showSecondaryMissing(providedAddress: PaymentApi.Address)
    fun onAddressSelected(address: PaymentApi.Address)
}
