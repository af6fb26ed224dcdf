/*
 * Animates a layout's reported size toward its child's measured size. Each measure pass hands the
 * child's size to updateTargetSize, which launches an animation when the target changes and
 * returns the current animated value as the layout size. The child is always placed at the origin.
 * animData keeps the Animatable and the start size across passes.
 */
package app.ui.animation

import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Size animation modifier
 */
private class SizeAnimationModifier(
    val animSpec: k1.h_2<IntSize>,
    private val scope: CoroutineScope,
) : BaseLayoutModifier() {
    /**
     * Called with the size before and after an animation, and only when that animation ends as
     * Finished.
     */
    var onSizeChanged: ((IntSize, IntSize) -> Unit)? = null

    var animData by mutableStateOf<AnimData?>(null)

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        val animatedSize = updateTargetSize(IntSize(placeable.width, placeable.height))
        return layout(animatedSize.width, animatedSize.height) {
            placeable.place(0, 0)
        }
    }

    /**
     * Starts animating IntSize to the target value when it differs from the current target.
     *
     * @param targetSize target size
     * @return current animated size
     */
    fun updateTargetSize(targetSize: IntSize): IntSize {
        // The first pass creates the Animatable already at the child's size, with IntSize(1, 1) as
        // its visibility threshold, so nothing animates until a later pass measures a different
        // size.
        val data = animData
            ?.apply {
                if (anim.targetValue != targetSize) {
                    // For example, if the child grows from 100x50 to 200x50, startSize becomes
                    // 100x50 and this pass still returns 100x50. Later passes return the
                    // in-between sizes.
                    startSize = anim.value
                    scope.launch {
                        val result = anim.animateTo(targetSize, animSpec)
                        result.endReason
                            .takeIf { it == AnimationEndReason.Finished }?.let {
                                onSizeChanged?.invoke(startSize, result.endState.value)
                            }
                    }
                }
            }
            ?: AnimData(Animatable(targetSize, IntSize.VectorConverter, IntSize(1, 1)), targetSize)

        animData = data
        return data.anim.value
    }

    /**
     * Size animation property container.
     */
    data class AnimData(
        val anim: Animatable<IntSize, AnimationVector2D>,
        var startSize: IntSize
    )
}
