package app.auth3

import com.caltano.platform.data.auth.sdk.SwiftlyTokenPayload
import failure.Failure
import outcome.Outcome

/** Kotlin form of `TokenPayloadSource.java`: reads a shopper token's claims. */
interface TokenPayloadSource {
    suspend fun decodePayload(token: String): Outcome<SwiftlyTokenPayload, Failure>
}
