// Stand-in for korlibs' synchronous stream (korlibs-io, not served by any registry): the bytes an image format reads
// or writes (image.jpeg.JpegFormat).
package korlibs.io.stream

import java.io.ByteArrayOutputStream

class SyncStream(private val input: ByteArray = ByteArray(0)) {
    private val output = ByteArrayOutputStream()

    fun readAll(): ByteArray = input

    fun writeBytes(bytes: ByteArray) {
        output.write(bytes)
    }

    /** What was written to the stream. */
    fun toByteArray(): ByteArray = output.toByteArray()
}
