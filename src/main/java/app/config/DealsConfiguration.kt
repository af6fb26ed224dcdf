/*
 * Holds one flag, off by default, for showing and editing a phone number in deals.
 */
package app.config

data class DealsConfiguration(
    val showAndEditPhoneNumber: Boolean = false,
)
