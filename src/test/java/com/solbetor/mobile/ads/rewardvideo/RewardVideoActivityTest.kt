/*
 * Opens the rewarded-video screen with a tag and a watch token against local web services. It
 * drives the screen through the rewarded-video listener the screen registers on the ad SDK's
 * instance, calling onRewarded and onRewardedVideoAdClosed directly. Every opened screen first
 * shows the load-failed dialog. The tests check that OK on that dialog closes the screen and that
 * only a reward the server accepts reports the video and finishes. A close before the reward, or a
 * refused token, leaves an error dialog and nothing reported.
 */
package com.solbetor.mobile.ads.rewardvideo

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.MobileAds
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
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.waitFor

/** A challenge's rewarded video; the ad SDK is the stand-in (it never fills), its callbacks are the SDK's. */
@RunWith(RobolectricTestRunner::class)
class RewardVideoActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * setup() resumes the activity, so its ad request and the load-failed dialog exist by the time
     * open returns.
     */
    private fun open(token: String) = Robolectric.buildActivity(RewardVideoActivity::class.java,
        RewardVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "tag", token)).setup().get()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the platform message view of the latest dialog; the !! fails the test if that dialog
     * has no message view.
     */
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun noVideoToShowSaysSoAndOkCloses() {
        val activity = open("WATCH-1")
        assertEquals("No video is available right now. Please try again later.", message())
        assertFalse(activity.isFinishing)
        // OK posts the finish rather than finishing at once, which is why the looper is idled
        // before checking.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theRewardReportsTheVideoWatchedAndCloses() {
        val activity = open("WATCH-1")
        // The listener is the one the screen set on the SDK instance, so these calls reach the
        // screen as the SDK's own callbacks would.
        MobileAds.getRewardedVideoAdInstance(activity).rewardedVideoAdListener.onRewarded(null)
        MobileAds.getRewardedVideoAdInstance(activity).rewardedVideoAdListener.onRewardedVideoAdClosed()
        waitFor { activity.isFinishing }
        // The server records exactly the token of the rewarded screen.
        assertEquals(listOf("WATCH-1"), services.server.videosWatched())
    }

    @Test
    fun aVideoClosedBeforeItsRewardOrARefusedReportEarnsNothing() {
        val closed = open("WATCH-1")
        // Closing without a prior onRewarded shows the not-finished message.
        MobileAds.getRewardedVideoAdInstance(closed).rewardedVideoAdListener.onRewardedVideoAdClosed()
        assertEquals("The video was not finished, so no reward was earned.", message())

        // This token is one the server refuses, so the reward's report fails.
        val refused = open("SPENT")
        MobileAds.getRewardedVideoAdInstance(refused).rewardedVideoAdListener.onRewarded(null)
        // The load-failed dialog of each screen, the reward error of the first, then the refused report's.
        waitFor { ShadowDialog.getShownDialogs().size == 4 }
        // The refused report reuses the not-finished message, and the screen stays open.
        assertEquals("The video was not finished, so no reward was earned.", message())
        assertFalse(refused.isFinishing)
        assertTrue(services.server.videosWatched().isEmpty())
    }
}
