/*
 * Holds the attachment being edited and the saved pen colour for an image-editing screen as
 * LiveData. The colour is read from preferences once, at construction. Drawings, blurs and the
 * rendered bitmap go onto the current attachment, so setAttachment must run first or those calls
 * do nothing.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.ImageUtils
import com.syvinor.shake.internal.utils.PreferenceStore
import com.syvinor.shake.internal.view.CanvasElement
import java.io.File

internal class AttachmentEditViewModel(application: Application) :
    AndroidViewModel(application) {

    val attachment: MutableLiveData<Attachment> = MutableLiveData<Attachment>()

    val selectedColor: MutableLiveData<Int> = MutableLiveData<Int>()

    init {
        loadSelectedColor()
    }

    fun setAttachment(attachment: Attachment?) {
        this.attachment.value = attachment
    }

    fun setDrawingsAndBlurs(
        drawings: ArrayList<CanvasElement>,
        blurs: ArrayList<CanvasElement>
    ) {
        // Mutates the attachment in place without reassigning the LiveData value, so observers are
        // not notified of the new drawings or blurs.
        val value = attachment.value
        value?.drawings = drawings
        value?.blurs = blurs
    }

    fun saveEditedImage(bitmap: Bitmap?) {
        val path = attachment.value?.editingFile
        // Skipped silently when there is no editing file or no bitmap; otherwise writes at quality
        // 100.
        if (path != null && bitmap != null) {
            ImageUtils.saveBitmap(bitmap, File(path), 100)
        }
    }

    fun saveSelectedColor(color: Int) {
        val context: Context = getApplication()

        PreferenceStore.putInt(context, SELECTED_COLOR_KEY, color)
    }

    private fun loadSelectedColor() {
        val context: Context = getApplication()

        val color = PreferenceStore.getInt(context, SELECTED_COLOR_KEY, -1)

        // A missing key returns the -1 default, and so does a stored -1; both become colour 0.
        selectedColor.value = if (color == -1) 0 else color
    }

    companion object {
        private const val SELECTED_COLOR_KEY = "selected_color"
    }
}
