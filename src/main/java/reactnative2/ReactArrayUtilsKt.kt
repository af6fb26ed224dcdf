/*
 * Copies each media kind's unionValue string into a new React Native array, keeping list order.
 */
package reactnative2

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import media.MediaKind

fun List<MediaKind>.toReadableArray(): ReadableArray {
    return Arguments.createArray().apply {
        forEach {
            this.pushString(it.unionValue)
        }
    }
}
