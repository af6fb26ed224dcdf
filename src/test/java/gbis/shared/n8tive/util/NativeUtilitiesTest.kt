/*
 * Calls the native utilities module directly, as JavaScript would, and reads each answer from a
 * test promise. It checks that a written setting reads back and that writing null removes it. It
 * also checks that showSpinner and hideSpinner each resolve true only when they change the
 * spinner's state. The activity is resumed in the React context before any spinner call, so the
 * spinner has a current screen.
 */
package gbis.shared.n8tive.util

import android.app.Activity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import gbis.shared.n8tive.TestPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The native utilities module as JavaScript calls it, over the current screen. */
@RunWith(RobolectricTestRunner::class)
class NativeUtilitiesTest {
    private val context by lazy { ReactApplicationContext(RuntimeEnvironment.getApplication()) }
    /**
     * Building the activity and passing it to onHostResume makes it the context's current
     * activity; being lazy, it exists only once something reads it.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get().also { context.onHostResume(it) } }

    @Test
    fun nativeSettingsAreKeptAndTheSpinnerShowsOnce() {
        val module = NativeUtilities(context)
        // Reading the property forces the lazy activity, so the screen is current before the
        // spinner calls below.
        activity
        module.writeNativeSetting("zip", "78701")
        val setting = TestPromise()
        module.getNativeSetting("zip", setting)
        assertEquals("78701", setting.value)
        // A null value removes the setting, so the next read resolves with null rather than an old
        // value.
        module.writeNativeSetting("zip", null)
        val removed = TestPromise()
        module.getNativeSetting("zip", removed)
        assertNull(removed.value)

        val shown = TestPromise()
        module.showSpinner(Arguments.createMap().apply { putString("title", "Loading") }, shown)
        val again = TestPromise()
        module.showSpinner(null, again)
        val hidden = TestPromise()
        module.hideSpinner(hidden)
        val hiddenAgain = TestPromise()
        module.hideSpinner(hiddenAgain)
        // The first show and the first hide resolve true; a show while the spinner is shown and a
        // hide while it is hidden resolve false.
        assertEquals(listOf(true, false, true, false), listOf(shown.value, again.value, hidden.value, hiddenAgain.value))
    }
}
