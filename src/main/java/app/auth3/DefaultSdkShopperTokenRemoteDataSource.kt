/*
 * Turns a session token into an id token. It loads the session through AccountSessionSource,
 * decodes the response body as SolbeTorShopperTokenResponse and returns its idToken. An exception
 * thrown while parsing becomes a CaughtException error. The start and end of each parse are logged
 * under the Timing tag.
 */
package app.auth3

import app.util2.logger
import com.caltano.platform.swiftlyservice.consumer.model.SolbeTorShopperTokenResponse
import failure.Failure
import kotlinx.serialization.json.Json
import outcome.Outcome
import kotlin.random.Random

class DefaultSdkShopperTokenRemoteDataSource(
    private val sdkShopperTokenApi: AccountSessionSource
) : RefreshTokenSource {

    override suspend fun refreshToken(sessionToken: String): Outcome<String, Failure> {
        val response = sdkShopperTokenApi.loadSession(sessionToken)
        return try {
            response.map { result ->
                // Random id pairs the start and end timing log lines of one parse
                val parseId = Random.nextInt()
                logger.v(tag = "Timing") { "HTTP parsing started $parseId" }
                // Unknown keys are skipped and lenient mode accepts loosely formatted JSON, so
                // extra or unquoted fields do not fail the parse.
                val parsed = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<SolbeTorShopperTokenResponse>(
                    result.body
                )
                logger.v(tag = "Timing") { "HTTP parsing done $parseId" }
                parsed
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.CaughtException(e))
        }.map { it.idToken }
    }
}
