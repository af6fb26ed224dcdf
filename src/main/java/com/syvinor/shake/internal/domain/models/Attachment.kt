package com.syvinor.shake.internal.domain.models

/** A file attached to a new ticket: where it came from, the copy being edited, its name and type. */
data class Attachment(
    val originalFile: String,
    var editingFile: String,
    val fileName: String,
    val fileExt: String,
    val mimeType: String,
) {
    val isImage: Boolean get() = mimeType.startsWith("image")
    val isVideo: Boolean get() = mimeType.startsWith("video")
    val isOther: Boolean get() = !isImage && !isVideo
}
