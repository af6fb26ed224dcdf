package com.solbetor.mobile.savings.enrollment.flow.address

/** The shipping address form's fields as the member sees them (the state by its name or code). */
data class AddressFormData(
    val line1: String = "",
    val line2: String = "",
    val city: String = "",
    val state: String = "",
    val postalCode: String = "",
    val email: String = ""
)
