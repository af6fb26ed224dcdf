package app.ui.animation

import androidx.compose.ui.graphics.TransformOrigin

/**
 * Parameters of a scale animation.
 *
 * @param scale Scale factor
 * @param transformOrigin Transform origin for scale animation
 * @param animationSpec Animation spec for scale animation
 */
data class Scale(
    val scale: Float,
    val transformOrigin: TransformOrigin,
    val animationSpec: k1.b0_2<Float>
)
