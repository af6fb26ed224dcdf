/*
 * Drives FakeResponseChooserActivity. It switches the fake server on, walks the asset directories
 * by tapping rows, picks a JSON file and confirms with Done. The wallet status then comes from
 * that file. The second test records a choice directly but leaves the fake server off, and checks
 * that the local server's answer comes back instead.
 */
package com.solbetor.mobile.webservices.ui.fakeserver

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.webservices.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import servers.LocalWebServices
import servers.startAndSignIn

/** The debug chooser: a fake response chosen in the asset directories answers the wallet status while the fake server is on. */
@RunWith(RobolectricTestRunner::class)
class FakeResponseChooserActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Runs whatever is queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun FakeResponseChooserActivity.tap(text: String) {
        // The last child of fragmentContainer is the list shown now. The row whose name matches
        // exactly is clicked; first() throws if no row matches.
        val list = (findViewById<ViewGroup>(R.id.fragmentContainer)).let { it.getChildAt(it.childCount - 1) as ViewGroup }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.fakeResponseName).text == text }.performClick()
        idle()
    }

    /**
     * Polls every 20 ms, for up to 10 s, because Done finishes the activity only after
     * asynchronous work.
     */
    private fun FakeResponseChooserActivity.waitUntilFinishing() {
        val end = System.currentTimeMillis() + 10_000
        while (!isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    @Test
    fun chosenFakeResponseAnswersTheWalletStatus() {
        val activity = Robolectric.buildActivity(FakeResponseChooserActivity::class.java,
            FakeResponseChooserActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get()
        idle()
        // The switch is turned on before navigating, so confirming leaves the fake server enabled.
        activity.findViewById<Switch>(R.id.fakeServerSwitch).isChecked = true
        // Names ending in '/' are directories. Each tap shows a new list on top, which the next
        // tap searches.
        activity.tap("mobile-orchestration/")
        activity.tap("wallet/")
        activity.tap("status/")
        activity.tap("frequent_saver.json")
        // After the file is picked, the first row of the current list must show its checkmark.
        val chosenRow = (activity.findViewById<ViewGroup>(R.id.fragmentContainer).let { it.getChildAt(it.childCount - 1) as ViewGroup })
            .getChildAt(0)
        assertEquals(View.VISIBLE, chosenRow.findViewById<View>(R.id.fakeResponseCheckmark).visibility)

        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionDone))
        activity.waitUntilFinishing()
        assertTrue(activity.isFinishing)
        // Both the flag and the wallet data persist in AppComponent: 42 transactions and savings
        // of 318.75 come from the chosen file.
        assertTrue(AppComponent.getInstance().dataManagerDelegate.isFakeServerEnabled)
        val wallet = AppComponent.getInstance().walletDataHolder.walletStatus
        assertEquals(42, wallet.transactionCount)
        assertEquals("318.75", wallet.totalSavings)
    }

    @Test
    fun withTheFakeServerOffTheServerAnswers() {
        // The choice is recorded under the full asset path, but the fake server is off. The query
        // therefore gets the local server's 12.5. blockingGet blocks the test thread until the
        // answer arrives.
        FakeResponses.choose(RuntimeEnvironment.getApplication(), "fake-responses/mobile-orchestration/wallet/status", "new_member.json")
        AppComponent.getInstance().dataManagerDelegate.setFakeServerEnabled(false)
        startAndSignIn("ann", "secret")
        val wallet = AppComponent.getInstance().mobileOrchestrationQueryProvider.query().fetch().blockingGet()
        assertEquals("12.5", wallet.totalSavings)
    }
}
