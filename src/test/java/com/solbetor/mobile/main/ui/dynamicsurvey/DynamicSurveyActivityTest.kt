/*
 * Tests DynamicSurveyActivity opened from a survey deep link against the local services. It covers
 * loading the reasons, the modal shown as reasons are picked, sending the picks, the confirmation
 * and result, a survey the service does not know, and a failed send. open() builds the activity
 * from the intent the app's URL handler makes and waits for the progress bar to hide, so every
 * test starts after the survey's answer has been applied. What was sent is read back from the
 * local server's recorded survey responses, and analytics events from MemoryAnalyticsLog.
 */
package com.solbetor.mobile.main.ui.dynamicsurvey

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.ui.survey.SurveySelectedModal
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class DynamicSurveyActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /** The survey a deep link names, opened as the app's deep links open it, once its reasons have come. */
    private fun open(id: String): DynamicSurveyActivity {
        val app = RuntimeEnvironment.getApplication()
        // !! fails the test if the URL handler gives no intent for the link.
        val intent = ServiceLocator.get().urlHandler.getDeepLinkIntent(app, "solbetor://survey/$id")!!
        val activity = Robolectric.buildActivity(DynamicSurveyActivity::class.java, intent).setup().get()
        // The progress bar going to GONE marks the end of loading; waitFor polls until then.
        waitFor { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return activity
    }

    /**
     * The container's children are the reason CheckBoxes in survey order.
     */
    private fun reasons(activity: Activity) = activity.findViewById<LinearLayout>(R.id.questionsContainer)

    @Test
    fun aDeepLinkedSurveyIsAnsweredSentAndConfirmed() {
        MemoryAnalyticsLog.clear()
        val activity = open("fuel-habits")
        assertEquals("Why do you pick a station?", activity.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("The price", (reasons(activity).getChildAt(0) as CheckBox).text.toString())
        val send = activity.findViewById<Button>(R.id.primaryCTA)
        // Sending stays disabled while no reason is picked.
        assertFalse(send.isEnabled)

        (reasons(activity).getChildAt(0) as CheckBox).performClick()
        (reasons(activity).getChildAt(1) as CheckBox).performClick()
        // The main looper is idled so the fragment transaction that shows the modal is committed
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if no fragment is tagged "survey_modal".
        val modal = activity.supportFragmentManager.findFragmentByTag("survey_modal") as SurveySelectedModal
        assertTrue(modal.dialog!!.isShowing)
        modal.dismiss()
        // Sending is enabled once reasons are picked and the modal is dismissed.
        assertTrue(send.isEnabled)

        send.performClick()
        // A hidden reasons container marks the answer as sent and the confirmation as shown.
        waitFor { activity.findViewById<View>(R.id.questionsContainer).visibility == View.GONE }
        val sent = services.server.surveyResponses().single()
        assertEquals("fuel-habits", sent.get("survey").asString)
        // The two picked reasons are sent as a JSON array of their ids, "price" and then
        // "car_wash".
        assertEquals("[\"price\",\"car_wash\"]", sent.get("selected_reasons").toString())
        assertEquals("Thanks!", activity.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Only events whose names start with "Survey" are kept. The exact list means each one is
        // logged once, in this order.
        assertEquals(listOf("Survey_Opened", "Survey_Modal_Opened", "Survey_Submit_Clicked"),
            MemoryAnalyticsLog.getEntries().map { (it as MemoryAnalyticsEventLogEntry).name }.filter { it.startsWith("Survey") })

        // After the confirmation, the same button starts a screen with extra_screen_to_show set to
        // "FindGas".
        send.performClick()
        assertEquals("FindGas", shadowOf(activity).nextStartedActivity.getStringExtra("extra_screen_to_show"))
    }

    @Test
    fun aSurveyTheServiceDoesNotKnowShowsNoReasonsAndTheCloseButtonCloses() {
        val activity = open("unknown")
        // A survey the service does not know leaves the reasons container hidden.
        assertEquals(View.GONE, reasons(activity).visibility)
        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedSendKeepsTheSurveyToSendAgain() {
        val activity = open("fuel-habits")
        (reasons(activity).getChildAt(0) as CheckBox).performClick()
        // With the server stopped the send fails. The button is enabled again and the reasons stay
        // visible, so the user can send once more.
        services.server.stop()
        activity.findViewById<Button>(R.id.primaryCTA).performClick()
        waitFor { activity.findViewById<Button>(R.id.primaryCTA).isEnabled }
        assertEquals(View.VISIBLE, reasons(activity).visibility)
    }

    @Test
    fun aConfirmationWithoutAnImageShowsItsOwnButton() {
        val activity = open("fuel-habits")
        (reasons(activity).getChildAt(0) as CheckBox).performClick()
        activity.findViewById<Button>(R.id.primaryCTA).performClick()
        waitFor { activity.findViewById<View>(R.id.questionsContainer).visibility == View.GONE }
        // With no image in the confirmation, primaryCTA stays visible with the label "Find gas"
        // and doneCTA stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.primaryCTA).visibility)
        assertEquals("Find gas", activity.findViewById<Button>(R.id.primaryCTA).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.doneCTA).visibility)
    }
}
