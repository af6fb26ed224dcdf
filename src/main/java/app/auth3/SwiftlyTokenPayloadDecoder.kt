package app.auth3

import com.caltano.platform.data.auth.sdk.SwiftlyTokenPayload
import failure.Failure
import kotlinx.serialization.json.Json
import outcome.Outcome
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

class SwiftlyTokenPayloadDecoder : TokenPayloadSource {

    /**
     * coerceInputValues replaces nulls in fields that have defaults with those defaults.
     */
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    @OptIn(ExperimentalEncodingApi::class)
    override suspend fun decodePayload(token: String): Outcome<SwiftlyTokenPayload, Failure> {
        // Takes the middle part of a dot-separated token, so "a.b.c" gives "b". A token without a
        // dot throws instead of returning an error; bad Base64 returns an error.
        return token.split(".")[1]
            .run {
                try {
                    Outcome.Success(json.decodeFromString<SwiftlyTokenPayload>(Base64.decode(this).decodeToString()))
                } catch (e: Exception) {
                    Outcome.Error(Failure.CaughtException(e))
                }
            }
    }
}
