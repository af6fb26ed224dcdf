/*
 * Declares the cash back balance read and cash-out for a given shopper, each returning an Outcome.
 */
package app.cashback

import app.cashback2.CashbackBalanceDetails
import app.cashback2.CashoutCashbackResult
import failure.Failure
import outcome.Outcome

/** A shopper's cash back (`CashbackRepositoryImpl`). */
interface CashbackRepository {
    suspend fun getCashbackBalanceDetails(shopperId: String): Outcome<CashbackBalanceDetails, Failure>
    /**
     * Takes an email here, where the remote source takes an amount instead.
     */
    suspend fun cashoutCashbackBalance(shopperId: String, email: String): Outcome<CashoutCashbackResult, Failure>
}
