package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    @get:org.junit.Rule val services = servers.LocalWebServices()

    /** The main screen, its init queues (on background threads) finished, so none of them posts into a later test. */
    private val activity by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            val end = System.currentTimeMillis() + 5000
            while (it.backstack.currentTag == "Init" && System.currentTimeMillis() < end) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
        }
    }

    @Test
    fun rowChildIsTheLayoutsViewAndIsKeptInTheRowsTag() {
        val row = FrameLayout(activity)
        LayoutInflater.from(activity).inflate(R.layout.activity_main, row, true)

        val found = ViewFinder.findChildView(row, R.id.main_content)
        assertSame(row.findViewById<View>(R.id.main_content), found)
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
        assertEquals(1, clicks)
    }

    @Test(expected = IllegalArgumentException::class)
    fun injectingAViewNoPartRegisteredFailsThroughTheScreensInjector() {
        ViewInjector.inject(View(activity))
    }
}
