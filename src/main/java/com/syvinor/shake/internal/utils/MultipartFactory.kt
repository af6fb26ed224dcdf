/*
 * Wraps a file as the "file" form-data part of a multipart upload, typed by its detected MIME
 * type.
 */
package com.syvinor.shake.internal.utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** A file as the multipart "file" part of an upload. */
internal object MultipartFactory {
    @JvmStatic
    fun createPart(file: File): MultipartBody.Part {
        // When no MIME type is detected, the part falls back to the generic binary type.
        val type = (FileUtils.getMimeType(file) ?: "application/octet-stream").toMediaTypeOrNull()
        return MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type))
    }
}
