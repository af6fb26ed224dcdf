/*
 * Checks how the launch activity hands off to the main screen. A shortcut action is passed on as
 * the shortcut_key extra and the launch activity finishes. A plain launcher start without a
 * location reaches the location primer, and then, once a permission and a fix are given, the home
 * feed's best price. The second test drives the lifecycles by hand: it builds the main activity
 * from the intent the launch activity started, stops it while the primer runs, and restarts it
 * after the primer finishes.
 */
package com.solbetor.mobile.init.ui

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.onboarding.IdRes
import com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

@RunWith(RobolectricTestRunner::class)
class InitActivityTest {
    /** The home feed's stations around come from the local web services. */
    @get:Rule val services = LocalWebServices()

    @Test
    fun launchOpensMainScreenWithShortcutActionAndFinishes() {
        val launch = Intent("com.solbetor.shortcut.FIND_GAS")
        val controller = Robolectric.buildActivity(InitActivity::class.java, launch).setup()

        // nextStartedActivity is read right after setup with no wait, so the start has to happen
        // during the launch activity's own setup.
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("com.solbetor.shortcut.FIND_GAS", next.getStringExtra("shortcut_key"))
        assertTrue(controller.get().isFinishing)
    }

    /** Onboarding done but the location not shared yet: the start ends on the location primer; allowing the location
     *  there shows the home feed. */
    @Test
    fun aStartWithoutTheLocationReachesTheHomeFeedThroughTheLocationPrimer() {
        val app = RuntimeEnvironment.getApplication()
        val init = Robolectric.buildActivity(InitActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, InitActivity::class.java)).setup().get()
        // Robolectric records started intents without launching them, so the recorded intent is
        // fed into a new controller to play the next screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(init).nextStartedActivity).setup()
        waitFor { shadowOf(main.get()).peekNextStartedActivity() != null }
        val primerIntent = shadowOf(main.get()).nextStartedActivity
        assertEquals(OnboardingLocationPrimerActivity::class.java.name, primerIntent.component?.className)
        // The primer is started while the home tag stays current on the main screen's backstack.
        assertEquals("Home", main.get().backstack.currentTag)
        main.pause().stop()
        val primer = Robolectric.buildActivity(OnboardingLocationPrimerActivity::class.java, primerIntent).setup().get()
        // The user allows the location (downtown Toronto) and presses the primer's button.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Set only after the primer is built, so the main screen's first pass ran with neither the
        // permission nor a fix.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
        primer.findViewById<View>(IdRes.acceptButton).performClick()
        assertTrue(primer.isFinishing)
        main.restart().start().resume()
        val bestPrice = main.get().findViewById<TextView>(R.id.home_best_price_text)
        waitFor { bestPrice.visibility == View.VISIBLE }
        // The price shown comes from the local web services' stations around the downtown fix.
        assertEquals("Best price in your area: $158.9", bestPrice.text.toString())
    }
}
