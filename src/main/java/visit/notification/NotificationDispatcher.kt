/*
 * Decides whether a visit should produce a notification by combining the config handler's local
 * match with the server response, then passes the visit and location to the notification handler.
 * Handler failures are reported to the error reporter, the exception handler and the optional
 * logger, and the call still returns true. False is returned only when no rule allows a
 * notification.
 */
package visit.notification

import android.content.Context
import app.pilgrim.logging.ConnectivityMonitor
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimExceptionHandler
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.PilgrimNotificationHandler
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.pilgrim.Visit

class NotificationDispatcher(
    private val logger: ConnectivityMonitor?,
    private val configHandler: NotificationConfigHandler,
    private val errorReporter: PilgrimErrorReporter,
    private val notificationHandler: PilgrimNotificationHandler,
    private val exceptionHandler: PilgrimExceptionHandler
) : VisitNotificationSink {

    override fun sendNotification(
        context: Context,
        visit: Visit,
        latLng: FoursquareLocation,
        logItem: PilgrimLogEntry,
        serverResponse: BasePilgrimResponse?
    ): Boolean {
        // Local match feeds the first and third rules: notify with no server response and a local
        // match, on any server-matched trigger, or on a departure whose arrival was sent and still
        // matches locally, e.g. a response without a match still notifies for such an exit.
        val checkNotification = configHandler.matchesVisit(visit)

        // We have received a notification when the API did not send us a response, we should notify
        val shouldNotify = (serverResponse == null && checkNotification)
                // We have received a notification when the API matched triggers, we should notify
                || serverResponse != null && serverResponse.hasMatchedTrigger()
                // We have an exit event for a valid arrival, we should notify
                || checkNotification && visit.hasDeparted() && visit.sentArrivalTrigger

        // Nothing is sent and nothing is reported in this case.
        if (!shouldNotify) {
            logger?.log(LogLevel.INFO, "Attempting to send a notification but no triggers matched.")
            return false
        }
        logger?.log(LogLevel.INFO, "Sending a notification. Exit: ${visit.hasDeparted()}")
        // Exceptions from the handler are reported and logged here rather than rethrown to the
        // caller.
        try {
            notificationHandler.handleVisit(
                context,
                PilgrimSdkVisitNotification(visit, latLng)
            )
        } catch (e: Exception) {
            errorReporter.reportException(e)
            exceptionHandler.logException(e)
            logger?.log(LogLevel.ERROR, "There was an exception while handling a notification", e)
        }
        // True means a notification was attempted, whether or not the handler threw.
        return true
    }
}
