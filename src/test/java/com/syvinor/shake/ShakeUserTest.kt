/*
 * Tests the SDK's public calls, start and then registerUser, against the process-wide
 * ShakeServer.shared. They poll with waitFor because the SDK works on background threads and the
 * main looper. startShake and waitFor are top-level helpers that other test files import. Test
 * order does not matter, because each test begins by clearing the shared server.
 */
package com.syvinor.shake

import com.syvinor.shake.internal.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** User registration as the app calls it: Shake.start, then Shake.registerUser, against the local stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShakeUserTest {
    /**
     * The server is one object for the whole process, so users and apps left by an earlier test
     * would satisfy these waits unless reset runs first.
     */
    private val server = ShakeServer.shared

    @Before
    fun resetServer() = server.reset()

    @Test
    fun startedAppRegistersItsUserWithTheServer() {
        Shake.start(RuntimeEnvironment.getApplication(), "client-1", "secret-1")
        // start reports the app asynchronously, so the test waits until it reaches the server
        // before asserting or registering a user.
        waitFor { server.apps.isNotEmpty() }
        assertEquals(RuntimeEnvironment.getApplication().packageName, server.apps[0])

        Shake.registerUser("driver-7")
        // The test waits for the synced flag rather than for a stored user, because the user can
        // be stored locally before the server confirms it.
        waitFor { ServiceLocator.userRepository.getUser()?.synced == true }
        val user = ServiceLocator.userRepository.getUser()!!
        assertEquals("driver-7", user.endUserId)
        assertEquals("driver-7", server.users[user.userId]!!["end_user_id"].asString)
    }

    @Test
    fun userIdsLongerThan256CharactersAreRefused() {
        Shake.start(RuntimeEnvironment.getApplication(), "client-1", "secret-1")
        waitFor { server.apps.isNotEmpty() }
        // 257 characters is one over the limit, and the empty id on the next line is refused too.
        Shake.registerUser("x".repeat(257))
        Shake.registerUser("")
        // No event marks a refusal, so the test gives background work a fixed half second before
        // checking that neither the local store nor the server got a user.
        Thread.sleep(500)
        assertNull(ServiceLocator.userRepository.getUser())
        assertTrue(server.users.isEmpty())
    }
}

/** Starts the SDK against the local server (cleared first) and, given a [driver], registers that user and waits for the sync. */
fun startShake(app: android.app.Application, driver: String? = null) {
    // The server is cleared before start, so the apps check below can only pass on this start's
    // registration.
    ShakeServer.shared.reset()
    Shake.start(app, "client-1", "secret-1")
    waitFor { ShakeServer.shared.apps.isNotEmpty() }
    if (driver != null) {
        Shake.registerUser(driver)
        waitFor { com.syvinor.shake.internal.ServiceLocator.userRepository.getUser()?.synced == true }
    }
}

/**
 * Polls condition every 20 ms for up to timeoutMs (default 10 s), idling the main looper on each
 * pass. Past the deadline it prints every thread's stack to stderr and then check throws
 * IllegalStateException("timed out").
 */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() >= end) {
            // Only the first 40 frames of each thread are printed, to keep the dump short.
            Thread.getAllStackTraces().forEach { (t, st) -> System.err.println("DUMP " + t.name + " " + t.state + st.take(40).joinToString("") { "\n    at " + it }) }
        }
        check(System.currentTimeMillis() < end) { "timed out" }
        // Robolectric queues posted main-thread work until the looper is idled, so conditions that
        // depend on such work would otherwise never turn true.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
