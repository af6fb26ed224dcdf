package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This class implements our [ArityScore] interface. This class has dependencies injected into it
 * through the [fetchScoreModule].
 *
 * @property configurationProvider Provider that provides feature flag support.
 * @property repository The repository to execute methods on this implementation.
 */
internal class ArityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: ScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?
): ArityScore {

    /**
     * Each read asks the provider again, so a flag change applies to the next query. With no
     * provider, or when fetch yields null, scoring counts as enabled.
     */
    val scoreEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Scoring.SCORE_ENABLED) ?: true

    val scoreModuleEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Scoring.ENABLED) ?: true

    val simpleScoreEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Scoring.SIMPLE_SCORE_ENABLED) ?: true

    /**
     * @See [ArityScore.queryScore]
     */
    override fun queryScore(onFailure: (Exception) -> Unit, onSuccess: (Score?) -> Unit) {
        // Both callbacks run inside this coroutine, on the scope's dispatcher, not on the caller's
        // thread.
        scope.launch {
            // The module flag and the score flag must both be on. Otherwise the repository is
            // never called and the caller gets a generic failure.
            if (!scoreModuleEnabled || !scoreEnabled) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }
            try {
                // Only ScoreException goes to onFailure. onSuccess sits outside this inner try, so
                // an exception it throws goes to the outer catch and never to onFailure.
                val score = try {
                    repository.queryScore()
                } catch (e: ScoreRepository.ScoreException) {
                    // Score failures from the repository are reported to the caller.
                    onFailure(e)
                    // The return stops onSuccess from running with no score.
                    return@launch
                }
                onSuccess(score)
            } catch (e: Exception) {
                // Any other exception is logged and forwarded to any subscribers.
                logger?.logException("Query Score Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * @See [ArityScore.querySimpleScore]
     */
    override fun querySimpleScore(onFailure: (Exception) -> Unit, onSuccess: (Score?) -> Unit) {
        scope.launch {
            // Same gating as queryScore, but with the simple-score flag in place of the score
            // flag.
            if (!scoreModuleEnabled || !simpleScoreEnabled) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }
            try {
                val score = try {
                    repository.querySimpleScore()
                } catch (e: ScoreRepository.ScoreException) {
                    // Score failures from the repository are reported to the caller.
                    onFailure(e)
                    return@launch
                }
                onSuccess(score)
            } catch (e: Exception) {
                // Any other exception is logged and forwarded to any subscribers.
                logger?.logException("Query Simple Score failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
