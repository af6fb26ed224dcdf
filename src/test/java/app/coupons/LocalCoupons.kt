/*
 * Builds the coupons interactor for tests. One ShopperRequester aimed at the rule's host backs
 * both the taxonomy and the coupon route clients, which CouponApiClient joins; CouponRepository
 * wraps that client, and CouponsRepositoryImpl puts a new CouponCache in front. The one
 * ShopperAccount is shared by repository and interactor, so both see the same shopper, or none
 * when shopper is null.
 */
package app.coupons

import auth.ShopperAccount
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyCouponRoutesApi
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import coupons2.CouponApiClient
import coupons2.CouponCache
import coupons2.CouponRepository
import kotlinx.coroutines.Dispatchers
import servers.LocalWebServices

/** The coupons interactor as the app layers it (routes -> repository -> cache), for [shopper] on the local server. */
fun localCoupons(services: LocalWebServices, shopper: String?): DefaultCouponsInteractor {
    val requester = ShopperRequester("http://" + services.server.host(), shopper)
    val client = CouponApiClient(TaxonomyApi(requester, httpClient, errorHandler = errorHandler), LoyaltyCouponRoutesApi(requester, httpClient, false, errorHandler))
    val account = ShopperAccount(shopper)
    return DefaultCouponsInteractor(Dispatchers.IO, CouponsRepositoryImpl(CouponCache(), CouponRepository(client, days, config), account), account)
}
