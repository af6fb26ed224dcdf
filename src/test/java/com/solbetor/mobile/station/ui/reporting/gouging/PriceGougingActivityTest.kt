/*
 * Drives PriceGougingActivity end to end under Robolectric against the LocalWebServices server.
 * open() first opens the map tab so that the station is cached, then builds the screen from that
 * cached station. addPhoto() answers the image chooser with a small PNG file. Each test then
 * checks what the server received, the latest toast or dialog, the submit button's state and
 * whether the screen finishes. The station must be cached before the intent is built, and the
 * photo must be in before submit for a report to go out.
 */
package com.solbetor.mobile.station.ui.reporting.gouging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.ui.map.openMapTab
import gbis.gbandroid.R
import java.io.File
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
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/** The price-gouging report: a station's photo of its prices and a comment, sent to the price service. */
@RunWith(RobolectricTestRunner::class)
class PriceGougingActivityTest {
    /**
     * The rule supplies the local server. Tests read its received gouging reports, and one test
     * stops it.
     */
    @get:Rule
    val services = LocalWebServices()

    /** The report screen on [id], a station of the list's search around Toronto. */
    private fun open(id: Int = 101): PriceGougingActivity {
        // The station is taken from the station list query service's cache, so the map tab is
        // opened and the test waits until station [id] is cached. The !! below depends on that
        // wait.
        openMapTab()
        waitFor { ServiceLocator.get().stationListQueryService().getCachedStation(id) != null }
        val station: WsStation = ServiceLocator.get().stationListQueryService().getCachedStation(id)!!
        return Robolectric.buildActivity(PriceGougingActivity::class.java,
            PriceGougingActivity.createIntent(RuntimeEnvironment.getApplication(), station)).setup().get()
    }

    /**
     * Idling the main looper after each click runs any posted work, such as toasts and dialogs,
     * before the next assertion.
     */
    private fun PriceGougingActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** "Add a photo" opens the image chooser, which answers with a picture of the prices. */
    private fun PriceGougingActivity.addPhoto() {
        click(R.id.price_gouging_add_photo)
        // The chooser is the next activity started for a result. Its result is delivered against
        // that same intent so the activity can match it to its request.
        val chooser = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // An 8x8 bitmap compressed to PNG in the cache directory gives a real, decodable file URI
        // to return.
        val picture = File(cacheDir, "prices.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(this).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The picture loads asynchronously, so the test waits until the ImageView holds a
        // drawable.
        waitFor { findViewById<ImageView>(R.id.price_gouging_photo).drawable != null }
    }

    @Test
    fun aPhotoAndACommentReachTheServerAndTheScreenCloses() {
        val activity = open()
        activity.addPhoto()
        activity.findViewById<EditText>(R.id.price_gouging_comment).setText("Regular doubled overnight")
        activity.click(R.id.price_gouging_submit_button)

        // The upload finishes off the main thread, so the test polls the server. single() also
        // fails if more than one report arrived.
        waitFor { services.server.gougingReports().isNotEmpty() }
        val report = services.server.gougingReports().single()
        assertEquals(101, report["StationId"].asInt)
        assertEquals("Regular doubled overnight", report["Comment"].asString)
        assertTrue(report["Photo"].asString.isNotEmpty())
        assertEquals(43.645, report["Latitude"].asDouble, 0.001)
        // The button is already disabled once the report has gone, before the screen finishes.
        assertFalse(activity.findViewById<View>(R.id.price_gouging_submit_button).isEnabled)
        waitFor { activity.isFinishing }
    }

    @Test
    fun aReportTheServerDoesNotTakeSaysSoAndTheScreenStays() {
        val activity = open()
        activity.addPhoto()
        // Stopping the server after the photo is in makes the send fail. The expected toast is the
        // same photo error string as for a missing photo, and the screen stays open.
        services.server.stop()
        activity.click(R.id.price_gouging_submit_button)

        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.price_gouging_photo_error) }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aReportWithoutAPhotoIsNotSent() {
        val activity = open()
        activity.click(R.id.price_gouging_submit_button)
        // Nothing is awaited: the missing photo is caught within the click itself, the button
        // stays enabled, and the server gets nothing.
        assertEquals(activity.getString(R.string.price_gouging_photo_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.price_gouging_submit_button).isEnabled)
        assertTrue(services.server.gougingReports().isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun offlineTheScreenOffersTheSettingsAndSendsNothing() {
        val activity = open()
        activity.addPhoto()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network info makes the device look offline. The expected result is a
        // dialog carrying price_gouging_error rather than a toast, and nothing is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.click(R.id.price_gouging_submit_button)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.price_gouging_error), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(activity.findViewById<View>(R.id.price_gouging_submit_button).isEnabled)
        assertTrue(services.server.gougingReports().isEmpty())
    }
}
