/*
 * Holds one account's identity, contact, address, opt-in, loyalty and store values as a
 * serializable record, where only id must be supplied.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Each field but id defaults to null, so kotlinx.serialization accepts input that omits those
 * keys, and a null opt-in stays distinct from false.
 */
@Serializable
data class AccountAttributes(
    val id: String,

    val givenName: String? = null,
    val surName: String? = null,
    val dob: LocalDate? = null,

    val phone: String? = null,
    val email: String? = null,

    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipCode: String? = null,

    val optInAccount: Boolean? = null,
    val optInEmail: Boolean? = null,
    val optInOver21: Boolean? = null,
    val optInPush: Boolean? = null,

    val loyaltyId: String? = null,
    val loyaltyAlternateId: String? = null,

    val paypalEmail: String? = null,
    val selectedStore: String? = null,
)
