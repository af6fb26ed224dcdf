/*
 * Carries the cashback balance and expiring-soon amount as display text and cents, plus their
 * entries.
 */
package app.cashback2

data class CashbackBalanceDetails(
        val cashbackDisplay: String,
        val cashbackInCents: Int,
        val expiringSoonDisplay: String,
        val expiringSoonInCents: Int,
        val expiringSoonList: List<ExpiringSoonCashback>
)
