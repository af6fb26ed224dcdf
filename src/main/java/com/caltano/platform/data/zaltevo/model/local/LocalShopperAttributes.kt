/*
 * Holds a shopper's name, birth date, contact details, address, opt-in flags, selected store and
 * loyalty identifiers as one serializable value; every field is nullable.
 */
package com.caltano.platform.data.zaltevo.model.local

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Only the last three properties have defaults, so by default kotlinx.serialization lets those
 * keys be missing from input, while every other key must be present, even if its value is null.
 */
@Serializable
data class LocalShopperAttributes(
    val givenName: String?,
    val surName: String?,
    val dob: LocalDate?,
    val phone: String?,
    val email: String?,
    val zipCode: String?,
    val street: String?,
    val city: String?,
    val state: String?,
    val optInAccount: Boolean?,
    val optInEmail: Boolean?,
    val optInPush: Boolean?,
    val selectedStore: String?,
    val optInOver21: Boolean?,
    val paypalEmail: String? = null,
    val loyaltyId: String? = null,
    val loyaltyAlternateId: String? = null
)
