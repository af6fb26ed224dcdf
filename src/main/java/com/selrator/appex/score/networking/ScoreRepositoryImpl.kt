/*
 * Fetches the detailed or simple Score for the stored session's org and user, and turns each
 * network outcome into a Score, null or ScoreException. Both methods take the same path: read the
 * session, build a request from ScoreEndpoint, run it through Networking, then branch on the
 * ArityResponse type. Success bodies are converted by ScoreConverter. The two methods differ only
 * in the endpoint they call and the tag used in error messages.
 */
package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.score.networking.convert.ConversionException
import com.selrator.appex.score.networking.ScoreRepository.ScoreException
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint

internal class ScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val scoreEndpoint: ScoreEndpoint,
    private val converter: ScoreConverter,
) : ScoreRepository {

    /**
     * Labels put into error messages so that a failure names which of the two queries produced it.
     */
    private val scoreTag: String = "Score"
    private val simpleScoreTag: String = "SimpleScore"

    /* Fetches the entire Score. */
    override suspend fun queryScore(): Score? {
        // Without a stored session no request is built; the method throws before touching the
        // network.
        val session =
            sessionStore.fetchSession() ?: throw ScoreException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

        val requestClosure =
            scoreEndpoint.queryScore(session.orgId, session.userId)

        val scoreResponse = networking.call(requestClosure)
        when (scoreResponse) {
            is ArityResponse.Success -> {
                // A null body, or a null result from the converter, reaches the elvis and throws
                // ConversionException with the empty-body message, which the catch below rewraps.
                return try {
                    (scoreResponse.data as ScoreSchema?)?.let { converter.toScore(it) }
                        ?: throw ConversionException(httpErrorEmptyBody(scoreTag))
                } catch (ex: ConversionException) {
                    // Callers see only ScoreException, with the conversion message kept.
                    throw ScoreException(ex.message)
                }
            }

            is ArityResponse.ErrorNoBody -> {
                throw ScoreException(message = httpErrorEmptyBody(scoreTag))
            }

            is ArityResponse.ErrorNotOk -> {
                // A 404 is not treated as an error here and falls through to the null return;
                // every other non-OK code throws, with the code and server message in the text.
                if (scoreResponse.code == 404) {
                    // Do nothing
                } else {
                    throw ScoreException(
                        message = httpErrorBadRequest(
                            scoreResponse.code,
                            scoreResponse.message,
                            scoreTag
                        )
                    )
                }
            }
        }
        // Reached through the 404 branch, since every other listed branch returns or throws.
        return null
    }

    /* Fetches the Simple Score. */
    override suspend fun querySimpleScore(): Score? {
        // Same flow as queryScore, differing only in the endpoint call and the use of
        // simpleScoreTag in messages.
        val session =
            sessionStore.fetchSession() ?: throw ScoreException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

        val requestClosure =
            scoreEndpoint.querySimpleScore(session.orgId, session.userId)

        val scoreResponse = networking.call(requestClosure)
        when (scoreResponse) {
            is ArityResponse.Success -> {
                return try {
                    (scoreResponse.data as ScoreSchema?)?.let { converter.toScore(it) }
                        ?: throw ConversionException(httpErrorEmptyBody(simpleScoreTag))
                } catch (ex: ConversionException) {
                    throw ScoreException(ex.message)
                }
            }

            is ArityResponse.ErrorNoBody -> {
                throw ScoreException(message = httpErrorEmptyBody(simpleScoreTag))
            }

            is ArityResponse.ErrorNotOk -> {
                // The simple query also maps a 404 to null instead of an exception.
                if (scoreResponse.code == 404) {
                    // Do nothing
                } else {
                    throw ScoreException(
                        message = httpErrorBadRequest(
                            scoreResponse.code,
                            scoreResponse.message,
                            simpleScoreTag
                        )
                    )
                }
            }
        }
        return null
    }
}
