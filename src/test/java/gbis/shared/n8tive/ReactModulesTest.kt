/*
 * Robolectric tests build native bridge pieces the way React Native does, a module from its
 * package and a view from its manager, over a ReactApplicationContext wrapping the test
 * application. The battery test reads answers through TestPromise and toggles the shadow
 * PowerManager's exemption. It completes the exemption request by feeding an activity result back
 * through the context. The touch test lays out a wrapper with a touch-through child and checks
 * which taps the wrapper claims. The activity is lazy, and reading it resumes the context's host,
 * so until then the context has no current activity.
 */
package gbis.shared.n8tive

import android.app.Activity
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.zenmero.android.reactnativetouchthroughview.TouchThroughView
import com.zenmero.android.reactnativetouchthroughview.TouchThroughWrapperManager
import gbis.shared.n8tive.batteryOptimizations.BatteryOptimizations
import gbis.shared.n8tive.batteryOptimizations.BatteryOptimizationsPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bridge's modules and views as React Native makes and calls them. */
@RunWith(RobolectricTestRunner::class)
class ReactModulesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val context by lazy { ReactApplicationContext(app) }
    /**
     * Until this is first read the context has no current activity, which is what makes
     * openBatteryModal reject at first.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get().also { context.onHostResume(it) } }

    @Test
    fun batteryOptimizationIsReportedAndTheExemptionDialogAnswersItsPromise() {
        // single() fails unless the package creates exactly one native module.
        val module = BatteryOptimizationsPackage().createNativeModules(context).single() as BatteryOptimizations
        val enabled = TestPromise()
        module.isBatteryOptimizationEnabled(enabled)
        assertEquals(true, enabled.value)
        // Once the shadow reports the package as exempt, the same query resolves false.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val exempt = TestPromise()
        module.isBatteryOptimizationEnabled(exempt)
        assertEquals(false, exempt.value)

        val noScreen = TestPromise()
        module.openBatteryModal(noScreen)
        assertEquals("E_ACTIVITY_DOES_NOT_EXIST: Activity doesn't exist", noScreen.rejection)

        // Reading the lazy property creates the activity and resumes the context's host with it.
        activity
        val dialog = TestPromise()
        module.openBatteryModal(dialog)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
        assertEquals("package:" + app.packageName, request.intent.dataString)
        // The promise stays open until an activity result arrives for the request.
        assertFalse(dialog.settled)
        // The request code is taken from the recorded request so the module can match the result
        // to its own request.
        context.onActivityResult(activity, request.requestCode, Activity.RESULT_OK, null)
        assertTrue(dialog.settled)
        // The module resolves with no value once the dialog returns.
        assertNull(dialog.value)
    }

    @Test
    fun aTouchOnATouchThroughAreaIsLeftToTheViewsBeneath() {
        val manager = TouchThroughWrapperManager()
        val wrapper = manager.createView(ThemedReactContext(context, activity))
        // Made clickable so that the wrapper would consume any tap it does not hand on.
        wrapper.isClickable = true
        val area = TouchThroughView(activity)
        wrapper.addView(area)
        activity.setContentView(wrapper, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        wrapper.layout(0, 0, 400, 400)
        // The area covers the top-left 100 × 100 of the 400 × 400 wrapper.
        area.layout(0, 0, 100, 100)
        val down = { x: Float, y: Float -> MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0) }

        // A tap at (50, 50) falls inside the area, so the wrapper returns false and leaves it to
        // the views beneath.
        assertFalse(wrapper.dispatchTouchEvent(down(50f, 50f)))
        // A tap at (300, 300) is outside the area, so the clickable wrapper consumes it.
        assertTrue(wrapper.dispatchTouchEvent(down(300f, 300f)))
        manager.onDropViewInstance(wrapper)
        // After the manager drops the view, the same tap inside the area is consumed.
        assertTrue(wrapper.dispatchTouchEvent(down(50f, 50f)))
    }
}
