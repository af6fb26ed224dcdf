/*
 * Fetches the stores near a point for a challenge through a RouteLoader, using the tenant's banner
 * id, then decodes the JSON body into store DTOs and maps them into NearbyStore values. Transport
 * failures pass through the outcome unchanged, while decoding errors become a Failure.Thrown
 * outcome.
 */
package app.map.route

import app.config.ConfigProvider
import app.util2.Logging
import com.caltano.platform.swiftlyservice.loyalty.model.StoreLocationDto
import failure.Failure
import kotlin.random.Random
import kotlinx.serialization.json.Json
import nearbystores.RemoteNearbyStoresDataSource
import outcome.Outcome
import store.nearby.NearbyStore

class DefaultNearbyStoresRemoteDataSource(
    private val nearbyStoresApi: RouteLoader,
    private val configurationProvider: ConfigProvider
) : RemoteNearbyStoresDataSource {
    override suspend fun getNearbyStores(
        challengeId: String,
        lat: Float,
        long: Float,
    ): Outcome<List<NearbyStore>, Failure> {
        // This call sits outside the try, so an exception thrown here reaches the caller.
        val response = nearbyStoresApi.fetchRoute(getBannerKey(), challengeId, lat, long)
        // A body that cannot be parsed becomes a failed outcome instead of an exception
        val parsed: Outcome<List<StoreLocationDto>, Failure> = try {
            response.map {
                // A random id pairs the started and done log lines of one parse when several
                // parses run at once.
                val parsingId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $parsingId" }
                val storesDto: List<StoreLocationDto> = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString(it.body ?: "")
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $parsingId" }
                storesDto
            }
        } catch (e: Exception) {
            Outcome.Failure(Failure.Thrown(e))
        }
        return parsed.map { stores ->
            stores.map {
                NearbyStore(
                    it.bannerStoreId,
                    it.address1 + (it.address2?.let { " $it" } ?: ""),
                    it.distance ?: "",
                )
            }
        }
    }
    private fun getBannerKey(): String = this.configurationProvider.getTenantConfig().bannerId
}
