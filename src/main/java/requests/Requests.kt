/*
 * Keeps one process-wide client, set by init and read through getInstance (null until init runs),
 * that posts event lists as JSON.
 */
package requests

import com.google.gson.Gson
import com.ixtaren.api.types.events.PilgrimEvent
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK's calls to its service, signed with the app's client id and secret.
 */
class Requests private constructor(val clientId: String, private val clientSecret: String, private val baseUrl: String) {
    /** Posts the events; false when the service could not take them. */
    fun submitEvents(events: List<PilgrimEvent>): Boolean = try {
        // The id and secret travel as query parameters; init trimmed trailing slashes, so a base
        // ending in "/" still joins as ".../v2/...".
        val connection = URL("$baseUrl/v2/pilgrim/events?client_id=$clientId&client_secret=$clientSecret").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(Gson().toJson(events).toByteArray()) }
            // Any 2xx status counts as accepted; 404 or 500 gives false.
            connection.responseCode in 200..299
        } finally {
            // Runs in finally so the connection is released even when writing fails.
            connection.disconnect()
        }
    } catch (e: Exception) {
        // Any exception from opening, writing or reading the status becomes false instead of
        // propagating.
        false
    }

    companion object {
        /**
         * Volatile so an instance set by init on one thread is seen by getInstance on another.
         */
        @Volatile
        private var instance: Requests? = null

        @JvmStatic
        fun init(clientId: String, clientSecret: String, baseUrl: String) {
            // Each init replaces the previous instance.
            instance = Requests(clientId, clientSecret, baseUrl.trimEnd('/'))
        }

        @JvmStatic
        fun getInstance(): Requests? = instance
    }
}
