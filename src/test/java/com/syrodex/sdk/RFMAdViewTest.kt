/*
 * Runs the ad view against a local ad server, started before and stopped after each test, and
 * records every listener callback as a string in order. A request carries the server's base URL, a
 * publisher id and an app id. Because the fetch finishes off the main thread, the test polls until
 * the view gains a child or an event arrives. Banners load into an HTML web view and interstitials
 * into a creative web view. Finishing the page load reports received, and displayAd then shows the
 * ad. Other tests cover a click through the cached-view mediator, a geolocation prompt, a
 * publisher with no ads and refused requests.
 */
package com.syrodex.sdk

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.syrodex.sdk.ui.mediator.CachedViewMediator
import com.syrodex.sdk.ui.mediator.HTMLAdWebview
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.RfmAdServer

@RunWith(RobolectricTestRunner::class)
class RFMAdViewTest {
    private lateinit var server: RfmAdServer
    /**
     * Events in arrival order. A request callback is stored as requested, the flag and the info
     * text, so deny reasons can be compared whole.
     */
    private val events = mutableListOf<String>()
    private val listener = object : RFMAdViewListener {
        override fun onAdRequested(adView: RFMAdView, requestInfo: String?, requested: Boolean) {
            events += "requested:$requested:$requestInfo"
        }
        override fun onAdReceived(adView: RFMAdView) { events += "received" }
        override fun onAdFailed(adView: RFMAdView) { events += "failed" }
        override fun onAdDisplayed(adView: RFMAdView) { events += "displayed" }
        override fun onAdStateChangeEvent(adView: RFMAdView, event: String) { events += event }
    }

    @Before
    fun startServer() {
        server = RfmAdServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Each ad view is made the content of its own set-up activity, so it is attached before any
     * request.
     */
    private fun adView(): RFMAdView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return RFMAdView(activity).also {
            activity.setContentView(it)
            it.setRFMAdViewListener(listener)
        }
    }

    /**
     * pub-fuel gets ads from the server and pub-none gets none. The app id text appears inside the
     * served creatives.
     */
    private fun request(pub: String, interstitial: Boolean = false) = RFMAdRequest().apply {
        setRFMParams(server.baseUrl(), pub, "gas-app")
        setRFMAdAsInterstitial(interstitial)
    }

    /**
     * Polls for up to five seconds. Each round advances the main looper 50 ms to run posted
     * callbacks, then sleeps 10 ms of real time so network work can progress. The final assert
     * prints the events recorded so far.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out; events: $events", condition())
    }

    @Test
    fun bannerFromTheAdServerIsShownInAnHtmlWebViewAndDisplayed() {
        val view = adView()

        assertTrue(view.requestRFMAd(request("pub-fuel")))
        assertTrue(view.adStateRO.isBannerRequested)
        waitFor { view.childCount > 0 }

        // The server received the request as a banner.
        assertEquals("banner", server.lastRequest()["adtype"])
        val web = view.getChildAt(0) as HTMLAdWebview
        assertTrue(shadowOf(web as WebView).lastLoadDataWithBaseURL.data.contains("Save 10c a gallon (gas-app)"))

        // The test calls page-finished on the client itself. That call is what fires the received
        // callback.
        shadowOf(web as WebView).webViewClient.onPageFinished(web, "about:blank")
        assertTrue(events.contains("received"))
        assertTrue(view.displayAd())
        assertTrue(view.adStateRO.isBannerDisplayed)
        assertEquals("displayed", events.last())
    }

    @Test
    fun interstitialOfTheRfmNetworkGoesThroughTheApiMediator() {
        val view = adView()

        view.requestRFMAd(request("pub-fuel", interstitial = true))
        waitFor { view.childCount > 0 }

        val creative = view.getChildAt(0)
        assertEquals("RFMCreativeView", creative.javaClass.simpleName)
        assertTrue(shadowOf(creative as WebView).lastLoadDataWithBaseURL.data.contains("Car wash week (gas-app)"))
        shadowOf(creative).webViewClient.onPageFinished(creative, "about:blank")
        assertTrue(events.contains("received"))
        assertTrue(view.displayAd())
        assertTrue(view.adStateRO.isInterstitialDisplayed)
    }

    @Test
    fun aClickOnACachedAdReachesTheListenerAsAClick() {
        val view = adView()
        val mediator = CachedViewMediator()
        // The mediator is wired by hand to a mediation manager for this view, so no ad request is
        // needed before the click.
        mediator.init(RFMMediationManager(view, listener, server.baseUrl()), view)

        // A true click state reaches the listener as the clicked event and marks the ad clicked.
        mediator.onClickStateChanged(true)
        assertEquals("clicked", events.last())
        assertTrue(view.adStateRO.isAdClicked)
    }

    @Test
    fun aCreativeAskingForTheLocationIsNotGrantedIt() {
        val view = adView()

        view.requestRFMAd(request("pub-fuel", interstitial = true))
        waitFor { view.childCount > 0 }

        val creative = view.getChildAt(0) as WebView
        val granted = mutableListOf<Boolean>()
        // The callback collects every allow flag it is given. No flag may be true.
        shadowOf(creative).webChromeClient.onGeolocationPermissionsShowPrompt("https://ads.example") { _, allow, _ -> granted += allow }
        assertFalse(granted.contains(true))
    }

    @Test
    fun publisherWithoutAdsFailsAndFreesTheView() {
        val view = adView()

        view.requestRFMAd(request("pub-none"))
        waitFor { events.contains("failed") }

        // After failing, the view is back in its init state and has nothing to display.
        assertTrue(view.adStateRO.isInitState)
        assertFalse(view.displayAd())
    }

    @Test
    fun requestsWithoutIdsOrWhileBusyAreDenied() {
        val view = adView()

        // A request with no server, publisher or app ids is refused, with a reason naming all
        // three.
        assertFalse(view.requestRFMAd(RFMAdRequest()))
        assertEquals("requested:false:Ad Request Denied: Set ServerName, Pub Id and App Id for RFM Ads", events.last())

        assertTrue(view.requestRFMAd(request("pub-fuel")))
        // A second request while the first is still in progress is refused as busy.
        assertFalse(view.requestRFMAd(request("pub-fuel")))
        assertEquals("requested:false:Ad Request Denied: Ad View is busy, ", events.last())
    }
}
