/*
 * Holds optional personal, license, vehicle and address values as nullable strings, each
 * defaulting to null; the JsonClass annotation asks Moshi code generation for its JSON adapter.
 */
package com.mirefen.partnersdk.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrefillProperties(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val birthDate: String? = null,
    val licenseNumber: String? = null,
    val licenseState: String? = null,
    val vehicleVin: String? = null,
    val addressStreet1: String? = null,
    val addressStreet2: String? = null,
    val addressCity: String? = null,
    val addressState: String? = null,
    val addressZip: String? = null
)
