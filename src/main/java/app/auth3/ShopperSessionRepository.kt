/*
 * Builds and caches shopper authentication results. The stored access token is refreshed remotely
 * and its payload is decoded into authentication data. If any step on that path fails, the code
 * falls back to an anonymous session built from a separate id source. The refresh entry point
 * reuses the cached result unless there is none, the cached one is an error, or the caller forces
 * a refresh. Analytics events and properties are logged along the way.
 */
package app.auth3

import analytics.events.AuthFail
import analytics.events.AuthStarted
import analytics.events.AuthSucceeded
import analytics.events.Logger
import app.shopper.account.ZalteVoAuthenticationData
import auth.SessionRefresher
import errors.Failure
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import outcome.Outcome
import outcome.failure
import outcome.flatMapError
import outcome.flatMapSuspend

class ShopperSessionRepository(
    private val remoteDataSource: RefreshTokenSource,
    private val tokenProvider: AccessTokenHolder,
    private val anonymousIdProvider: AccessTokenHolder,
    private val tokenPayloadParser: TokenPayloadSource,
    private val swiftlyLogger: Logger,
) : SessionRefresher<Any, ZalteVoAuthenticationData, Failure> {
    /**
     * Set only from a successful outcome, so an error never overwrites it. Null means the next
     * refresh must authenticate.
     */
    private var cachedSession: auth.AuthResult<ZalteVoAuthenticationData, Failure>? = null

    /**
     * A blank token counts as a failure and goes straight to the anonymous path. Refresh or decode
     * errors log AuthFail and then fall back as well. An AuthResultError is returned only when the
     * anonymous id fetch also fails.
     */
    private suspend fun authenticateInternal(): auth.AuthResult<ZalteVoAuthenticationData, Failure> =
        tokenProvider.fetchToken()
            .flatMapSuspend { token ->
                if (token.isBlank()) failure.Failure.InvalidToken.failure() else Outcome.Success(token)
            }
            .fold(
                onSuccess = { token ->
                    swiftlyLogger.logEvent(AuthStarted)
                    remoteDataSource.refreshToken(token)
                        .flatMapSuspend { refreshedToken ->
                            tokenPayloadParser.decodePayload(refreshedToken).map { refreshedToken to it }
                        }
                        .map { (refreshedToken, payload) ->
                            swiftlyLogger.setProperty("alternateTenantLoyaltyId", payload.sub, false)
                            // The payload exp is multiplied by 1000 to get milliseconds, so
                            // 1,700,000,000 becomes 1,700,000,000,000. A missing shopper id
                            // becomes an empty userId.
                            auth.AuthResult.AuthResultAuthenticated<ZalteVoAuthenticationData, Failure>(
                                ZalteVoAuthenticationData(
                                    userId = payload.swiftlyShopperId.orEmpty(),
                                    bearerToken = refreshedToken,
                                    expirationMs = payload.exp * 1000,
                                ),
                            )
                        }
                        .doOnSuccess { swiftlyLogger.logEvent(AuthSucceeded) }
                        .doOnError { swiftlyLogger.logEvent(AuthFail(it.message())) }
                        .flatMapError { getAnonymousAuthData() }
                },
                onFailure = {
                    getAnonymousAuthData()
                },
            )
            .doOnSuccess { cachedSession = it }
            .let { outcome ->
                when (outcome) {
                    is Outcome.Success -> outcome.dataValue
                    is Outcome.Error -> auth.AuthResult.AuthResultError<ZalteVoAuthenticationData, Failure>(outcome.errorValue)
                }
            }

    private fun computeExpiryMillis(): Long {
        // 720 minutes gives an anonymous session lifetime of 12 hours from now.
        val anonymousExpiry = Clock.System.now().plus(720, DateTimeUnit.MINUTE)
        val timeZone = TimeZone.currentSystemDefault()
        // Converts to local time in the system zone and back, returning epoch milliseconds.
        return anonymousExpiry.toLocalDateTime(timeZone).toInstant(timeZone).toEpochMilliseconds()
    }

    /**
     * The fetched anonymous id is used only as an analytics property. The returned data has an
     * empty userId and bearerToken, and a fetch failure passes through as the error.
     */
    private suspend fun getAnonymousAuthData(): Outcome<auth.AuthResult.AuthResultAnonymous<ZalteVoAuthenticationData, Failure>, Failure> {
        val anonId = anonymousIdProvider.fetchToken()
            .doOnSuccess {
                swiftlyLogger.setProperty("alternateTenantLoyaltyId", it, false)
                // Clears the analytics user id for the anonymous session.
                swiftlyLogger.setUserId("")
            }
        return anonId.map {
            auth.AuthResult.AuthResultAnonymous(
                ZalteVoAuthenticationData(
                    userId = "",
                    bearerToken = "",
                    expirationMs = computeExpiryMillis(),
                ),
            )
        }
    }

    override suspend fun refreshIfNeeded() {
        // Triggers no network call; it only drops the cache so the next refresh authenticates
        // again.
        cachedSession = null
    }

    override suspend fun refresh(force: Boolean): auth.AuthResult<ZalteVoAuthenticationData, Failure> =
        when (
            val result = cachedSession
        ) {
            null -> authenticateInternal()
            is auth.AuthResult.AuthResultError -> authenticateInternal()
            else -> if (force) {
                authenticateInternal()
            } else {
                // A cached authenticated or anonymous result is returned without contacting the
                // server.
                result
            }
        }
}
