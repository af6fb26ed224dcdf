package com.solbetor.mobile.savings.components.addresscheck

import com.solbetor.mobile.common.webservices.apis.PaymentApi

/**
 * What checking an entered address found, as the address check modal's modes tell it: not found, its apartment or
 * suite wrong (invalid) or missing (unconfirmed), or another address suggested.
 */
interface AddressCheckListener {
    fun onAddressNotFound(providedAddress: PaymentApi.Address)
    fun onAddressInvalid(providedAddress: PaymentApi.Address)
    fun onAddressUnconfirmed(providedAddress: PaymentApi.Address)
    fun onAddressSuggested(providedAddress: PaymentApi.Address, suggestedAddress: PaymentApi.Address?)
    /** An address form's own outcomes: the address passed its check (or was chosen in the modal)... */
    fun onAddressChecked(address: PaymentApi.Address) {}
    /** ...or, refused again, is taken as the member gave it. */
    fun onAddressError(providedAddress: PaymentApi.Address) {}
}
