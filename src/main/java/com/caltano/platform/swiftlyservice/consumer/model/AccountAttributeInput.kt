/*
 * Defines a kotlinx-serializable value holder of optional personal, address, opt-in, store and
 * credential fields, with no behavior beyond data-class equality, copy and serialization.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoded input may omit any field; dob uses LocalDate's
 * ISO-8601 form, such as 2000-01-31.
 */
@Serializable
public data class AccountAttributeInput(
    val givenName: String? = null,
    val surName: String? = null,
    val dob: LocalDate? = null,
    val phone: String? = null,
    val email: String? = null,
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipCode: String? = null,
    val optInEmail: Boolean? = null,
    val optInAccount: Boolean? = null,
    val optInOver21: Boolean? = null,
    val optInPush: Boolean? = null,
    val paypalEmail: String? = null,
    val selectedStore: String? = null,
    val password: String? = null,
    val loyaltyId: String? = null,
)
