/*
 * Tests how the Tremor rewarded-video adapter and TremorVideoActivity report outcomes. An activity
 * result, or finding no ad, becomes the adapter's lastEvent, and the activity then finishes
 * itself. Each test makes a fresh TremorMediationAdapter and reads its videoMediationAdapter
 * before driving either the activity through Robolectric or the adapter directly. The activity is
 * never handed the adapter, yet its results show up in the one made by the test.
 */
package com.fyber.mediation.tremor.rv

import android.app.Activity
import android.content.Intent
import com.fyber.mediation.tremor.TremorMediationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.dj

@RunWith(RobolectricTestRunner::class)
class TremorVideoActivityTest {
    @Test
    fun playedVideoResultClosesTheEngagementAndFinishes() {
        // The adapter exists before the activity starts, so the activity's result has somewhere to
        // land.
        val adapter = TremorMediationAdapter("rv-app").videoMediationAdapter
        val controller = Robolectric.buildActivity(TremorVideoActivity::class.java).setup()

        // Calls onActivityResult directly with the success code and no data, the path a played
        // video takes.
        controller.get().onActivityResult(1, TremorVideoMediationAdapter.RESULT_CODE_SUCCESS, null)

        assertEquals("finished", adapter.lastEvent)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun noAdShownWhenTheActivityResumesIsToldAndFinishes() {
        val adapter = TremorMediationAdapter("rv-app").videoMediationAdapter
        // The extra carries the same app id the adapter was made with. With no ad ready, setup()
        // alone runs through resume and ends in the "error" event.
        val intent = Intent(RuntimeEnvironment.getApplication(), TremorVideoActivity::class.java).putExtra("appId.rewarded-video", "rv-app")

        val controller = Robolectric.buildActivity(TremorVideoActivity::class.java, intent).setup()

        assertEquals("error", adapter.lastEvent)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun skippedAndCancelledResultsAreTold() {
        val adapter = TremorMediationAdapter("rv-app").videoMediationAdapter
        // processActivityResult works without an activity. The skipped code maps to "aborted",
        // while a plain RESULT_CANCELED is reported as "error".
        adapter.processActivityResult(TremorVideoMediationAdapter.RESULT_CODE_SKIPPED)
        assertEquals("aborted", adapter.lastEvent)
        adapter.processActivityResult(Activity.RESULT_CANCELED)
        assertEquals("error", adapter.lastEvent)
    }

    @Test
    fun noAdReadyValidatesAsNoVideoAndStartsNothing() {
        val adapter = TremorMediationAdapter("rv-app").videoMediationAdapter
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Asking for availability first stores the validation. startVideo then launches no
        // activity and reports "error".
        adapter.videosAvailable(host)
        adapter.startVideo(host)

        assertEquals(dj.NoVideoAvailable, adapter.validation)
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals("error", adapter.lastEvent)
    }
}
