/*
 * Cashback and expiring-soon amounts, each in cents with an optional display string.
 */
package app.wallet.model

data class WalletCashback(
    val cashbackDisplay: String?,
    val cashbackInCents: Int,
    val expiringSoonDisplay: String?,
    val expiringSoonInCents: Int
)
