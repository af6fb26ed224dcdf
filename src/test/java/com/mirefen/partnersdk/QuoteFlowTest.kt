/*
 * Drives the partner SDK's quote flow the way a host app would. RootPartner.with sets the SDK up,
 * prefill properties and attribution go in, and startQuoteFlow launches QuoteActivity; the test
 * then moves through the navigation graph by clicking buttons and reading the current destination.
 * Each test starts with the SDK not set up, because RootPartner's instance is cleared by
 * reflection beforehand. The tests cover what the view model hands the web flow, the entered-quote
 * event sent to the local test server, resuming and restarting a saved quote, the close
 * confirmation, the camera request for licence scanning, and how a scanned licence is trimmed.
 */
package com.mirefen.partnersdk

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.mlkit.vision.barcode.Barcode
import com.mirefen.partnersdk.common.views.LicenseScanner
import com.mirefen.partnersdk.exceptions.RootPartnerSDKNotInitializedException
import com.mirefen.partnersdk.quotes.QuoteActivity
import com.mirefen.roottriptracking.TripTrackingTestKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.waitFor

@RunWith(RobolectricTestRunner::class)
class QuoteFlowTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Looks for a field named instance on both the companion's class and RootPartner itself, and
     * nulls whichever has it.
     */
    @Before
    fun noPartnerYet() {
        // Robolectric keeps statics between tests: the app starts without RootPartner.with()
        RootPartner.Companion::class.java.declaredFields.plus(RootPartner::class.java.declaredFields)
            .filter { it.name == "instance" }.forEach { it.isAccessible = true; it.set(null, null) }
    }

    /** What the host app does: set the SDK up, prefill, start the flow; then the screen it asks for. */
    private fun openQuote(attributes: HashMap<String, String> = hashMapOf("utm_source" to "app")): QuoteActivity {
        // with must run first: before it, quoteProgress and startQuoteFlow throw
        // RootPartnerSDKNotInitializedException.
        RootPartner.with(app, "partner-key")
        RootPartner.setPrefillProperty(RootPartner.DriverProperties.FIRST_NAME, "Ada")
        RootPartner.setPrefillProperty(RootPartner.DriverProperties.TELEMATICS_ID, "driver-1")
        RootPartner.startQuoteFlow(attributes)
        // Robolectric only records the started intent, so the activity is built from that same
        // intent to receive its extras.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QuoteActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(QuoteActivity::class.java, intent).setup().get()
    }

    /**
     * Finds the NavHostFragment in nav_host_fragment and returns the id of its current
     * destination, or null if it has none.
     */
    private fun QuoteActivity.destination() =
        NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!).currentDestination?.id

    private fun QuoteActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling the main looper lets posted navigation and UI work run before the caller checks
        // where it landed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sdkCallsBeforeWithThrow() {
        assertThrows(RootPartnerSDKNotInitializedException::class.java) { RootPartner.quoteProgress }
        assertThrows(RootPartnerSDKNotInitializedException::class.java) { RootPartner.startQuoteFlow() }
    }

    @Test
    fun quoteFlowGoesFromInfoToLicenceToWebFlow() {
        val activity = openQuote()
        assertEquals(RootPartner.QuoteProgress.NOT_STARTED, RootPartner.quoteProgress)
        assertEquals(R.id.rootQuoteInfoFragment, activity.destination())

        // Continue moves from the info screen to the licence-scan intro. Entering details by hand
        // skips scanning and opens the web flow.
        activity.click(R.id.btnContinue)
        assertEquals(R.id.rootQuoteScanLicenseInfoFragment, activity.destination())
        activity.click(R.id.btnManuallyEnter)
        assertEquals(R.id.rootQuoteWebViewFragment, activity.destination())

        // The web view loads the bundle path the activity names. The view model hands the web flow
        // prefill as JSON with firstName, the telematics id as given, and attribution as JSON.
        assertEquals(activity.webFlowFilePath, shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("Ada", JSONObject(activity.viewModel.fetchPrefillProperties()).getString("firstName"))
        assertEquals("driver-1", activity.viewModel.fetchTelematicsId())
        assertEquals("app", JSONObject(activity.viewModel.getAttributionParameters()).getString("utm_source"))
    }

    @Test
    fun theQuoteScreenSendsTheEnteredEventForTheDevicesProfile() {
        // The property is set before openQuote so that the event sent on opening goes to the local
        // test server.
        System.setProperty("partnersdk.base_api_url", TripTrackingTestKit.server.url() + "/")
        openQuote()
        // no advertising id on this host: the zeroed id Play services gives when the id is withheld
        val path = "/partner_api/v1/sdk/profiles/00000000-0000-0000-0000-000000000000/entered_quote_flow"
        // The event arrives asynchronously, so the test waits for a request on the path, then
        // reads the attribution from the latest one.
        waitFor { TripTrackingTestKit.server.received.any { it.path == path } }
        val entered = TripTrackingTestKit.server.received.last { it.path == path }
        assertEquals("app", JSONObject(entered.body).getJSONObject("attribution_parameters").getString("utm_source"))
    }

    @Test
    fun quoteInProgressResumesAndStartOverClearsIt() {
        // Marking the quote in progress with a name sets quoteProgress to IN_PROGRESS, and this
        // outlives the activity.
        openQuote().viewModel.setInProgress("Ada Lovelace")
        assertEquals(RootPartner.QuoteProgress.IN_PROGRESS, RootPartner.quoteProgress)

        val activity = openQuote()
        // A new flow opens on the resume screen, greeting the saved name. Start over goes back to
        // the info screen and resets progress to NOT_STARTED.
        assertEquals(R.id.rootResumeQuoteFragment, activity.destination())
        assertEquals("Ada Lovelace", activity.findViewById<TextView>(R.id.welcomeBackName).text.toString())
        activity.click(R.id.btnStartOver)
        assertEquals(R.id.rootQuoteInfoFragment, activity.destination())
        assertEquals(RootPartner.QuoteProgress.NOT_STARTED, RootPartner.quoteProgress)
    }

    @Test
    fun closingTheWebFlowAsksFirst() {
        val activity = openQuote()
        activity.click(R.id.btnContinue)
        activity.click(R.id.btnManuallyEnter)

        // Close does not finish the activity by itself; it shows a dialog, and only the dialog's
        // positive button finishes it.
        activity.click(R.id.btnClose)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scanLicenceAsksForTheCameraThenOpensTheScanner() {
        val activity = openQuote()
        activity.click(R.id.btnContinue)

        activity.click(R.id.btnScanLicense)
        // The scan button only asks for the camera permission; no scanner is shown yet.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        // The granted result is delivered by hand to the fragment the nav host currently shows.
        screen.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        screen.childFragmentManager.executePendingTransactions() // the camera itself does not start on this machine
        // The scanner is a dialog fragment found by its TAG, and its view must contain
        // previewView.
        val scanner = screen.childFragmentManager.findFragmentByTag(LicenseScanner.TAG) as LicenseScanner
        assertTrue(scanner.showsDialog && scanner.requireView().findViewById<View>(R.id.previewView) != null)
    }

    @Test
    fun scannedLicenceKeepsFiveDigitZipAndStateForTheWebFlow() {
        val viewModel = openQuote().viewModel
        // The zip is given as nine digits, 787011234.
        viewModel.setDriversLicenseScan(Barcode.DriverLicense("Ada", "Lovelace", "D1234567", "TX", "Austin",
            "1 Main St", "787011234", "19800101", "20300101"))

        val scan = JSONObject(viewModel.getDriversLicenseScan())
        // Only its first five digits, 78701, are kept, while the state and licence number pass
        // through unchanged.
        assertEquals("78701", scan.getString("addressZip"))
        assertEquals("TX", scan.getString("licenseState"))
        assertEquals("D1234567", scan.getString("licenseNumber"))
    }
}
