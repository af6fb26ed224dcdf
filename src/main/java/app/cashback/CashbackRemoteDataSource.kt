package app.cashback

import app.cashback2.CashbackBalanceDetails
import app.cashback2.CashoutCashbackResult
import failure.Failure
import outcome.Outcome

/** The shopper's cash back on the platform (`DefaultCashbackRemoteDataSource`): the balance and a cash-out to an email. */
interface CashbackRemoteDataSource {
    suspend fun getCashbackBalanceDetails(customerId: String): Outcome<CashbackBalanceDetails, Failure>
    suspend fun cashoutCashbackBalance(customerId: String, amount: String): Outcome<CashoutCashbackResult, Failure>
}
