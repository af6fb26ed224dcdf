/*
 * Carries the personal details sent for an age check as an immutable serializable value, with one
 * JSON key per property.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent, and dob is read as an ISO
 * date string.
 */
@Serializable
data class AgeVerificationAttributes(
    @SerialName("givenName")
    val givenName: String,
    @SerialName("surName")
    val surName: String,
    @SerialName("dob")
    val dob: LocalDate,
    @SerialName("phone")
    val phone: String,
    @SerialName("email")
    val email: String,
    @SerialName("street")
    val street: String,
    @SerialName("city")
    val city: String,
    @SerialName("state")
    val state: String,
    @SerialName("zipCode")
    val zipCode: String,
)
