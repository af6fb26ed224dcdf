package app.cashback

import auth.ZalteVoSource
import cashback.remote.DefaultCashbackRemoteDataSource
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.CashoutRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesWalletRoutesApi
import com.solbetor.mobile.common.utils.EmailValidator

/** The cash back interactor over the rebates wallet and cash-out clients of the local platform server at [host], as [shopper] of [accounts]. */
fun localCashback(host: String, accounts: ZalteVoSource, shopper: String? = "shopper-1"): DefaultCashbackInteractor {
    val requester = ShopperRequester("http://$host", shopper)
    val remote = DefaultCashbackRemoteDataSource(config, RebatesWalletRoutesApi(requester, httpClient, false, errorHandler), CashoutRoutesApi(requester, httpClient, false, errorHandler))
    return DefaultCashbackInteractor(CashbackRepositoryImpl(remote), EmailValidator, accounts)
}
