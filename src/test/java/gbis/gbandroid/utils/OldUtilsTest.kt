/*
 * Checks three helpers: ImageUtils, which maps a density to a folder name and a station name to a
 * drawable id; CustomScrollView's scroll listener; and WebServiceException's message.
 */
package gbis.gbandroid.utils

import android.app.Activity
import gbis.gbandroid.R
import gbis.gbandroid.WebServiceException
import gbis.gbandroid.entities.ResponseMessage
import gbis.gbandroid.views.layouts.CustomScrollView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older version's small helpers that carry rules. */
@RunWith(RobolectricTestRunner::class)
class OldUtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun imagesAreChosenByDensityAndByName() {
        assertEquals("hdpi", ImageUtils.getResolutionInText(1.5f))
        assertEquals("mdpi", ImageUtils.getResolutionInText(3.0f)) // unlisted densities are mdpi
        assertEquals(R.drawable.logo_generic, ImageUtils.getStationLogoId(activity.resources, "generic"))
        // A name with no matching drawable gives 0, not an exception.
        assertEquals(0, ImageUtils.getStationLogoId(activity.resources, "none"))
    }

    @Test
    fun aScrollIsReportedWithItsOldAndNewOffsets() {
        val scroll = CustomScrollView(activity)
        val seen = mutableListOf<List<Int>>()
        scroll.setOnScrollViewListener { _, x, y, oldx, oldy -> seen += listOf(x, y, oldx, oldy) }
        // A 1000-tall child inside a 200-tall view allows scrolling up to 800, so scrolling to 300
        // is not clamped.
        scroll.addView(android.view.View(activity).apply { minimumHeight = 1000 })
        val exactly = android.view.View.MeasureSpec.EXACTLY
        scroll.measure(android.view.View.MeasureSpec.makeMeasureSpec(100, exactly), android.view.View.MeasureSpec.makeMeasureSpec(200, exactly))
        scroll.layout(0, 0, 100, 200)
        scroll.scrollTo(0, 300)
        // The listener fires exactly once, with the new offsets first and the old offsets of 0 and
        // 0 last.
        assertEquals(listOf(listOf(0, 300, 0, 0)), seen)
    }

    @Test
    fun aWebServiceErrorCarriesTheRepliesMessage() {
        val reply = com.google.gson.Gson().fromJson("""{"ResponseCode":401,"ResponseMessage":"Session expired"}""", ResponseMessage::class.java)
        assertEquals("Session expired", WebServiceException(reply).message)
        // A null reply still gives a message, "Null response".
        assertEquals("Null response", WebServiceException(null as ResponseMessage<*>?).message)
    }
}
