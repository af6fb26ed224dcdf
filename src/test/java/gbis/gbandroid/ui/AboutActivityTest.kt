/*
 * Opens AboutActivity and GbWebViewActivity with Robolectric and follows the intents they start
 * through the nextStartedActivity queue of the shadow activity. The first test carries the
 * privacy-policy intent from the about screen into a web screen it builds, and checks the loaded
 * URL, subtitle and screen name. It also reads the analytics event from MemoryAnalyticsLog, which
 * it clears first. The last test builds a web screen from createIntent and checks how its
 * WebViewClient handles mail and web links, and what back does when it is the only screen.
 */
package gbis.gbandroid.ui

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.profile.settings.opensource.OpenSourceActivity
import gbis.gbandroid.GbWebViewActivity
import gbis.gbandroid.R
import gbis.gbandroid.ui.settings.AboutActivity
import gbis.gbandroid.ui.settings.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPolicyInTheWebScreen() {
        // Clearing first keeps an event logged by an earlier test from passing the check below.
        MemoryAnalyticsLog.clear()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The version text is compared with the package's own versionName, not with a fixed
        // string.
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        assertEquals("Version $version", about.findViewById<TextView>(R.id.activity_about_version).text.toString())
        assertEquals("About", about.supportActionBar!!.title)

        about.findViewById<TextView>(R.id.activity_about_privacy_policy).performClick()
        // nextStartedActivity takes the intent off the queue, so each later call sees the next
        // start.
        val web = shadowOf(about).nextStartedActivity
        assertEquals(GbWebViewActivity::class.java.name, web.component!!.className)
        assertTrue(MemoryAnalyticsLog.getEntries().any { it is MemoryAnalyticsEventLogEntry && it.name == "Privacy_Policy" })

        // the web screen loads the page and shows the link's name under its title
        val page = Robolectric.buildActivity(GbWebViewActivity::class.java, web).setup().get()
        assertEquals("privacy", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals("Privacy policy", page.supportActionBar!!.subtitle)
        assertEquals("Privacy_Policy", page.screenName)
    }

    @Test
    fun theOtherLinksOpenTheLicencesAndTheFeedbackForm() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<TextView>(R.id.activity_about_open_source).performClick()
        assertEquals(OpenSourceActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
        about.findViewById<TextView>(R.id.activity_about_feedback).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMailLinkBecomesAnEmailAndBackFromALoneWebScreenOpensTheMainScreen() {
        // Created with a title, yet the subtitle stays null, as checked below.
        val intent = GbWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), Uri.parse("http://127.0.0.1/help"), "Help")
        val controller = Robolectric.buildActivity(GbWebViewActivity::class.java, intent).setup()
        val page = controller.get()
        val webView = page.findViewById<WebView>(R.id.webview)
        assertNull(page.supportActionBar!!.subtitle)

        val client = shadowOf(webView).webViewClient
        // Returning true means the client handled the mailto link itself, by starting a send
        // intent with the address and the subject parameter.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@example.com?subject=Hi"))
        val mail = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // An http link returns false, which leaves the WebView to load it itself.
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/other"))

        // Back from this web screen starts MainActivity and finishes the page.
        page.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }
}
