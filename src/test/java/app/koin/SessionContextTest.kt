/*
 * Builds a Koin graph from DataModuleList's modules plus three test bindings and takes its
 * SessionContextInteractor. The bindings are a Default background dispatcher, a lifecycle monitor
 * backed by the `lifecycle` flow, and the system clock. The tests switch that flow between
 * FOREGROUND and BACKGROUND, sleep on the real clock, and compare session ids before and after.
 */
package app.koin

import analytics.events.SessionContextInteractor
import app.di9.Qualifiers
import app.util2.AppLifecycleMonitor
import app.util2.SystemTimeProvider
import com.caltano.platform.util.AppLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/** The analytics session of the SDK graph's data module: a new one after two seconds in the foreground, timed from its own start. */
class SessionContextTest {
    /**
     * This is the only lifecycle source the interactor sees. Tests change it by assigning its
     * value.
     */
    private val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND)
    private val sessions = koinApplication {
        modules(DataModuleList().createModules() + module {
            single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.Default }
            single<AppLifecycleMonitor> { object : AppLifecycleMonitor { override val lifecycle = this@SessionContextTest.lifecycle } }
            single { SystemTimeProvider }
        })
    }.koin.get<SessionContextInteractor>()

    @Test
    fun twoSecondsInTheForegroundStartANewSession() {
        val first = sessions.sessionContext.sessionId
        lifecycle.value = AppLifecycle.FOREGROUND
        // 2 300 ms passes the two seconds with margin. The check that the new session is under 1
        // 000 ms old shows it began near the two-second mark, not when the test started.
        Thread.sleep(2_300)
        val next = sessions.sessionContext
        assertNotEquals(first, next.sessionId)
        assertTrue(next.msSinceSessionStart < 1_000)
    }

    @Test
    fun leavingBeforeTwoSecondsKeepsTheSession() {
        val first = sessions.sessionContext.sessionId
        lifecycle.value = AppLifecycle.FOREGROUND
        Thread.sleep(200)
        // The app leaves the foreground at 200 ms, well short of two seconds. The 2 300 ms that
        // follow must therefore keep the first session id.
        lifecycle.value = AppLifecycle.BACKGROUND
        Thread.sleep(2_300)
        assertEquals(first, sessions.sessionContext.sessionId)
    }
}
