/*
 * Opens SimpleBridgeActivity on a page from the local server and plays the page's part. It calls
 * gbNative on the JavaScript interface registered as "Android", then idles the main looper.
 * Answers to the page are read back as the JavaScript the WebView last evaluated. The tests cover
 * analytics mapping, a wallet answer delivered to a callback id, closing with a rating request,
 * and the case with no URL.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.webservices.R
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import servers.LocalWebServices
import servers.startAndSignIn
import unnamed.MemoryAnalyticsLog

/** The bridged web screen: the page is loaded, and the page's calls reach the app and are answered. */
@RunWith(RobolectricTestRunner::class)
class SimpleBridgeActivityTest {
    @get:Rule
    val services = LocalWebServices()
    /**
     * The URL is built from this test's server host, so the page load goes to that server.
     */
    private val url get() = "http://${services.server.host()}/pages/offers"

    private fun open(): ActivityController<SimpleBridgeActivity> {
        // The first string after the URL, "Pay", later shows up as the analytics context.
        val intent = SimpleBridgeActivity.createIntent(RuntimeEnvironment.getApplication(), url, "Pay", "Offers")
        return Robolectric.buildActivity(SimpleBridgeActivity::class.java, intent).setup()
    }

    /**
     * The WebView is the first child of the BridgedWebView container.
     */
    private val SimpleBridgeActivity.webView get() = findViewById<BridgedWebView>(R.id.bridgedWebView).getChildAt(0) as WebView

    /**
     * Calls the registered interface the way page script would, then idles so that work posted to
     * the main thread runs before any assertion.
     */
    private fun SimpleBridgeActivity.page(method: String, payload: String? = null, callbackId: String? = null) {
        (shadowOf(webView).getJavascriptInterface("Android") as JSInterface).gbNative(method, payload, callbackId)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pageIsLoadedAndItsAnalyticsEventReachesTheLog() {
        val activity = open().get()
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
        // Cleared after the page load, so single() sees only the event this call sends.
        MemoryAnalyticsLog.clear()
        activity.page("analytics", """{"name":"Offer Viewed","is_page":true,"ui_source":"Card","details":{"offer":"7"}}""")
        val entry = MemoryAnalyticsLog.getEntries().single() as MemoryAnalyticsEventLogEntry
        // Example: the name "Offer Viewed" with is_page true becomes "Offer_Viewed_Opened". The
        // context is the intent's "Pay", and the details map is rendered as {offer=7}.
        assertEquals("Offer_Viewed_Opened", entry.name)
        assertEquals("Pay", entry.context)
        assertEquals("{offer=7}", entry.description)
    }

    @Test
    fun walletRefreshedByThePageIsAnsweredToItsCallback() {
        startAndSignIn("ann", "secret")
        val activity = open().get()
        // refresh_wallet starts the fetch. The loop then asks for the wallet with callback id cb7
        // every 50 ms, for up to 10 s, until the evaluated script contains the server's 12.5.
        activity.page("refresh_wallet")
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            activity.page("get", """{"field":"wallet"}""", "cb7")
            if (shadowOf(activity.webView).lastEvaluatedJavascript?.contains("12.5") == true) break
            Thread.sleep(50)
        }
        // the member's wallet status goes to the page as JSON text
        assertTrue(shadowOf(activity.webView).lastEvaluatedJavascript.startsWith("""window.gbCb("cb7", "{\"accountStatus\":\"WAITING_FOR_MICRODEPOSITS\""""))
    }

    @Test
    fun doneClosesTheScreenAndARatingRequestIsPassedBack() {
        val activity = open().get()
        // The rating request is sent before done, so the activity finishes with result code 1886
        // instead of a plain result.
        activity.page("Show_App_Rating_Dialog")
        activity.page("done")
        assertTrue(activity.isFinishing)
        assertEquals(1886, shadowOf(activity).resultCode)
    }

    @Test
    fun withoutAUrlTheScreenCloses() {
        // Without a URL the activity finishes during setup, with RESULT_OK.
        val intent = SimpleBridgeActivity.createIntent(RuntimeEnvironment.getApplication(), null)
        val activity = Robolectric.buildActivity(SimpleBridgeActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
