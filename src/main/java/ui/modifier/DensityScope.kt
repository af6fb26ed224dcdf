/*
 * Acts as a Density whose density, font scale, layout direction and packed size all come from the
 * swappable densityScope holder. It also keeps the last block passed to drawWith.
 */
package ui.modifier

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class DensityScope : Density {
    var drawBlock: DrawBlockHolder? = null
    var densityScope: DensityHolder = DensityHolderDefaults.Default

    /**
     * Each call wraps the block in a new holder and replaces the one stored before.
     */
    fun drawWith(block: ContentDrawScope.() -> Unit): DrawBlockHolder {
        val drawBlockHolder = DrawBlockHolder(block)
        drawBlock = drawBlockHolder
        return drawBlockHolder
    }

    fun getPackedSize(): Long = densityScope.getPackedSize()

    override val density: Float
        get() = densityScope.density.density
    val layoutDirection: LayoutDirection
        get() = densityScope.layoutDirection

    override val fontScale: Float
        get() = densityScope.density.fontScale
}
