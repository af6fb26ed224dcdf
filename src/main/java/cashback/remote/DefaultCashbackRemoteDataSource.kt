/*
 * Reads a customer's cashback wallet and submits cashout requests through two generated loyalty
 * API clients, scoping each call by the tenant site id from the configuration provider. Each raw
 * response is parsed into its response model inside an Outcome, then the success value is
 * converted to the app's cashback models by the private extensions below.
 */
package cashback.remote

import app.cashback2.CashbackBalanceDetails
import app.cashback2.CashoutCashbackResult
import app.cashback2.ExpiringSoonCashback
import app.config.ConfigProvider
import com.caltano.platform.feature.core.cashback.models.CashbackStatus
import com.caltano.platform.swiftlyservice.loyalty.api.CashoutRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesWalletRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.model.CashOutRequest
import com.caltano.platform.swiftlyservice.loyalty.model.CashOutResponse
import com.caltano.platform.swiftlyservice.loyalty.model.WalletDisplay
import failure.Failure
import outcome.Outcome

internal class DefaultCashbackRemoteDataSource(
    private val configurationProvider: ConfigProvider,
    private val routesWalletRoutesApi: RebatesWalletRoutesApi,
    private val cashoutRoutesApi: CashoutRoutesApi
) :
    app.cashback.CashbackRemoteDataSource {

    /**
     * The site id is read from the config on every call rather than cached, so the next request
     * picks up a tenant change.
     */
    private fun getCustomerTenantId(): String {
        return configurationProvider.getTenantConfig().siteId
    }
    override suspend fun getCashbackBalanceDetails(customerId: String): Outcome<CashbackBalanceDetails, Failure> {
        val outcome = routesWalletRoutesApi
            .rebatesWalletTenantCustomerIdGet(customerId, getCustomerTenantId())
        return outcome.parse<WalletDisplay>().map { it.toBalanceDetails() }
    }

    /**
     * The amount string goes into the request body unchanged, with no parsing or validation here.
     */
    override suspend fun cashoutCashbackBalance(customerId: String, amount: String): Outcome<app.cashback2.CashoutCashbackResult, Failure> {
        val outcome = cashoutRoutesApi
            .cashoutTenantCustomerCustomerPost(
                customerId,
                getCustomerTenantId(), cashOutRequest = CashOutRequest(amount))

        return outcome.parse<CashOutResponse>().map { it.toCashoutBalance() }
    }

    /**
     * Missing cent amounts default to 0, so a null expiringSoonInCents yields 0, while the display
     * strings pass through as they are.
     */
    private fun WalletDisplay.toBalanceDetails(): CashbackBalanceDetails {
        return CashbackBalanceDetails(
            this.cashbackDisplay,
            this.cashbackInCents ?: 0,
            this.expiringSoonDisplay,
            this.expiringSoonInCents ?: 0,
            this.expiringSoon.map {
                ExpiringSoonCashback(
                    it.cashbackAmount,
                    it.expirationDate
                )
            }
        )
    }

    private fun CashOutResponse.toCashoutBalance(): app.cashback2.CashoutCashbackResult {
        // Only an exact, case-sensitive "PENDING" maps to Pending, and "pending", any other status
        // or null becomes Unknown.
        return app.cashback2.CashoutCashbackResult(
            this.payoutBatchId,
            if (this.batchStatus == "PENDING") CashbackStatus.Pending else CashbackStatus.Unknown
        )
    }

    companion object

}
