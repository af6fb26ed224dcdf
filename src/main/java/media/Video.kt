/*
 * Holds a video's file path, its duration in milliseconds and its Android Size.
 */
package media

import android.util.Size

internal data class Video(
    val path: String,
    val durationMs: Long,
    val size: Size,
)
