/*
 * Tracks an analytics session id and its active time by collecting app lifecycle changes on a
 * background scope. Going to the background records the time and launches a job that starts a
 * fresh session after 300,000 ms. Returning to the foreground adds the time spent away to
 * pausedDuration, cancels pending jobs, and either keeps the session or replaces it after 2,000
 * ms. The lifecycle coroutines and the sessionContext getter all read and write the same mutable
 * fields.
 */
package analytics.events

import app.util2.AppLifecycleMonitor
import app.util2.Logging
import app.util2.SystemTimeProvider
import com.caltano.platform.util.AppLifecycle
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

class DefaultSessionContextInteractor(
    backgroundCoroutineDispatcher: CoroutineDispatcher,
    private val appLifecycleMonitor: AppLifecycleMonitor,
    private val systemTimeProvider: SystemTimeProvider,
) : SessionContextInteractor {

    companion object
    private var pauseJob: Job? = null
    private var lastSessionEndedAt: Instant? = null
    private var sessionDuration: Long = 0L
    private var sessionCount: Int = 0

    private var backgroundedAt: Instant? = null
    private var startJob: Job? = null
    private var pausedDuration: Long = 0L
    /**
     * Created at construction, so a session exists before any lifecycle event arrives.
     */
    private var currentSession: SessionContext = SessionContext(
        sessionId = UUID.randomUUID().toString(),
        sessionStartTime = systemTimeProvider.now(true),
        msSinceSessionStart = 0L,
    )
    private val scope = CoroutineScope(backgroundCoroutineDispatcher + SupervisorJob())
    init {
        scope.launch {
            appLifecycleMonitor.lifecycle.collect { appLifecycle ->
                onAppLifecycleChanged(appLifecycle)
            }
        }
    }

    /**
     * Updates msSinceSessionStart on the shared object on every read, so anyone holding the object
     * sees the value from the latest read.
     */
    override val sessionContext: SessionContext
        get() {
            val duration = computeElapsedMillis(currentSession)
            currentSession.msSinceSessionStart = duration
            return currentSession
        }

        /**
         * Active time is wall time since the session start minus time spent in the background. For
         * example, start 10,000, now 70,000 and 20,000 paused gives 40,000 ms.
         */
        private fun computeElapsedMillis(session: SessionContext): Long {
        val now = systemTimeProvider.now(true).toEpochMilliseconds()
        val start = session.sessionStartTime.toEpochMilliseconds()
        return now - start - pausedDuration
    }

    private fun startNewSession() {
        // The session has already been in the background for the 5 minute timeout when this runs
        val duration = computeElapsedMillis(currentSession) - 300_000L

        currentSession = SessionContext(
            sessionId = UUID.randomUUID().toString(),
            sessionStartTime = systemTimeProvider.now(true),
            msSinceSessionStart = 0L,
        )
        // Clearing backgroundedAt means a later FOREGROUND adds no pause time to this new session.
        sessionDuration = 0L
        pausedDuration = 0L
        backgroundedAt = null

        sessionCount++
        Logging.logger.i("Session duration = $duration count = $sessionCount")
    }

    private suspend fun onAppLifecycleChanged(lifecycle: AppLifecycle) {
        when (lifecycle) {
            AppLifecycle.FOREGROUND -> {
                // For example, backgrounded at 100,000 and foregrounded at 160,000 adds 60,000 ms.
                // With no recorded background time, nothing is added.
                val pauseDuration = backgroundedAt?.let {
                    systemTimeProvider.now(true).toEpochMilliseconds() - it.toEpochMilliseconds()
                } ?: 0L
                pausedDuration += pauseDuration
                resumeOrStartSession()
            }

            AppLifecycle.BACKGROUND -> {
                backgroundedAt = systemTimeProvider.now(true)
                lastSessionEndedAt = backgroundedAt
                scheduleSessionEnd()
            }
        }
    }

    private suspend fun scheduleSessionEnd() {
        startJob?.cancel()
        // The delayed job runs only if resumeOrStartSession does not cancel it within 300,000 ms.
        pauseJob = scope.launch {
            delay(300_000L)
            startNewSession()
        }
    }

    private fun resumeOrStartSession() {
        startJob?.cancel()
        pauseJob?.cancel()
        // Returning within 300,000 ms of the last background keeps the same session id. On the
        // first FOREGROUND, lastSessionEndedAt is still null, so the else branch runs.
        if (lastSessionEndedAt != null &&
            ((systemTimeProvider.now(true).toEpochMilliseconds() - lastSessionEndedAt!!.toEpochMilliseconds()) < 300_000L)
        ) {
            val duration = computeElapsedMillis(currentSession)
            sessionDuration = duration
            currentSession.msSinceSessionStart = duration
            // Cleared so that the next foreground without a new background takes the else branch.
            lastSessionEndedAt = null
        } else {
            // The new session starts its msSinceSessionStart at the old session's active time
            // rather than zero. Cancelling startJob within the 2,000 ms delay keeps the old
            // session.
            startJob = scope.launch {
                delay(2_000L)

                val sessionId = UUID.randomUUID().toString()
                val sessionStartTime = systemTimeProvider.now(true)

                sessionDuration = computeElapsedMillis(currentSession)
                pausedDuration = 0L
                currentSession = SessionContext(
                    sessionId = sessionId,
                    sessionStartTime = sessionStartTime,
                    msSinceSessionStart = sessionDuration,
                )
            }
        }
    }
}
