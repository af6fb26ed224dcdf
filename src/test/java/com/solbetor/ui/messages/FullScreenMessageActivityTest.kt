/*
 * Feeds a rewards message to the common response handler while some screen is in front, then
 * builds whatever activity that screen was asked to start. The large challenge types open the
 * full-screen message and the first-price-report type opens the dialog activity. A small type
 * starts nothing. A message that arrives while no screen is resumed waits until one resumes. The
 * tests check the reward pages, the points total, the button links, the call-to-action analytics
 * event and that each screen finishes. The in-memory analytics log is cleared before each test so
 * event checks see only that test's entries.
 */
package com.solbetor.ui.messages

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.analytics.events.ToastMessageCallToActionClickedEvent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage.MessageType
import com.solbetor.mobile.common.entities.responses.v3.WsButton
import com.solbetor.mobile.common.entities.responses.v3.WsReward
import com.solbetor.mobile.common.entities.responses.v3.WsTotalPoints
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.ui.messages.challengeandpricerewards.large.FullScreenMessageActivity
import com.solbetor.ui.messages.challengeandpricerewards.large.SpotlightViewPager
import com.solbetor.ui.messages.challengeandpricerewards.largedialog.FullScreenDialogActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MemoryAnalyticsLog
import unnamed.ResponseHandlerFactory

/** A web answer's rewards message: a challenge completed opens the full-screen message over the screen in front. */
@RunWith(RobolectricTestRunner::class)
class FullScreenMessageActivityTest {
    @Before
    fun setUp() = MemoryAnalyticsLog.clear()

    /**
     * One challenge reward and one price reward. The challenge reward's 250 is the figure the
     * dialog shows.
     */
    private val rewards = listOf(WsReward(250, "", null, "Weekly spotter", "Reported 5 prices", WsReward.Types.CHALLENGES),
        WsReward(10, "", null, "Price report", "Thanks for reporting", WsReward.Types.PRICES))

    /**
     * The first button links to find gas and the second to rewards, with a points summary and a
     * header. Only the type changes between tests.
     */
    private fun message(type: String) = ChallengeAndPriceRewardsMessage(type, WsButton("solbetor://findgas", "Find gas"),
        WsButton("solbetor://rewards", "Redeem"), WsTotalPoints(260, 1000, 1260), rewards, "Challenge complete")

    /** The rewards message as the web services hand it on, with a screen in front; the screen it opens. */
    private fun received(type: String): FullScreenMessageActivity? {
        // Any resumed activity can be the screen in front. It is used only as the host whose
        // started intents the test reads.
        val front = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
        ResponseHandlerFactory.getInstance().commonResponseHandler.onChallengeAndPriceRewardsMessageReceived(message(type))
        // Draining the main looper lets the handler's queued work run before the started intent is
        // read.
        ShadowLooper.idleMainLooper()
        // Null when the type starts no screen, which is how a small message shows up in the last
        // test.
        val intent = shadowOf(front).nextStartedActivity ?: return null
        return Robolectric.buildActivity(FullScreenMessageActivity::class.java, intent).setup().get()
    }

    @Test
    fun aCompletedChallengeShowsItsRewardsAndItsCallToActionOpensTheLink() {
        val activity = received(MessageType.LARGE_CHALLENGE_COMPLETE)!!
        // The two rewards in the message make two spotlight pages.
        assertEquals(2, activity.findViewById<SpotlightViewPager>(R.id.fullScreenMessageSpotlightViewPager).adapter!!.count)
        // The total is read only after two seconds of looper time, by which point it shows 1,260
        // with a grouping comma.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("1,260", activity.findViewById<TextView>(R.id.fullScreenMessagePointsTotalValue).text.toString())

        // The top button follows the message's first link, logs the call-to-action event and
        // closes the message.
        activity.findViewById<View>(R.id.fullScreenMessageTopCTA).performClick()
        assertEquals("solbetor://findgas", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().any { it.name == ToastMessageCallToActionClickedEvent.EVENT_NAME })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFirstPriceReportOpensTheDialogWithItsPoints() {
        val front = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
        ResponseHandlerFactory.getInstance().commonResponseHandler.onChallengeAndPriceRewardsMessageReceived(
            message(MessageType.LARGE_UNREGISTERED_USER_FIRST_TIME_PRICE_REPORT))
        ShadowLooper.idleMainLooper()
        // The first-price-report type starts the dialog activity, not the full-screen message.
        val dialog = Robolectric.buildActivity(FullScreenDialogActivity::class.java, shadowOf(front).nextStartedActivity).setup().get()
        assertEquals("Challenge complete", dialog.findViewById<TextView>(R.id.priceReportHeaderText).text.toString())
        assertEquals("+250", dialog.findViewById<TextView>(R.id.priceReportPointsText).text.toString())
        assertEquals("Find gas", dialog.findViewById<TextView>(R.id.priceReportButton).text.toString())
        // no image given: hidden
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.priceReportImage).visibility)
        dialog.findViewById<View>(R.id.priceReportButton).performClick()
        assertEquals("solbetor://findgas", shadowOf(dialog).nextStartedActivity.dataString)
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun aMessageWaitsForAScreenInFrontAndOtherKindsStayOffTheFullScreen() {
        // no screen in front (the last one paused): kept until one resumes
        val front = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup()
        // Pausing leaves no resumed screen, so the message must not start anything yet.
        front.pause()
        ResponseHandlerFactory.getInstance().commonResponseHandler.onChallengeAndPriceRewardsMessageReceived(
            message(MessageType.LARGE_CHALLENGE_COMPLETE_CALL_TO_ACTION))
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(front.get()).nextStartedActivity)
        // Resuming the same screen lets the held message open.
        front.resume()
        val activity = Robolectric.buildActivity(FullScreenMessageActivity::class.java, shadowOf(front.get()).nextStartedActivity).setup().get()
        // Closing with the close button finishes the screen without logging the call-to-action
        // event.
        activity.findViewById<View>(R.id.fullScreenMessageCloseButton).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().none { it.name == ToastMessageCallToActionClickedEvent.EVENT_NAME })
        // a small message is no full-screen one
        assertNull(received(MessageType.SMALL_TITLE_ONLY))
    }
}
