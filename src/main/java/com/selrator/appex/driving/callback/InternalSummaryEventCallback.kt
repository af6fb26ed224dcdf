/*
 * Receives collision and trip-summary callbacks from the core engine, wraps each JSON payload
 * through Converters, and forwards the result to the listeners of the observable base class.
 * Collisions are delivered on coroutines in the scope, which defaults to a new IO scope. Trip
 * summaries are delivered synchronously on the caller's thread. Exceptions are caught and reported
 * at each level, so one failing listener does not stop the rest.
 */
package com.selrator.appex.driving.callback

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.CollisionSummary
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripSummary
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class InternalSummaryEventCallback(
    override val exceptionManager: ExceptionManager,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : BaseObservableImpl<PostTripEvent>(), ICoreEngineDataExchange {

    /**
     * Launches one coroutine per listener, so collision listeners run concurrently, off the
     * engine's thread. Each coroutine reports its own exception, because the outer try cannot
     * catch failures inside launched code.
     */
    private fun surfaceAlertOnCollision(tripId: String?, collision: JSONObject?, impact: Float) {
        collision?.let {
            try {
                val collisionSummaryJson = it.toString()
                val collisionSummary: CollisionSummary? = Converters.jsonToCollisionSummary(
                    tripId,
                    collisionSummaryJson,
                    impact
                )
                if (collisionSummary != null) {
                    listeners.forEach { itr ->
                        scope.launch {
                            try {
                                itr.onCollision(collisionSummary)
                            } catch (e: Exception) {
                                exceptionManager.notifyExceptionOccurred(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Listeners are called one after another on the calling thread. Each call has its own try, so
     * a listener that throws does not skip the ones after it.
     */
    private fun surfaceAlertOnTripSummary(tripId: String?, tripSummary: JSONObject?) {
        tripSummary?.let {
            try {
                val tripSummaryJson = it.toString()
                val tripSummary: TripSummary? = Converters.jsonToTripSummary(
                    tripId,
                    tripSummaryJson
                )
                if (tripSummary != null) {
                    listeners.forEach { itr ->
                        try {
                            itr.onTripSummary(tripSummary)
                        } catch (e: Exception) {
                            exceptionManager.notifyExceptionOccurred(e)
                        }
                    }
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    @Override
    override fun onReceiveEventDataExchange(
        collision: JSONObject?,
        tripId: String?,
        eventID: Int,
        impact: Float
    ) {
        try {
            // Only event IDs 201 and 202 raise a collision alert; every other ID is ignored
            // without any report.
            if ((eventID == 201) || (eventID == 202)) {
                surfaceAlertOnCollision(tripId, collision, impact)

            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    @Override
    override fun onReceiveTripDataExchange(tripSummary: JSONObject?, tripId: String?) {
        try {
            surfaceAlertOnTripSummary(tripId, tripSummary)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }
}
