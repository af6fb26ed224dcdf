/*
 * Runs each ArityUser request as a coroutine on an injected scope (IO dispatcher by default) and
 * reports the outcome through caller-supplied callbacks. Both calls check a module-wide flag and a
 * per-feature flag before they touch UserRepository. Expected failures, such as a disabled
 * feature, bad input, repository errors or an empty result, become ArityUserFailure, are logged
 * when a logger exists, and go to onFailure. Other exceptions are logged and forwarded to
 * ExceptionManager without any callback.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ArityUserImpl(
    private val repository: UserRepository,
    private val exceptionManager: ExceptionManager,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : ArityUser {

    /**
     * Flags are read on every call, so changes apply to the next request; a missing provider or a
     * null value counts as enabled.
     */
    private fun isSaveCommutesEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Commutes.SAVE_COMMUTE_ENABLED) ?: true
    }

    private fun isUserBehaviorEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Commutes.QUERY_USER_BEHAVIOR_ENABLED)
            ?: true
    }

    private fun isUserIntelModuleEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Commutes.ENABLED) ?: true
    }

    override fun queryUserBehavior(
        request: CommuteRequest,
        onFailure: (failure: ArityUserFailure) -> Unit,
        onSuccess: (commutes: UserCommutes) -> Unit
    ) {
        // Callbacks run on this scope's dispatcher, and the function returns before any of them
        // fires.
        coroutineScope.launch {
            try {
                // If either flag is off, the repository is never called.
                if (!isUserIntelModuleEnabled() || !isUserBehaviorEnabled()) {
                    onFailure(ArityUserFailure("Querying user behaviors is disabled"))
                    return@launch
                }
                val response =
                    try {
                        repository.queryUserBehavior(request)
                    } catch (ex: Exception) {
                        // A repository exception becomes an ArityUserFailure that carries its
                        // message, or fixed text when the message is null.
                        ArityUserFailure(ex.message ?: "Unable to perform query user behavior call")
                            .also {
                                logger?.logException(
                                    tag = "Query User Behavior failed",
                                    exception = it
                                )
                            }.let {
                                onFailure(it)
                            }
                        return@launch
                    }
                onSuccess(response)
            } catch (ex: Exception) {
                // Reached by exceptions from the flag lookup or from either callback.
                logger?.logException(
                    tag = "Query User Behavior failed",
                    exception = ex,
                )
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

    override fun saveCommute(
        commuteId: String,
        onFailure: (failure: ArityUserFailure) -> Unit,
        onSuccess: (commuteId: String) -> Unit
    ) {
        coroutineScope.launch {
            try {
                // Repository errors and ArityUserFailure reach onFailure. Any other exception goes to
                // exceptionManager, and the caller gets no callback.
                try {
                    // The flags are checked before the id, so a disabled feature is reported even
                    // for an empty id.
                    if (!isUserIntelModuleEnabled() || !isSaveCommutesEnabled()) {
                        onFailure(ArityUserFailure("Saving a commute is disabled"))
                        return@launch
                    } else if (commuteId.isEmpty()) {
                        onFailure(ArityUserFailure("The commute you're trying to save does not have a Commute Id"))
                        return@launch
                    }

                    val response =
                        try {
                            repository.saveUserCommute(commuteId)
                        } catch (ex: ArityUserFailure) {
                            // Rethrown unchanged so the generic catch below does not wrap the
                            // repository's own failure a second time.
                            throw ex
                        } catch (ex: Exception) {
                            throw ArityUserFailure(ex.message ?: "Unable to perform save commute call")
                        }
                    // An empty returned id counts as failure: "" goes to onFailure, not onSuccess.
                    if (response.isNotEmpty()) {
                        onSuccess(response)
                    } else {
                        onFailure(ArityUserFailure("Resulting Commute Id is blank"))
                    }
                } catch (ex: ArityUserFailure) {
                    logger?.logException(
                        tag = "Save Commute failed",
                        exception = ex
                    )
                    onFailure(ex)
                }
            } catch (e: Exception) {
                logger?.logException(
                    tag = "Save Commute failed",
                    exception = e
                )
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
