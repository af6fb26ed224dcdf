/*
 * Adapts the generated SolbetorV1ShopperTokenApi to AccountSessionSource. loadSession forwards the
 * token unchanged and returns the raw response-body outcome.
 */
package app.auth3

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.consumer.api.SolbetorV1ShopperTokenApi
import failure.Failure
import outcome.Outcome

/**
 * Exposes the generated shopper token API through [SdkShopperTokenApi].
 */
class ShopperTokenApiAdapter(
    private val sdkShopperTokenApi: SolbetorV1ShopperTokenApi
) : AccountSessionSource {

    override suspend fun loadSession(token: String): Outcome<HttpResponseBody, Failure> {
        return sdkShopperTokenApi.solbeTorResourceGetShopperTokenV1(token)
    }
}
