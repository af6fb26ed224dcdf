/*
 * Runs mobility score queries on an injected coroutine scope and reports results through callbacks
 * instead of return values. All three query overloads follow the same sequence inside the launched
 * coroutine: check the feature gate, call the matching repository method, then pass either the
 * exception to onFailure or the result to onSuccess. Exceptions thrown by a callback after the
 * repository call are sent to the exception manager rather than escaping the coroutine.
 */
package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Concrete implementation of [ArityMobilityScore] interface to fetch Mobility Score through an
 * instance of [MobilityScoreRepository].
 *
 * @property configurationProvider provides enable/disable feature gates
 * @property repository will be injected and used to fetch Mobility Score from the server.
 * @property exceptionManager will be injected and will notify Sdk Errors.
 * @property scope A coroutine scope will be passed to launch the method.
 *
 */
internal class ArityMobilityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: MobilityScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope
) : ArityMobilityScore {

    override fun queryMobilityScore(
        since: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulse?) -> Unit
    ) {
        // The method returns as soon as the coroutine is launched, so either callback fires later,
        // in the context of the given scope.
        scope.launch {
            // The gate is read inside the coroutine, so every call sees the configuration current
            // at run time.
            if (!isMobilityScoreEnabled()) {
                onFailure(Exception("Mobility Score feature is disabled"))
                return@launch
            }
            // The catch branch returns from launch, so result is only ever the value of a
            // repository call that succeeded.
            val result = try {
                repository.queryMobilityScore(since)
            } catch (e: Exception) {
                // If onFailure itself throws, that exception goes to the exception manager and the
                // original error is not reported again.
                try {
                    onFailure(e)
                } catch (e: Exception) {
                    exceptionManager.notifyExceptionOccurred(e)
                }
                // Leaving here guarantees onSuccess never runs after onFailure for the same call.
                return@launch
            }
            try {
                // Result may be null and is forwarded unchanged.
                onSuccess(result)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Same flow as the since-only overload, with until passed on as the end bound.
     */
    override fun queryMobilityScore(
        since: Long,
        until: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulse?) -> Unit
    ) {
        scope.launch {
            if (!isMobilityScoreEnabled()) {
                onFailure(Exception("Mobility Score feature is disabled"))
                return@launch
            }
            val result = try {
                repository.queryMobilityScore(since, until)
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (e: Exception) {
                    exceptionManager.notifyExceptionOccurred(e)
                }
                return@launch
            }
            try {
                onSuccess(result)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Per-trip variant whose callback receives a single detail entry rather than the whole
     * response.
     */
    override fun queryMobilityScore(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulseDetail?) -> Unit
    ) {
        scope.launch {
            if (!isMobilityScoreEnabled()) {
                onFailure(Exception("Mobility Score feature is disabled"))
                return@launch
            }
            val result = try {
                repository.queryMobilityScore(tripId)
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (e: Exception) {
                    exceptionManager.notifyExceptionOccurred(e)
                }
                return@launch
            }
            try {
                // A null response, null scores or an empty list all give onSuccess null; with two
                // scores, only the first is delivered.
                onSuccess(result?.scores?.firstOrNull())
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Without a provider, or when fetch yields null, the feature counts as enabled; only an
     * explicit false turns it off.
     */
    private fun isMobilityScoreEnabled(): Boolean =
        configurationProvider?.fetch(Configuration.MobilityScore.ENABLED) ?: true
}
