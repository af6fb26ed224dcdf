/*
 * Builds DefaultSwiftlyLogger over two backends: one that records what it is handed, and
 * SlogTelemetryLogger. It runs on the unconfined dispatcher with a fixed session and a real screen
 * tracker. The tests change screens, log or set properties through the logger, then read what the
 * recording backend received.
 */
package com.caltano.platform.framework.log

import analytics.events.AnalyticsEvent
import analytics.events.AuthStarted
import analytics.events.DefaultScreenTracker
import analytics.events.SessionContext
import analytics.events.SessionContextInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The platform's logger hands each event to every backend with the session and the screens it came from. */
@RunWith(RobolectricTestRunner::class)
class SwiftlyLoggerTest {
    private val events = mutableListOf<AnalyticsEvent>()
    private val properties = mutableListOf<String>()
    private val backend = object : TelemetryLogger {
        override fun logEvent(event: AnalyticsEvent) { events += event }
        override fun breadcrumb(breadcrumb: String) {}
        override fun setUserId(userId: String) { properties += "id=$userId" }
        override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) { properties += "$key=$value" }
    }
    private val screens = DefaultScreenTracker()
    private val session = object : SessionContextInteractor {
        // An elapsed time of 1500 reaches the event as the text "1500".
        override val sessionContext = SessionContext("s-1", Instant.fromEpochMilliseconds(0), 1500)
    }
    private val logger = DefaultSwiftlyLogger(Dispatchers.Unconfined, listOf(backend, SlogTelemetryLogger(Dispatchers.Unconfined)), session, screens)

    @Test
    fun anEventCarriesTheSessionAndTheScreens() {
        // After two changes the latest screen is reported as ScreenName and the one before it as
        // PreviousScreenName.
        screens.onScreenChanged(ScreenName.LoyaltyHome, emptyMap())
        screens.onScreenChanged(ScreenName.CouponDetail, emptyMap())
        logger.logEvent(AuthStarted)
        // One logEvent call reaches the recording backend exactly once.
        val event = events.single()
        assertEquals("auth_started", event.name)
        assertEquals(mapOf("SessionContextId" to "s-1", "SessionElapsedTimeMS" to "1500", "ScreenName" to "CouponDetail",
            "PreviousScreenName" to "LoyaltyHome"), event.parameters)
    }

    @Test
    fun theUserIdIsAlsoAPropertyAndAnEmptyKeyIsDropped() {
        logger.logEvent(AuthStarted)
        // With no screen change recorded yet, ScreenName is "Unknown".
        assertEquals("Unknown", events.single().parameters["ScreenName"])
        // The empty key records nothing, so only the two entries from setUserId remain.
        logger.setUserProperty("", "x", false)
        logger.setUserId("u-9")
        // the property goes out in a coroutine of its own, so the two may come in either order
        assertEquals(setOf("SwiftlyUserId=u-9", "id=u-9"), properties.toSet())
        assertEquals(2, properties.size)
    }
}
