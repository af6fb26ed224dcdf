/*
 * Tests that a query started through `WebServiceIntentFragment` goes out as a service intent. The
 * test takes that intent, runs it through `WebServiceIntentService` on the test thread, and idles
 * the main looper so the reply reaches the callback given to `obtain`. A query class the service
 * cannot build yields a null reply. Obtaining again with the same tag returns the retained
 * fragment.
 */
package gbis.gbandroid

import android.app.Activity
import android.os.Looper
import gbis.gbandroid.entities.FavouriteCollection
import gbis.gbandroid.entities.ResponseMessage
import gbis.gbandroid.queries.v2.favourites.FavListQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn

@RunWith(RobolectricTestRunner::class)
class WebServiceIntentFragmentTest {
    @get:Rule
    val services = LocalWebServices()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A plain `Activity` built and set up once for each test instance hosts the fragment.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Entries are nullable because a query that cannot be built replies with null.
     */
    private val replies = mutableListOf<ResponseMessage<*>?>()

    /** Starts the query through the fragment, then runs what the fragment asked the service to do. */
    private fun runThroughService(queryClass: Class<*>) {
        val fragment = WebServiceIntentFragment.obtain(activity, "favs") { replies += it }
        fragment.runQuery(queryClass, null)
        // Robolectric records the started service instead of running it. The test builds the
        // service with that intent and calls `onHandleIntent` directly.
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(WebServiceIntentFragment.WebServiceIntentService::class.java, intent).create().get().onHandleIntent(intent)
        // Idling the main looper delivers the reply the service posted back, so it reaches
        // `replies` before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aQueryRunsInTheServiceAndItsReplyReachesTheScreen() {
        // The favourites query needs a signed-in member.
        startAndSignIn("ann", "secret")
        runThroughService(FavListQuery::class.java)
        // `single()` also checks that exactly one reply arrived.
        assertEquals(listOf("Home", "Work"), (replies.single()!!.payload as FavouriteCollection).listNames)
    }

    @Test
    fun aQueryTheServiceCannotBuildRepliesWithNothing() {
        runThroughService(String::class.java) // no (Context, Location) constructor
        assertNull(replies.single())
    }

    @Test
    fun aRecreatedScreenGetsTheRetainedFragment() {
        val first = WebServiceIntentFragment.obtain(activity, "favs") { }
        // Without running the pending transaction, the first fragment would not yet be in the
        // manager for the second `obtain` to find.
        activity.fragmentManager.executePendingTransactions()
        // The second call passes a different callback and still gets the first fragment instance.
        assertSame(first, WebServiceIntentFragment.obtain(activity, "favs") { replies += it })
    }
}
