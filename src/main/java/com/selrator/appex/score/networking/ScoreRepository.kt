/*
 * Contract for fetching a detailed or simple Score, where either result may be null, and the
 * exception implementations throw on failure.
 */
package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.ArityException
import com.selrator.appex.core.api.score.Score

internal interface ScoreRepository {

    /**
     * The cause defaults to a new Throwable, so callers may pass only a message.
     */
    class ScoreException(message: String, cause: Throwable = Throwable()) :
        ArityException(message, cause)

    /* Fetches the detailed Score. */
    suspend fun queryScore(): Score?

    /* Fetches the simple Score. */
    suspend fun querySimpleScore(): Score?
}
