package com.solbetor.mobile.savings.enrollment.flow.license

/** The licence form's fields: number, the holder's names, the issuing state and the birth date (MM/DD/YYYY). */
data class LicenseFormData(
    val licenseNumber: String,
    val firstName: String,
    val lastName: String,
    val state: String,
    val dateOfBirth: String
)
