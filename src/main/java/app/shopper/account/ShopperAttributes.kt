/*
 * Holds a shopper's profile and opt-in fields. Every field is nullable, so any of them may be
 * absent. The last four default to null, so callers can leave them out.
 */
package app.shopper.account

import kotlinx.datetime.LocalDate

data class ShopperAttributes(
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
    val password: String? = null,
    val loyaltyId: String? = null,
    val loyaltyAlternateId: String? = null,
)
