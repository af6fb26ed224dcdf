/*
 * A draw node that runs its replaceable onDraw lambda first and then the content. Whatever onDraw
 * paints ends up beneath the content.
 */
package ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.DrawModifierNode

internal class OnDrawNode(
    onDraw: DrawScope.() -> Unit,
) : Modifier.Node(), DrawModifierNode {
    var onDraw: DrawScope.() -> Unit = onDraw

    override fun ContentDrawScope.draw() {
        onDraw()
        drawContent()
    }
}
