/*
 * Holds the registration fields for creating a shopper with a password as a serializable data
 * class; every field is nullable and defaults to null, so any subset may be given.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Fields still at their null default are left out of encoded output unless the Json instance sets
 * encodeDefaults.
 */
@Serializable
public data class CreateShopperWithPasswordRequestRegistration(
    public val givenName: String? = null,
    public val surName: String? = null,
    public val dob: LocalDate? = null,
    public val phone: String? = null,
    public val email: String? = null,
    public val street: String? = null,
    public val city: String? = null,
    public val state: String? = null,
    public val zipCode: String? = null,
    public val optInEmail: Boolean? = null,
    public val optInAccount: Boolean? = null,
    public val optInOver21: Boolean? = null,
    public val optInPush: Boolean? = null,
    public val paypalEmail: String? = null,
    public val selectedStore: String? = null,
    public val password: String? = null,
    public val loyaltyId: String? = null,
)
