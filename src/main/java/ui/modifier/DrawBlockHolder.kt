/*
 * Wraps a content-draw lambda so that DensityScope can store it as a field.
 */
package ui.modifier

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class DrawBlockHolder(val block: ContentDrawScope.() -> Unit)
