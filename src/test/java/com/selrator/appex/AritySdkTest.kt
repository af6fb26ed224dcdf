package com.selrator.appex

import android.content.pm.PackageManager
import androidx.startup.InitializationProvider
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.provider.ArityProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The SDK as the app starts it: the startup provider, then the app's provider's initialize(). */
@RunWith(RobolectricTestRunner::class)
class AritySdkTest {
    private lateinit var server: ArityStandInServer

    class AppProvider : ArityProvider("key-1") {
        var type: ArityApp.InitializationType? = null
        var failure: ArityInitializationFailure? = null
        override fun onArityInitializationSuccess(arity: ArityApp, type: ArityApp.InitializationType) {
            super.onArityInitializationSuccess(arity, type)
            this.type = type
        }
        override fun onArityInitializationFailure(e: ArityInitializationFailure) {
            failure = e
        }
    }

    @Before
    fun startServer() {
        server = ArityStandInServer(
            listOf(
                ArityStandInServer.Trip("t1", "2026-12-01T08:00:00.000Z", "2026-12-01T08:30:00.000Z", 12.5, 1800, 25.0),
                ArityStandInServer.Trip("t2", "2026-12-02T17:00:00.000Z", "2026-12-02T17:20:00.000Z", 8.0, 1200, 24.0),
            )
        )
        System.setProperty("selrator.base.url", server.url)
    }

    @After
    fun stopServer() = server.stop()

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; requests: ${server.requests}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    fun startSdk(): AppProvider {
        // An installed app carries a version name, which the SDK sends in its user agent.
        val app = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_RECEIVERS or PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA).let { info ->
            info.versionName = "1.0"
            shadowOf(app.packageManager).installPackage(info)
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "gbis.gbandroid.androidx-startup")
        val provider = AppProvider()
        provider.initialize()
        await("initialization") { provider.type != null || provider.failure != null }
        return provider
    }

    @Test
    fun startsFromTheStartupProviderAndShutsDown() {
        val provider = startSdk()
        assertEquals(null, provider.failure)
        assertEquals(ArityApp.InitializationType.NEW, provider.type)
        assertTrue(AritySDK.isInitialized())
        assertTrue(server.requests.contains("POST /enrollment/v2/enrollment"))
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())

        var done = false
        AritySDK.arity().shutdown(object : ArityApp.ShutdownCallback {
            override fun onArityShutdownCompleted() { done = true }
        })
        await("shutdown") { done }
        assertFalse(AritySDK.isInitialized())
    }
}
