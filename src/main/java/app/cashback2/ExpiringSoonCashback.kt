/*
 * One expiring cashback amount, kept as text, with its calendar expiration date.
 */
package app.cashback2

import kotlinx.datetime.LocalDate

data class ExpiringSoonCashback(
        val amount: String,
        val expirationDate: LocalDate
)
