/*
 * Copies a stream into this file, overwriting it, and returns the file.
 */
package com.selrator.appex.core.io

import java.io.File
import java.io.InputStream

fun File.copyInputStreamToFile(inputStream: InputStream): File {
    this.outputStream().use { inputStream.copyTo(it) }
    return this
}
