package com.syvinor.shake.internal.domain.models

import com.syvinor.shake.internal.view.CanvasElement

/** A file attached to a new ticket: where it came from, the copy being edited, its name and type. */
data class Attachment(
    val originalFile: String,
    var editingFile: String,
    val fileName: String,
    val fileExt: String,
    val mimeType: String,
) {
    /** What the user drew and blurred over the image, kept while the ticket is being made. */
    var drawings: ArrayList<CanvasElement> = ArrayList()
    var blurs: ArrayList<CanvasElement> = ArrayList()

    /** Tells the ticket's attachments apart: the copy being edited is the attachment's own. */
    val id: String get() = editingFile

    val isImage: Boolean get() = mimeType.startsWith("image")
    val isVideo: Boolean get() = mimeType.startsWith("video")
    val isOther: Boolean get() = !isImage && !isVideo
}
