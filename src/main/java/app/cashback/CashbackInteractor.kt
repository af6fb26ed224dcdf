/*
 * Declares the cash back calls a screen makes; each suspending call reports failure through an
 * Outcome, while the email check is synchronous.
 */
package app.cashback

import app.cashback2.CashbackBalanceDetails
import app.cashback2.CashoutCashbackResult
import failure.Failure
import outcome.Outcome

/** The signed-in shopper's cash back and its payout email (`DefaultCashbackInteractor`). */
interface CashbackInteractor {
    suspend fun updateCashbackEmail(email: String): Outcome<Unit, Failure>
    fun isValidEmail(email: String): Boolean
    suspend fun getCashbackBalanceDetails(): Outcome<CashbackBalanceDetails, Failure>
    /**
     * Success may still carry no email.
     */
    suspend fun getUserCashbackEmail(): Outcome<String?, Failure>
    suspend fun cashoutCashbackBalance(): Outcome<CashoutCashbackResult, Failure>
}
