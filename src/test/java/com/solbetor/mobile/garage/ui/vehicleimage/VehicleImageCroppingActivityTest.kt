/*
 * Checks the results of the vehicle image cropping screen. Done with a readable image finishes
 * with RESULT_OK and an extra holding a path to the cropped file, whose bitmap keeps the source's
 * 40 by 30 size. Done with no path, or home with a path to a file that does not exist, finishes
 * with RESULT_CANCELED. Source images come either from a file written by BitmapUtils or from a
 * content link served by the shadow content resolver.
 */
package com.solbetor.mobile.garage.ui.vehicleimage

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.solbetor.mobile.common.utils.BitmapUtils
import com.solbetor.mobile.garage.ui.vehicleimage.imagecropping.VehicleImageCroppingActivity
import gbis.gbandroid.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VehicleImageCroppingActivityTest {
    private fun open(path: String?) = Robolectric.buildActivity(VehicleImageCroppingActivity::class.java,
        VehicleImageCroppingActivity.createIntent(RuntimeEnvironment.getApplication(), path)).setup().get()

    @Test
    fun doneReturnsThePathOfTheCroppedImage() {
        val app = RuntimeEnvironment.getApplication()
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The solid red 40x30 bitmap is saved at quality 100; the absolute path of the returned
        // file is what the activity receives.
        val picked = BitmapUtils.saveBitmapToFile(app, photo, 100)

        val activity = open(picked.absolutePath)
        // The menu item is passed straight to onOptionsItemSelected, so no toolbar menu needs
        // inflating.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menuDone))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result extra is a file path; loading it back shows that the crop kept the 40x30 size
        // when the user changed nothing.
        val cropped = BitmapUtils.loadBitmap(shadowOf(activity).resultIntent.getStringExtra("extra-cropped-image-path")!!, app)!!
        assertEquals(40, cropped.width)
        assertEquals(30, cropped.height)
    }

    @Test
    fun withoutAnImageDoneAndBackCancel() {
        val activity = open(null)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menuDone))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // A cancel carries no result intent at all.
        assertNull(shadowOf(activity).resultIntent)

        // The file is named in the cache dir but never written, so the screen opens on a path it
        // cannot read; home still cancels.
        val back = open(File(RuntimeEnvironment.getApplication().cacheDir, "missing.jpg").absolutePath)
        back.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(back.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }
    @Test
    fun aPhotoPickedFromTheGalleryIsCropped() {
        val app = RuntimeEnvironment.getApplication()
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // The bitmap is compressed to PNG bytes, which the shadow resolver returns when the
        // content link is opened.
        val bytes = java.io.ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // the picker's answer is a content link
        val picked = android.net.Uri.parse("content://media/external/images/media/7")
        shadowOf(app.contentResolver).registerInputStream(picked, java.io.ByteArrayInputStream(bytes))

        // The link's string form goes where a file path goes, so the screen must read both kinds
        // of source.
        val activity = open(picked.toString())
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menuDone))

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val cropped = BitmapUtils.loadBitmap(shadowOf(activity).resultIntent.getStringExtra("extra-cropped-image-path")!!, app)!!
        assertEquals(40 to 30, cropped.width to cropped.height)
    }
}
