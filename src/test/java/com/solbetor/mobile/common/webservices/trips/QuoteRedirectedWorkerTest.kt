package com.solbetor.mobile.common.webservices.trips

import android.view.View
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.main.di.AppWorkerFactory
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The drawer's insurer quote row tells the insurer the driver was redirected (QuoteRedirectedWorker through the app's factory). */
@RunWith(RobolectricTestRunner::class)
class QuoteRedirectedWorkerTest {
    @get:Rule val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(AppWorkerFactory()).build())
    }

    /** The quote work once online: its end state. */
    private fun runQuoteWork(): WorkInfo.State {
        val workManager = WorkManager.getInstance(app)
        val id = workManager.getWorkInfosByTag(QuoteRedirectedWorker::class.java.name).get().single().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        waitFor { workManager.getWorkInfoById(id).get()!!.state.isFinished }
        return workManager.getWorkInfoById(id).get()!!.state
    }

    /** The drawer's quote row tapped: the row put up by the main screen's quote result, else by the drawer's own look-up. */
    private fun openQuoteFromTheDrawer(url: String = "https://quote.example/r", fromResult: Boolean = true, activity: MainActivity = openMainScreen()) {
        if (fromResult) activity.openRootQuote(url)
        waitFor { activity.findViewById<View>(R.id.settingsRootQuote).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.settingsRootQuote).performClick()
        ShadowLooper.idleMainLooper()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.getStringExtra("URL") == url })
    }

    /**
     * A driver signing in on the password screen while the main screen is open: the trip service's quote shows the
     * drawer's row, which opens it, and the service holds the status under the driver id the sign-in got.
     */
    @Test
    fun theServicesQuoteOpensFromTheDrawerForADriverWhoSignsIn() {
        val main = openMainScreen()
        startAndSignIn("ann", "secret")
        openQuoteFromTheDrawer("https://example.com/quote?prefill=driver", fromResult = false, activity = main)
        assertEquals(WorkInfo.State.SUCCEEDED, runQuoteWork())
        assertEquals("quote_redirected", services.server.driverStatuses().single().get("driver_status").asString)
    }

    @Test
    fun openingTheQuoteRecordsTheDriverAsRedirected() {
        startAndSignIn("ann", "secret")
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        openQuoteFromTheDrawer()
        assertEquals(WorkInfo.State.SUCCEEDED, runQuoteWork())
        val status = services.server.driverStatuses().single()
        assertEquals(dataManager.gallevoDriverId, status.get("driver_id").asString)
        assertEquals("quote_redirected", status.get("driver_status").asString)
    }

    @Test
    fun aStatusTheServiceRefusesEndsInFailure() {
        startAndSignIn("ann", "secret")
        // A driver id that is not the signed-in member's: the service refuses the status.
        AppComponent.getInstance().dataManagerDelegate.gallevoDriverId = "driver-of-another-member"
        openQuoteFromTheDrawer()
        assertEquals(WorkInfo.State.FAILED, runQuoteWork())
        assertTrue(services.server.driverStatuses().isEmpty())
    }
}
