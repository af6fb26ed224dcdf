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
}
