package app.auth3

import failure.Failure
import outcome.Outcome

/** Kotlin form of `RefreshTokenSource.java`: trades the host's session token for the shopper's token. */
interface RefreshTokenSource {
    suspend fun refreshToken(refreshToken: String): Outcome<String, Failure>
}
