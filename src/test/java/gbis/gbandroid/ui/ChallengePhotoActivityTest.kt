/*
 * Sets a last known location on GBApplication, opens ChallengePhotoActivity and waits for the
 * station rows the local server returns. Clicking the first row starts a camera capture for a
 * result. Answering with a 4×4 bitmap in the data extra makes the screen upload the photo, and the
 * test reads that upload from the server's record.
 */
package gbis.gbandroid.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import gbis.gbandroid.GBApplication
import gbis.gbandroid.R
import gbis.gbandroid.ui.challenges.ChallengePhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The challenge photo screen: the stations near the member, nearest first; a station picked asks the camera for its photo. */
@RunWith(RobolectricTestRunner::class)
class ChallengePhotoActivityTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun theNearbyStationsComeNearestFirstAndAPickedOneIsPhotographed() {
        // Set before the activity is built, so its station search starts from this point.
        GBApplication.getInstance().setLastKnowLocation(Location("test").apply { latitude = 43.6395; longitude = -79.3792 })
        val activity = Robolectric.buildActivity(ChallengePhotoActivity::class.java).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.activity_challenge_photo_stations_list)
        // The rows appear after an asynchronous load, so their count is polled.
        waitFor { list.childCount > 0 }
        // three stations within 50 km, a divider between rows
        assertEquals(5, list.childCount)
        assertEquals("Harbour Petro", list.getChildAt(0).findViewById<TextView>(R.id.older_controller_station_name).text.toString())
        assertEquals("5 Queens Quay", list.getChildAt(0).findViewById<TextView>(R.id.older_controller_station_address).text.toString())
        list.getChildAt(0).performClick()
        // nextStartedActivityForResult keeps the request, so receiveResult can answer it.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // the photo taken goes to the station photo service for the station picked
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        waitFor { services.server.stationPhotoUploads().isNotEmpty() }
        // The upload carries the picked station's id as a string, 103.
        assertEquals("103", services.server.stationPhotoUploads().single().get("StationId").asString)
    }
}
