/*
 * Implements ShopperIdAuthRepository over a remote and a local data source, and keeps a map with
 * String keys beside a coroutine Mutex.
 */
package app.auth

import kotlinx.coroutines.sync.Mutex
import zaltevo.ZalteVoLocalDataSource
import shopperauth.ShopperIdAuthRemoteDataSource
import shopperauth.ShopperIdAuthRepository

internal class ZalteVoRepositoryImpl(
    private val remoteDataSource: ShopperIdAuthRemoteDataSource,
    private val localDataSource: ZalteVoLocalDataSource,
): ShopperIdAuthRepository {
    private val cache: MutableMap<String, Any> = mutableMapOf()
    private val mutex = Mutex()
}
