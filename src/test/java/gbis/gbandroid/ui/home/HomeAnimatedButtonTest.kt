/*
 * Tests HomeAnimatedButton in a bare activity with a listener that records callbacks. Each
 * callback appends a tag to events, so tests assert the exact order of calls. Animations are
 * advanced by idling the main looper for a set time. Permission handling is driven by a fake
 * PermissionsChecker whose answers the test changes between taps.
 */
package gbis.gbandroid.ui.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import gbis.gbandroid.ui.home.button.HomeAnimatedButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PermissionsChecker
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeAnimatedButtonTest {
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private val events = mutableListOf<String>()
    private val listener = object : HomeAnimatedButton.ButtonListener {
        override fun onCircleTransformed() { events += "transformed" }
        override fun onPermissionRequired() { events += "permission" }
        override fun onButtonTapped() { events += "tapped" }
        override fun onPriceUpdated() { events += "price" }
        override fun onDrivingDone() { events += "done" }
    }

    private fun button(): HomeAnimatedButton {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = HomeAnimatedButton(activity)
        // The button is attached to a window so that its animations and posted work can run.
        activity.setContentView(FrameLayout(activity).apply { addView(button) })
        button.setListener(listener)
        return button
    }

    @Test
    fun theCarEndsItsLapOnceTheBestPriceIsFoundThenTheCircleBecomesThePriceButton() {
        val button = button()
        // The price callback fires at once, while the car is still circling.
        button.showBestPrice("Best price in your area: $2.99", "2.99")
        assertEquals(listOf("price"), events)
        assertEquals(View.VISIBLE, button.carDrivingAroundCircleView.visibility)

        // Advancing the clock 1300 ms lets the car finish its lap. Only then does "done" arrive
        // and the circle give way to the price shape.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertEquals(listOf("price", "done"), events)
        assertEquals(View.GONE, button.carDrivingAroundCircleView.visibility)
        assertEquals(View.VISIBLE, button.circleToRectangleTransformView.visibility)
        assertEquals("Best price in your area: $2.99", button.bestPriceTextView.text.toString())
    }

    @Test
    fun noPriceClearsTheLabelButTheSearchStillEnds() {
        val button = button()
        // A "---" price leaves the label empty, yet the price callback still fires.
        button.showBestPrice("Best price in your area: ---", "---")
        assertEquals("", button.bestPriceTextView.text.toString())
        assertEquals(listOf("price"), events)
    }

    @Test
    fun aTapAsksForPermissionsOnceThenTellsTheListenerOnlyWhenNoRationaleIsDue() {
        var granted = false
        var requested = false
        var rationale = true
        var requests = 0
        val button = button()
        // The fake's answers come from the local variables, so each tap sees the values set just
        // before it.
        button.setPermissionsView(object : PermissionsChecker {
            override fun arePermissionsGranted() = granted
            override fun hasRequestedPermissions() = requested
            override fun shouldShowRationale() = rationale
            override fun requestPermissions() { requests++; requested = true }
        })
        // Not granted and never requested, so the button asks for permissions, and requests
        // becomes 1.
        button.onClicked()
        assertEquals(1, requests)
        // Already requested and a rationale is due, so nothing is reported.
        button.onClicked()
        assertEquals(listOf<String>(), events)
        rationale = false
        // Once no rationale is due, the listener hears that permission is required.
        button.onClicked()
        assertEquals(listOf("permission"), events)
        granted = true
        // Once permissions are granted, a tap reaches the listener as "tapped" and no new request
        // is made, so requests stays at 1.
        button.onClicked()
        assertEquals(1, requests)
        assertEquals(listOf("permission", "tapped"), events)
    }

    @Test
    fun aButtonRestoredAfterItsTransitionShowsItsFinalShapeAndPrice() {
        val first = button()
        first.showBestPrice("Best price in your area: $2.99", "2.99")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // The state is saved only after the transition has finished, then restored into a freshly
        // built button.
        val state = first.onSaveInstanceState()

        val restored = button()
        restored.onRestoreInstanceState(state)
        assertEquals(View.GONE, restored.carDrivingAroundCircleView.visibility)
        // The restored button skips the animation and shows the final rounded-rectangle shape
        // directly.
        assertEquals(View.VISIBLE, restored.stretchingRoundedRectangleTextView.visibility)
        assertEquals("Best price in your area: $2.99", restored.bestPriceTextView.text.toString())
    }
}
