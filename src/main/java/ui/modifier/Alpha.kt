/*
 * Applies transparency through a clipping graphics layer, but adds no layer when alpha is exactly
 * 1.
 */
package ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.withAlpha(alpha: Float): Modifier {
    return if (alpha != 1.0f) {
        this
            .graphicsLayer(alpha = alpha, clip = true)
    } else {
        this
    }
}
