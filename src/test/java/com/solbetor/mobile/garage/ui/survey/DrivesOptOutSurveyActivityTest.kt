/*
 * Runs the drives opt-out survey against the local services. The reasons load while a progress bar
 * shows. The first reason is checked and the primary button sends it. Afterwards drives are off,
 * the server holds one survey response listing that reason, and the screen switches to a
 * confirmation. The Canadian run checks only the confirmation subtitle.
 */
package com.solbetor.mobile.garage.ui.survey

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import gbis.gbandroid.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor

@RunWith(RobolectricTestRunner::class)
class DrivesOptOutSurveyActivityTest {
    @get:Rule
    val services = LocalWebServices()
    private val locale = Locale.getDefault()
    private val drives get() = ServiceLocator.get().drivesDelegate()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun open(): DrivesOptOutSurveyActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DrivesOptOutSurveyActivity::class.java,
            DrivesOptOutSurveyActivity.createIntent(app)).setup().get()
        // Waits for the progress bar to be gone, which is when the reasons have arrived and the
        // questions container is filled.
        waitFor { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return activity
    }

    private fun turnOffWithFirstReason(activity: DrivesOptOutSurveyActivity) {
        val reasons = activity.findViewById<LinearLayout>(R.id.questionsContainer)
        // The first checkbox's label is asserted before the click, so a change in reason order
        // fails here rather than sending a different reason.
        assertEquals("Battery use", (reasons.getChildAt(0) as CheckBox).text.toString())
        (reasons.getChildAt(0) as CheckBox).performClick()
        activity.findViewById<Button>(R.id.primaryCTA).performClick()
        // The questions hiding marks the end of the send, so the assertions that follow see its
        // outcome.
        waitFor { activity.findViewById<View>(R.id.questionsContainer).visibility == View.GONE }
    }

    @Test
    fun aReasonSentTurnsDrivesOff() {
        Locale.setDefault(Locale.US)
        // Drives must be on before opening, so the button offers to turn them off.
        drives.acceptOptIn()
        val activity = open()
        assertEquals("Turn drives off", activity.findViewById<Button>(R.id.primaryCTA).text.toString())
        turnOffWithFirstReason(activity)

        assertFalse(drives.isOptedIn())
        // The server keeps each survey post and single() requires exactly one; selected_reasons
        // holds the checked reason's key rather than its label.
        assertEquals("[\"battery\"]", services.server.surveyResponses().single().get("selected_reasons").toString())
        assertEquals("Drives are now off", activity.findViewById<TextView>(R.id.titleText).text.toString())
    }

    @Test
    fun inCanadaTheConfirmationSaysHowToTurnThemBackOn() {
        Locale.setDefault(Locale.CANADA)
        drives.acceptOptIn()
        val activity = open()
        turnOffWithFirstReason(activity)
        assertTrue(activity.findViewById<TextView>(R.id.subtitleText).text.startsWith("Your drives are no longer recorded"))
    }
}
