/*
 * Holds a DefaultApi client to back ShopperIdAuthRemoteDataSource, declaring no members of its
 * own.
 */
package app.auth

import com.caltano.platform.swiftlyservice.consumer.api.DefaultApi
import shopperauth.ShopperIdAuthRemoteDataSource

class ShopperIdAuthRemoteDataSourceImpl(
    private val api: DefaultApi,
) : ShopperIdAuthRemoteDataSource {
}
