/*
 * Tests the photo gallery screen, opened on two photos whose URLs point at loopback port 1. open()
 * passes the photo list, a start index of 1, the value 101 and whether upload is allowed. The
 * first test checks that the pager starts on the given index and that the caption follows the
 * page. The second checks that the upload item appears only when upload is allowed, and that it
 * leads through a dialog to the camera, whose result ends up in the cache.
 */
package gbis.gbandroid.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.Toolbar
import android.widget.TextView
import gbis.gbandroid.R
import gbis.gbandroid.ui.details.GalleryViewPager
import gbis.gbandroid.ui.gallery.GalleryActivity
import gbis.gbandroid.ui.gallery.GalleryPhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val photos = arrayListOf(GalleryPhoto("Pumps", 1, "http://127.0.0.1:1/1.jpg"), GalleryPhoto("Store", 2, "http://127.0.0.1:1/2.jpg"))

    private fun open(allowUpload: Boolean) = Robolectric.buildActivity(GalleryActivity::class.java,
        GalleryActivity.createIntent(context, photos, 1, 101, allowUpload)).setup().get()

    @Test
    fun itOpensOnTheGivenPhotoAndTheCaptionFollowsThePage() {
        val activity = open(false)
        val pager = activity.findViewById<GalleryViewPager>(R.id.gallery_viewpager)
        val caption = activity.findViewById<TextView>(R.id.gallery_captiontext)
        assertEquals(1, pager.currentItem)
        // idleFor runs the work posted up to one second ahead, so the caption is updated before it
        // is read; the trailing newline is part of the shown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Store\n", caption.text.toString())
        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Pumps\n", caption.text.toString())
        // Without upload allowed, the toolbar menu has no upload item.
        assertNull(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_gallery_upload))
    }

    @Test
    fun uploadingAsksForAPhotoAndTakingOneOpensTheCamera() {
        val activity = open(true)
        // The idle runs the posted work first, so the menu is ready before the item is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_gallery_upload))
        // The menu item is passed straight to onOptionsItemSelected instead of tapping the
        // toolbar.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_gallery_upload))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.image_manager_station_message), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The camera is started for a result, and its request intent is kept so it can be answered
        // below.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The answer puts a 4 by 4 bitmap under "data", the extra in which a capture intent
        // returns its thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        // The received bitmap is written to this cache file, so a non-empty file shows it was
        // saved, and the screen stays open.
        assertTrue(File(activity.cacheDir, "IMAGE_MANAGER_GALLERY.jpg").length() > 0)
        assertFalse(activity.isFinishing)
    }
}
