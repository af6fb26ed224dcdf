/*
 * Checks that the message-center inbox action resolves to UrbanAirshipInboxLinkActivity, and where
 * that activity forwards. If app init has not completed, it starts MainActivity with the message
 * id as an extra, and MainActivity later opens InboxListActivity. Once init is complete, it opens
 * InboxListActivity directly. The LocalWebServices rule gives MainActivity local services to
 * finish init against.
 */
package gbis.gbandroid.ui

import android.content.Intent
import android.net.Uri
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.profile.inbox.InboxListActivity
import gbis.gbandroid.GBApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The Airship message center's link: the app's inbox, through init when init has not run yet. */
@RunWith(RobolectricTestRunner::class)
class UrbanAirshipInboxLinkActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * A null data argument produces an intent with no URI, as the second test uses.
     */
    private fun inboxLink(data: String?) = Intent("com.urbanairship.VIEW_RICH_PUSH_INBOX", data?.let { Uri.parse(it) })

    private fun open(link: Intent): Intent {
        val app = RuntimeEnvironment.getApplication()
        // Resolving within the app's own package shows that the manifest filter routes this action
        // to the link activity, beyond the class merely being buildable.
        assertEquals(UrbanAirshipInboxLinkActivity::class.java.name,
            app.packageManager.resolveActivity(Intent(link).setPackage(app.packageName), 0)?.activityInfo?.name)
        val activity = Robolectric.buildActivity(UrbanAirshipInboxLinkActivity::class.java, link).setup().get()
        // Returns the single start the link activity made while it was set up.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun beforeInitTheMainScreenOpensTheInboxOnceInitIsThrough() {
        val main = open(inboxLink("message:welcome-1"))
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // For "message:welcome-1" only the part after the scheme, "welcome-1", is carried in the
        // extra.
        assertEquals("welcome-1", main.getStringExtra("ua_app_link_url"))
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // MainActivity opens the inbox only after init, which runs asynchronously, so the test
        // polls until a start is recorded.
        waitFor { shadowOf(mainActivity).peekNextStartedActivity() != null }
        assertEquals(InboxListActivity::class.java.name, shadowOf(mainActivity).nextStartedActivity.component?.className)
    }

    @Test
    fun afterInitTheInboxOpensAtOnce() {
        // Marking init complete up front makes the link activity skip MainActivity.
        GBApplication.getInstance().initCompleted = true
        assertEquals(InboxListActivity::class.java.name, open(inboxLink(null)).component?.className)
    }
}
