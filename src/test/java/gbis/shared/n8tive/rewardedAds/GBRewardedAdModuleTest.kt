/*
 * Tests call GBRewardedAdModule with and without a resumed activity. They read the events it emits
 * to JavaScript from the context's jsCalls, whose entries give the method, the event name and a
 * map. Each failing load or show emits one RewardedAdModuleEvent whose ERROR map carries the
 * message.
 */
package gbis.shared.n8tive.rewardedAds

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** GBRewardedAdModule as JavaScript calls it: each load answers with one RewardedAdModuleEvent. */
@RunWith(RobolectricTestRunner::class)
class GBRewardedAdModuleTest {
    @Test
    fun aLoadWithoutAScreenOrWithoutAnAdIsReportedAsAnError() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val module = GBRewardedAdModule(context)
        // No activity has resumed the host yet, so this load reports "Current activity was null."
        module.load("/1234/rewarded", "billboard")
        context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        // With an activity present, this load gets past that check and reports "No fill."
        module.load("/1234/rewarded", "billboard")

        // Each call becomes ((method, event name), map as a HashMap), so whole events can be
        // compared with equals.
        val events = context.jsCalls.map { it[0] to (it[1] as String) to (it[2] as com.facebook.react.bridge.ReadableMap).toHashMap() }
        assertEquals(
            listOf(
                ("emit" to "RewardedAdModuleEvent") to hashMapOf<String, Any>("name" to "ERROR", "message" to "Current activity was null."),
                ("emit" to "RewardedAdModuleEvent") to hashMapOf<String, Any>("name" to "ERROR", "message" to "No fill."),
            ),
            events,
        )
    }

    @Test
    fun showingWithoutAScreenIsReportedInsteadOfShown() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        GBRewardedAdModule(context).show()
        // Only the first two parts, the method and the event name, are compared here; the message
        // is checked on the next line.
        assertEquals(listOf("emit", "RewardedAdModuleEvent"), context.jsCalls.single().take(2))
        assertEquals("Current activity was null.", (context.jsCalls.single()[2] as com.facebook.react.bridge.ReadableMap).getString("message"))
    }
}
