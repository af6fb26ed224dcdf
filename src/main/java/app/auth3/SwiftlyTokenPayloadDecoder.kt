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
        // dot, or bad Base64, throws instead of returning an error.
        return token.split(".")[1]
            .let { Base64.decode(it).decodeToString() }
            .run {
                try {
                    Outcome.Success(json.decodeFromString<SwiftlyTokenPayload>(this))
                } catch (e: Exception) {
                    Outcome.Error(Failure.CaughtException(e))
                }
            }
    }
}
