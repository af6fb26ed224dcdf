/*
 * Lists the driver fields that can be prefilled; each singleton's string becomes its
 * PrefillProperty key, which RootStorage uses for lookups.
 */
package com.mirefen.partnersdk.stores

sealed class Driver(val property: String) : PrefillProperty(property) {
    object Email : Driver("driver_email")
    object TelematicsId : Driver("driver_telematics_id")
    object FirstName : Driver("driver_first_name")
    object LastName : Driver("driver_last_name")
    object Dob : Driver("driver_dob")
    object LicenseNumber : Driver("driver_license_number")
    object LicenseState : Driver("driver_license_state")
}
