/*
 * Builds a BringIntoViewResponder that asks the hosting Android View to show a rectangle on
 * screen. It shifts the supplied bounds by an offset derived from the coordinates, truncates the
 * result to integer pixels and requests it without immediate scrolling.
 */
package app.scroll

import android.graphics.Rect
import androidx.compose.ui.layout.p_2
import androidx.compose.ui.layout.q_2
import androidx.compose.ui.node.h_2
import androidx.compose.ui.node.i_2
import androidx.compose.ui.platform.d0_2
import geometry.ComposeRect

fun h_2.createRequester(): BringIntoViewResponder {
    return object : BringIntoViewResponder {
        override suspend fun bringIntoViewRect(coordinates: p_2, boundsProvider: () -> ComposeRect?) {
            val view = i_2.a(this@createRequester, d0_2.k())
            val offset = q_2.e(coordinates)
            val localRect = boundsProvider()?.translate(offset)
                ?: return
            view.requestRectangleOnScreen(buildRect(localRect), false)
        }
    }
}

private fun buildRect(rect: ComposeRect): Rect {
    // toInt truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
    return Rect(
        rect.left.toInt(),
        rect.top.toInt(),
        rect.right.toInt(),
        rect.bottom.toInt(),
    )
}
