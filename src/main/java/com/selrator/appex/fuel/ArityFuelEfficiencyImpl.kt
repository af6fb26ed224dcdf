/*
 * Runs fuel efficiency queries on the supplied coroutine scope and reports each outcome through
 * callbacks. Both query methods have the same shape. A disabled feature or a failing repository
 * call goes to onFailure. Otherwise the result, which may be null, goes to onSuccess. An exception
 * from onSuccess, or from onFailure after a repository failure, is logged and sent to the
 * exception manager instead of reaching the scope.
 */
package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArityFuelEfficiencyImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: FuelEfficiencyRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?
) : ArityFuelEfficiency {
    /**
     * Read on every access, so a configuration change applies to the next query. With no provider,
     * or no stored value, the feature counts as enabled.
     */
    val fuelEfficiencyEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.FuelEfficiency.ENABLED) ?: true

    override fun queryFuelEfficiencyInfo(
        since: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (FuelEfficiencyScoreInfo?) -> Unit
    ) {
        // Returns at once, and the callbacks run later on the scope's dispatcher.
        scope.launch {
            // This check sits outside the try below, so an exception thrown by onFailure here
            // propagates to the scope.
            if (!fuelEfficiencyEnabled) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }
            // Failures of the query go to onFailure; failures of the callbacks are logged and reported
            try {
                val info = try {
                    repository.queryFuelEfficiencyInfo(since)
                } catch (e: Exception) {
                    onFailure(e)
                    // Ends the coroutine so that onSuccess never runs after onFailure.
                    return@launch
                }
                // A null result is passed through unchanged.
                onSuccess(info)
            } catch (e: Exception) {
                logger?.logException("Query Fuel Efficiency Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }


    /**
     * Follows the same flow as queryFuelEfficiencyInfo but is keyed by tripId instead of since,
     * and it logs failures under the same message.
     */
    override fun queryFuelEfficiencyInfoForTrip(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (FuelEfficiencyScoreDetail?) -> Unit
    ) {
        scope.launch {
            if (!fuelEfficiencyEnabled) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }
            try {
                val detail = try {
                    repository.queryFuelEfficiencyInfoForTrip(tripId)
                } catch (e: Exception) {
                    onFailure(e)
                    return@launch
                }
                onSuccess(detail)
            } catch (e: Exception) {
                logger?.logException("Query Fuel Efficiency Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
