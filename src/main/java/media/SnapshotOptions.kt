/*
 * Builds snapshot options from a React Native ReadableMap, and quality defaults to 100 when the
 * "quality" key is absent.
 */
package media

import com.facebook.react.bridge.ReadableMap

internal data class SnapshotOptions(
    val quality: Int
) {
    companion object {
        fun fromReadableMap(options: ReadableMap): SnapshotOptions {
            val quality = if (options.hasKey("quality")) options.getInt("quality") else 100
            return SnapshotOptions(
                quality = quality,
            )
        }
    }
}
