/*
 * Starts the bug-report library, writes a blank 40 by 30 PNG into the cache and makes a copied
 * attachment of it through the service locator. An edit view model then saves a solid red bitmap
 * to the attachment's editing file and stores red as the pen colour. The saved file decodes to
 * nearly pure red while the source PNG stays untouched. A new view model reads red back, so the
 * colour outlives the model that saved it.
 */
package com.syvinor.shake

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.webkit.MimeTypeMap
import com.syvinor.shake.internal.AttachmentEditViewModel
import com.syvinor.shake.internal.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Attachment editing: the picture is copied for editing, the drawn-over image saved to the copy, the pen colour kept. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShakeAttachmentTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun decode(path: String) = File(path).inputStream().use { BitmapFactory.decodeStream(it) }

    @Test
    fun editedPictureIsSavedToItsCopyAndThePenColourIsRemembered() {
        startShake(app)
        // Registers png in the shadow MIME map so the copy is recognised as an image.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val photo = File(app.cacheDir, "pump.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val attachment = ServiceLocator.attachmentFactory.createCopiedAttachment(photo.path)!!
        assertTrue(attachment.isImage)
        // The editing file is a separate copy, so edits never touch the picture the attachment was
        // made from.
        assertNotEquals(photo.path, attachment.editingFile)

        val model = AttachmentEditViewModel(app)
        model.setAttachment(attachment)
        val drawn = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        model.saveEditedImage(drawn)
        model.saveSelectedColor(Color.RED)

        val saved = decode(attachment.editingFile).getPixel(5, 5) // JPEG: red, give or take
        assertTrue(Color.red(saved) > 240 && Color.green(saved) < 16 && Color.blue(saved) < 16)
        // The original still decodes to 0, transparent black, at that pixel, which shows the edit
        // reached only the copy.
        assertEquals(0, decode(photo.path).getPixel(5, 5))
        assertEquals(Color.RED, AttachmentEditViewModel(app).selectedColor.value)
    }
}
