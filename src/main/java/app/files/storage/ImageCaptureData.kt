/*
 * Groups a captured image's path with its width and height.
 */
package app.files.storage

data class ImageCaptureData(
    val path: String,
    val width: Int,
    val height: Int
)
