package gbis.gbandroid.receivers

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.navigation.NavigationView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.main.di.AppWorkerFactory
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity
import com.urbanairship.UAirship
import gbis.gbandroid.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/**
 * A member signing in on the password screen while the main screen is open, then out from the drawer: the app hands
 * both to the sign-in receiver, so Airship names the member (the location-sharing consent reaches the identity service
 * under that name), the drawer's header and the wallet status follow the member, and the sign-out undoes them.
 */
@RunWith(RobolectricTestRunner::class)
class SignInHandOffTest {
    @get:Rule
    val services = LocalWebServices()

    /** WorkManager runs the consent's work as it is enqueued, through the app's worker factory. */
    @Before
    fun runWorkAtOnce() = WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
        Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(AppWorkerFactory()).build())

    @Before @After
    fun forgetUser() = UAirship.shared().namedUser.setId(null)

    @Test
    fun theAppsSignInAndSignOutReachTheReceiver() {
        val main = openMainScreen()
        // the main screen's location-sharing prompt opens the primer
        var primer: Intent? = null
        waitFor { primer = primer ?: generateSequence { shadowOf(main).nextStartedActivity }
            .firstOrNull { it.component?.className == OnboardingLocationPrimerActivity::class.java.name }; primer != null }
        val header = main.findViewById<NavigationView>(R.id.navigation_drawer).getHeaderView(0)
        val wallet = AppComponent.getInstance().walletDataHolder
        assertNull(wallet.walletStatus)

        startAndSignIn("cara", "secret3")
        waitFor { UAirship.shared().namedUser.id == "cara" && wallet.walletStatus != null }
        waitFor { header.findViewById<TextView>(R.id.profileTitle).text.toString() == "My profile" }
        Robolectric.buildActivity(OnboardingLocationPrimerActivity::class.java, primer).setup().get()
            .findViewById<TextView>(R.id.acceptButton).performClick()
        waitFor { services.server.consents().isNotEmpty() }
        val device = services.server.consents().single().getAsJsonObject("device")
        assertEquals("cara", device.getAsJsonArray("external_identifiers")[0].asJsonObject.get("identifier").asString)

        header.findViewById<View>(R.id.ninthRow).performClick()
        waitFor { UAirship.shared().namedUser.id == null && wallet.walletStatus == null }
        waitFor { header.findViewById<TextView>(R.id.headerDescription).text.toString() == "Sign in to save on gas" }
    }

    /** The drawer's log-out forgets the session id: the device's guest registration carries none of the member who left. */
    @Test
    fun aSignOutLeavesNoSessionIdOnTheNextRequests() {
        val main = openMainScreen()
        startAndSignIn("erin", "secret2")
        waitFor { UAirship.shared().namedUser.id == "erin" }
        val registered = services.server.devices().size
        main.findViewById<NavigationView>(R.id.navigation_drawer).getHeaderView(0).findViewById<View>(R.id.ninthRow).performClick()
        waitFor { services.server.devices().size > registered }
        assertNull(services.server.devices().last().get("auth_id"))
    }
}
