/*
 * Tracks the bytes sent against the total bytes of an upload.
 */
package selririx

data class UploadProgress(
    val bytesUploaded: Long,
    val totalBytes: Long
) {
    companion object {
        /**
         * The total is zero here, so a share computed as bytesUploaded / totalBytes must handle
         * that case.
         */
        val ZERO = UploadProgress(0, 0)
    }
}
