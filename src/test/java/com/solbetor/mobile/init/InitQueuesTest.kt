/*
 * Runs the main screen's init against the local web services and checks what it leaves behind. It
 * expects obsolete default preferences to be removed while others are kept, ad test mode to be on,
 * host records stored from the config answer, and images precached only on a later launch. The
 * second test first posts a favourites list for a member straight to the server over HTTP. It
 * registers an EventBus subscriber before launching, so a FavoritesFoundEvent during the second
 * launch is caught; finally unregisters it so it does not outlive the test.
 */
package com.solbetor.mobile.init

import android.preference.PreferenceManager
import com.amazon.device.ads.AdRegistration
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.main.ui.openMainScreen
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.FavoritesFoundEvent

/** The init queues' tasks as the main screen's init runs them (local server). */
@RunWith(RobolectricTestRunner::class)
class InitQueuesTest {
    @get:Rule val services = LocalWebServices()

    /**
     * A getter, so each use asks Robolectric for the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    class FavouritesFound {
        // Set by the subscriber and read by the polling waitFor, so it is an AtomicBoolean rather
        // than a plain field.
        val found = AtomicBoolean()

        @Subscribe
        fun onFavoritesFound(event: FavoritesFoundEvent) {
            found.set(true)
        }
    }

    @Test
    fun launchClearsTheOlderVersionsObsoleteSettingsAndAsksForTestAds() {
        val older = PreferenceManager.getDefaultSharedPreferences(app)
        older.edit().putInt("radiusPreference", 5).putBoolean("customKeyboardPreference", true)
            .putString("bulkMappingsCache", "{}").putString("kept", "yes").commit()
        // Test mode is turned off first, so the true read after launch can only come from init.
        AdRegistration.enableTesting(false)
        openMainScreen()
        assertFalse(older.contains("radiusPreference") || older.contains("customKeyboardPreference") || older.contains("bulkMappingsCache"))
        assertTrue(older.contains("kept"))
        assertTrue(AdRegistration.isTestMode())
    }

    @Test
    fun theConfigsHostsLetTheNextLaunchPrecacheImagesAndFindTheMembersFavourites() {
        val post = java.net.URL("http://${services.server.host()}/Add_Stations_To_Favorites.ashx").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write("""{"memberId":"ann","parameters":{"listId":7,"StationIdCollection":[101]}}""".toByteArray()) }
        // Reading the response body makes the favourites request complete before the app is
        // launched.
        post.inputStream.readBytes()
        val favourites = FavouritesFound()
        EventBus.getDefault().register(favourites)
        try {
            openMainScreen()
            // The config answer named the hosts; the fire-and-forget queue had none yet, so nothing was precached.
            val host = services.server.host()
            // Two host records in order: the server host, then that host's images path.
            assertEquals(listOf(host, "$host/images/"), AppComponent.getInstance().dataManagerDelegate.hostRecords)
            assertTrue(services.server.imageRequests().isEmpty())
            // ann signs in on the password screen before the next launch
            startAndSignIn("ann", "secret")
            openMainScreen()
            // Waits for at least four distinct image paths, the number asserted next; toSet folds
            // any repeated requests.
            waitFor { favourites.found.get() && services.server.imageRequests().toSet().size >= 4 }
            assertEquals(setOf("/images/messages/welcome.png?w=48&h=48", "/images/ratings/overall.png?w=64&h=64",
                "/images/challenges/first-report.png?w=56&h=56", "/images/challenges/first-report.png?w=160&h=160"),
                services.server.imageRequests().toSet())
        } finally {
            EventBus.getDefault().unregister(favourites)
        }
    }
}
