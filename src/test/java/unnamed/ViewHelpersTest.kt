/*
 * Runs view helpers inside the main screen opened against the local web server. One test finds a
 * child through a row and keeps it in the row's tag, one checks a click binding that an unbinder
 * removes, and one checks an injector that rejects a view with nothing registered.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solbetor.mobile.common.utils.ViewUtils
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    @get:org.junit.Rule val services = servers.LocalWebServices()

    /**
     * Lazy, so the main screen opens only when a test first uses the activity, with the rule
     * already in place.
     */
    private val activity by lazy { com.solbetor.mobile.main.ui.openMainScreen() }

    @Test
    fun rowChildIsTheLayoutsViewAndIsKeptInTheRowsTag() {
        val row = FrameLayout(activity)
        LayoutInflater.from(activity).inflate(R.layout.activity_main, row, true)

        val found = ViewFinder.findChildView(row, R.id.main_content)
        assertSame(row.findViewById<View>(R.id.main_content), found)
        // After the first lookup the row's tag is set, and the second lookup returns the same
        // view.
        assertTrue(row.tag != null)
        assertSame(found, ViewFinder.findChildView(row, R.id.main_content))
    }

    @Test
    fun clickBoundWithAnUnbinderStopsAfterUnbind() {
        val button = View(activity)
        val unbinder = ViewUnbinder()
        var clicks = 0
        ViewUtils.setOnClick(button, unbinder) { clicks++ }

        button.performClick()
        unbinder.unbind()
        button.performClick()
        // Only the click before unbind counts.
        assertEquals(1, clicks)
    }

    @Test(expected = IllegalArgumentException::class)
    fun injectingAViewNoPartRegisteredFailsThroughTheScreensInjector() {
        ViewInjector.inject(View(activity))
    }
}
