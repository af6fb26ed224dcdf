/*
 * Walks the pay-at-the-pump flow end to end against the test server. openFlow signs a member in,
 * opens the main screen and waits for its init, sets a location, opens a station's details and
 * follows its pay button into PayFlowActivity. page reads the ViewAnimator's displayed child,
 * which the tests use as the flow's step: 0 pump, 1 driver id, 2 pump ready, then 3 and 4 on the
 * way to done, and 5 for an error. choosePumpAndDriverId fills in the first two steps. tearDown
 * stops any server still running and clears the experiments, so one test's gate never reaches
 * another.
 */
package com.solbetor.mobile.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.wallet.mobilepay.flow.PayFlowActivity
import com.solbetor.mobile.wallet.mobilepay.flow.help.PayFlowHelpModalPresenter
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialActivity
import com.solbetor.mobile.wallet.views.FourDigitEditText
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import servers.GbWebServer
import servers.startAndSignIn
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.main.ui.openMainScreen

/** Pay at the pump with the pay services: the pump, the driver id, the pump started, fuelling, done; a wrong driver id is refused. */
@RunWith(RobolectricTestRunner::class)
class PayFlowTest {
    /**
     * Nullable because the retry test stops the server early and sets this to null, so tearDown
     * won't stop it a second time.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
        Experiments.instance.clear()
    }

    /** Dee signed in through the app, the main screen's init (the feature gate, her wallet) done, at a station that takes pay:
     *  its pay button opens the flow with the instrument it picks. */
    private fun openFlow(): PayFlowActivity {
        // A null account with signedIn false means no member is signed in until startAndSignIn.
        server = WalletTestKit.startServer(null, signedIn = false)
        startAndSignIn("dee", "letmein")
        openMainScreen()
        // Waits for the main screen's init: experiment version "3" and a non-null wallet status in
        // the service locator.
        WalletTestKit.waitFor { Experiments.instance.version == "3" && ServiceLocator.getInstance().walletDataHolder.walletStatus != null }
        val app = RuntimeEnvironment.getApplication()
        // Fine location is granted, GPS is enabled and a current fix is set before the station
        // details open.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 43.6391; longitude = -79.3791; time = System.currentTimeMillis() })
        }
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, StationDetailsActivity.newInstance(app, 103, 1, false, false)).setup().get()
        val button = details.findViewById<View>(R.id.payButtonView)
        // Waits until the pay button is visible before clicking it.
        WalletTestKit.waitFor { button.visibility == View.VISIBLE }
        button.performClick()
        // The click may start other activities first. The sequence drains nextStartedActivity
        // until the first PayFlowActivity intent; if the queue empties first, first() throws
        // NoSuchElementException.
        val intent = generateSequence { shadowOf(details).nextStartedActivity }.first { it.component?.className == PayFlowActivity::class.java.name }
        return Robolectric.buildActivity(PayFlowActivity::class.java, intent).setup().get()
    }

    private fun PayFlowActivity.page() = findViewById<ViewAnimator>(R.id.paymentsViewAnimator).displayedChild

    private fun PayFlowActivity.choosePumpAndDriverId(pump: String, driverId: String) {
        findViewById<EditText>(R.id.pumpSelectionInput).setText(pump)
        findViewById<View>(R.id.pumpSelectionSubmitButton).performClick()
        // Submitting a pump number moves straight to page 1 without waiting on the server.
        assertEquals(1, page())
        val input = findViewById<FourDigitEditText>(R.id.collectDriverIdInput)
        // The driver id is entered into four single-digit EditTexts. Focus starts on the first and
        // digit i goes into field i, so a driverId longer than four characters would throw.
        val edits = listOf(R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4).map { input.findViewById<EditText>(it) }
        edits[0].requestFocus()
        driverId.forEachIndexed { i, digit -> edits[i].setText(digit.toString()) }
    }

    @Test
    fun thePumpStartsForTheMembersDriverIdAndTheFlowEndsDone() {
        val flow = openFlow()
        // the first pay flow opens the pay tutorial over it
        assertEquals(MobilePayTutorialActivity::class.java.name, shadowOf(flow).nextStartedActivity.component?.className)
        assertEquals(0, flow.page())
        assertEquals("Harbour Petro", flow.findViewById<TextView>(R.id.payStationDetailStationName).text.toString())
        flow.choosePumpAndDriverId("4", "1357")
        // The step after the driver id is awaited rather than asserted at once.
        WalletTestKit.waitFor { flow.page() == 2 }
        assertEquals(flow.getString(R.string.wallet_pump_ready_title, "4"), flow.findViewById<TextView>(R.id.pumpReadyTitle).text.toString())
        flow.findViewById<View>(R.id.pumpReadyConfirmButton).performClick()
        // Pages 3 and 4 follow without input. Waiting for 3 first checks that this step is shown
        // on the way to 4.
        WalletTestKit.waitFor { flow.page() == 3 }
        WalletTestKit.waitFor { flow.page() == 4 }
        flow.findViewById<View>(R.id.payFlowCompleteButton).performClick()
        // The complete button finishes the flow.
        assertTrue(flow.isFinishing)
    }

    @Test
    fun aWrongDriverIdIsRefusedByThePayServices() {
        val flow = openFlow()
        flow.choosePumpAndDriverId("4", "9999")
        // "9999" still reaches pump ready. The refusal only comes after confirming, as page 5 with
        // the error title.
        WalletTestKit.waitFor { flow.page() == 2 }
        flow.findViewById<View>(R.id.pumpReadyConfirmButton).performClick()
        WalletTestKit.waitFor { flow.page() == 5 }
        assertEquals("Wrong driver ID", flow.findViewById<TextView>(R.id.flowErrorTitle).text.toString())
    }

    @Test
    fun backStepsThroughThePagesAndAGivenDriverIdServesTheNextPump() {
        val flow = openFlow()
        // Discards the tutorial intent, so the next started activity is the help modal.
        shadowOf(flow).nextStartedActivity
        // help on the pump page is the pump-number help
        flow.findViewById<View>(R.id.payFlowHelpButton).performClick()
        // On page 0, help opens in PUMP_NUMBER mode.
        assertEquals(PayFlowHelpModalPresenter.HelpMode.PUMP_NUMBER, shadowOf(flow).nextStartedActivity.getSerializableExtra("helpMode"))
        flow.choosePumpAndDriverId("7", "1357")
        WalletTestKit.waitFor { flow.page() == 2 }
        // back from pump ready asks for the driver id again, back from there goes to the pump
        flow.onBackPressed()
        // Back from pump ready returns to page 1, and Back again returns to page 0.
        assertEquals(1, flow.page())
        flow.onBackPressed()
        assertEquals(0, flow.page())
        // the driver id given in this flow is used again for the next pump
        flow.findViewById<EditText>(R.id.pumpSelectionInput).setText("8")
        flow.findViewById<View>(R.id.pumpSelectionSubmitButton).performClick()
        // With a driver id already given in this flow, pump "8" skips page 1 and lands on pump
        // ready.
        assertEquals(2, flow.page())
        assertEquals("8", flow.findViewById<TextView>(R.id.pumpReadyNumberTextView).text.toString())
        // back on the pump page ends the flow
        flow.onBackPressed()
        flow.onBackPressed()
        // Two Backs from pump ready pass through the driver-id page again before reaching the pump
        // page.
        assertEquals(0, flow.page())
        flow.onBackPressed()
        assertTrue(flow.isFinishing)
    }

    @Test
    fun withoutThePayServicesStartingThePumpOffersARetry() {
        val flow = openFlow()
        flow.choosePumpAndDriverId("4", "1357")
        WalletTestKit.waitFor { flow.page() == 2 }
        // Stopping the server mid-flow makes the pump start fail. Nulling server keeps tearDown
        // from stopping it again.
        server?.let(WalletTestKit::stopServer)
        server = null
        flow.findViewById<View>(R.id.pumpReadyConfirmButton).performClick()
        // The failure is shown as an AlertDialog whose positive button offers the retry.
        WalletTestKit.waitFor { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).isShown)
        // cancel ends the flow
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        // The flow's finish is awaited after the negative button is clicked.
        WalletTestKit.waitFor { flow.isFinishing }
    }
}
