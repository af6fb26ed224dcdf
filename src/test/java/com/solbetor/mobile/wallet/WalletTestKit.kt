package com.solbetor.mobile.wallet

import android.content.Context
import android.os.Looper
import com.solbetor.mobile.common.entities.init.TaskQueue
import com.solbetor.mobile.wallet.init.WalletStatusInitTask
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** The local server and the settings that point the app at it, as the wallet tests use them. */
object WalletTestKit {
    fun startServer(authId: String?, signedIn: Boolean = true): GbWebServer {
        val server = GbWebServer.start()
        System.setProperty("webservices.scheme", "http")
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("api_host", server.host()).putString("auth_id", authId).putBoolean("signed_in", signedIn).commit()
        // a returning member's device: onboarding gone through
        com.solbetor.mobile.common.di.AppComponent.getInstance().dataManagerDelegate.setOnboardingComplete(true)
        return server
    }

    fun stopServer(server: GbWebServer) {
        server.stop()
        System.clearProperty("webservices.scheme")
        servers.forgetFeatures()
    }

    /** Runs the app's wallet status init task (from the main init queue) to its end. */
    fun runWalletStatusInit(): TaskQueue = servers.runInitTask<WalletStatusInitTask>()

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
