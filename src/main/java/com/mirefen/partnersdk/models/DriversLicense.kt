package com.mirefen.partnersdk.models

import com.squareup.moshi.JsonClass

/**
 * The fields read from a scanned driver's licence, handed to the web quote flow as JSON through
 * DriversLicenseJsonAdapter; any of them may be missing.
 */
@JsonClass(generateAdapter = true)
data class DriversLicense(
    val firstName: String? = null,
    val lastName: String? = null,
    val licenseNumber: String? = null,
    val licenseState: String? = null,
    val addressCity: String? = null,
    val addressState: String? = null,
    val addressStreet: String? = null,
    val addressZip: String? = null,
    val birthDate: String? = null,
    val expirationDate: String? = null
)
