/*
 * Opens the campaign activity with a campaign link and checks its outcomes through the local web
 * services. For a signed-in member, a known campaign loads its mapped offer link with the query
 * kept, another campaign leads to an ACTION_VIEW start and the activity finishing, and an unknown
 * one just finishes. A signed-out member is instead sent to a screen started for result, and a
 * sign-up analytics event is logged.
 */
package com.solbetor.mobile.loyalty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.loyalty.ui.CACCampaignActivity
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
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
import servers.startAndSignIn
import unnamed.MemoryAnalyticsLog
import servers.waitFor

@RunWith(RobolectricTestRunner::class)
class CACCampaignActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private fun open(campaignUrl: String): Activity {
        val intent = CACCampaignActivity.createIntent(RuntimeEnvironment.getApplication(), campaignUrl)
        return Robolectric.buildActivity(CACCampaignActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsTheCampaignsLinkWithItsQuery() {
        startAndSignIn("ann", "secret")
        val activity = open("https://www.example.test/campaigns/spring?src=email")
        // The BridgedWebView holds the platform WebView as its first child, and the shadow of that
        // child records the last loaded URL.
        val webView = activity.findViewById<BridgedWebView>(R.id.bridgedWebView).getChildAt(0) as WebView
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        // The loaded link differs from the campaign link in host and path, but the src query is
        // carried over unchanged.
        assertEquals("https://offers.example.test/spring?src=email", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun opensAnAppLinkAndCloses() {
        startAndSignIn("ann", "secret")
        val activity = open("https://www.example.test/campaigns/club")
        // Finishing is asynchronous here, so the test waits for it before reading the started
        // intent.
        waitFor { activity.isFinishing }
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closesWhenTheCampaignIsUnknown() {
        startAndSignIn("ann", "secret")
        val activity = open("https://www.example.test/campaigns/none")
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun asksASignedOutMemberToLogInFirst() {
        // The shared analytics log is cleared first, so the event found below comes from this
        // launch.
        MemoryAnalyticsLog.clear()
        val activity = open("https://www.example.test/campaigns/spring")
        assertEquals(535, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertTrue(MemoryAnalyticsLog.getEntries().any { (it as? MemoryAnalyticsEventLogEntry)?.name == "Sign_Up_Opened" })
    }
}
