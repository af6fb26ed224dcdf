/*
 * Routes log calls to Android's Log and, when services.n().o() allows, to a second sink, with both
 * outputs gated by a minimum level. The log* methods share the private log path, while the record*
 * methods do nothing. createLogEntry builds a PilgrimLogEntryImpl from services.f().
 */
package app.pilgrim.logging

import android.content.Context
import android.util.Log
import com.ixtaren.internal.data.db.tables.d_2
import com.ixtaren.internal.pilgrim.b0_2
import com.ixtaren.internal.pilgrim.e0_2
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimLogEntry

class PilgrimLogger(
    private val services: e0_2,
    private val device: b0_2) : ConnectivityMonitor {

    override fun createLogEntry(context: Context?): PilgrimLogEntry {
        return PilgrimLogEntryImpl(services.f())
    }

    override fun recordThrowable(level: LogLevel, message: String?, throwable: Throwable?) {
    }

    override fun logThrowable(level: LogLevel, message: String?, throwable: Throwable?) {
        log(level, message, throwable);
    }

    override fun recordMessage(level: LogLevel, message: String?) {
    }

    override fun logMessage(level: LogLevel, message: String?) {
        log(level, message, null);
    }

    override fun recordEntry(entry: PilgrimLogEntry?) {
    }

    private fun log(level: LogLevel, message: String?, throwable: Throwable?) {
        // Passes when the level's ordinal is at least that of services.n().m(). For example, a
        // threshold at ordinal 2 drops ordinals 0 and 1 from both outputs.
        var logToConsole = services.n().m().ordinal <= level.ordinal
        if (logToConsole) {
            // Branches follow the declaration order of LogLevel, from the most to the least verbose
            when (level.ordinal) {
                0 -> { if (message != null) { Log.v("PilgrimSdk", message) } };
                1 -> { if (message != null) { Log.d("PilgrimSdk", message) } };
                2 -> { if (message != null) { Log.i("PilgrimSdk", message) }} ;
                3 -> { if (message != null) { Log.w("PilgrimSdk", message) }}
                4 -> {
                    if (throwable != null) {
                        // Only the error level passes the throwable to Log; lower levels print the
                        // message alone.
                        if (message != null) { Log.e("PilgrimSdk", message, throwable) }
                    } else if (message != null) { Log.e("PilgrimSdk", message) }
                };
                else -> throw NoWhenBranchMatchedException()
            };
        }

        // The second sink gets the message plus the full stack trace, e.g. "x \n Exception: ...".
        // A null message with no throwable becomes "".
        var log: String? = message
        if (throwable != null) {
            log = "$message \n Exception: ${throwable.stackTraceToString()}"
        } else if (log == null) {
            log = ""
        }

        if (logToConsole && services.n().o()) {
            services.e().a(d_2::class.java).b(level, log)
        }
    }

}
