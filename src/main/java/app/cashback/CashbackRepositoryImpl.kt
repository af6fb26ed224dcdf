/*
 * Serves cashback balance lookups and cashouts by handing each call, with its arguments unchanged,
 * to the remote data source and returning that outcome as is.
 */
package app.cashback

import app.cashback2.CashbackBalanceDetails
import app.cashback2.CashoutCashbackResult
import failure.Failure
import outcome.Outcome

class CashbackRepositoryImpl(
    private val remoteDataSource: CashbackRemoteDataSource,
) : CashbackRepository {
    override suspend fun getCashbackBalanceDetails(shopperId: String): Outcome<CashbackBalanceDetails, Failure> {
        return remoteDataSource.getCashbackBalanceDetails(shopperId)
    }

    /**
     * The shopper id and email are passed to the remote source in the same order they arrive.
     */
    override suspend fun cashoutCashbackBalance(
        shopperId: String,
        email: String
    ): Outcome<CashoutCashbackResult, Failure> {
        return remoteDataSource.cashoutCashbackBalance(shopperId, email)
    }
}
