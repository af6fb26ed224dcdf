/*
 * Adds a shadow through a graphics layer and records its parameters for the layout inspector. A
 * layer is added only when elevation is above zero or clip is true. Otherwise the receiver comes
 * back unchanged. With the default clip, zero or negative elevation adds nothing, while 0.dp with
 * clip = true still clips to the shape.
 */
package ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal fun Modifier.shadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor
) =
    if (elevation > 0.dp || clip) {
        // debugInspectorInfo fills these properties only when inspector info is turned on. The
        // graphics layer is applied either way.
        inspectable(
            inspectorInfo = debugInspectorInfo {
                name = "shadow"
                properties["elevation"] = elevation
                properties["shape"] = shape
                properties["clip"] = clip
                properties["ambientColor"] = ambientColor
                properties["spotColor"] = spotColor
            }
        ) {
            graphicsLayer {
                // toPx uses the layer scope's own density. For example, 4.dp at density 2 becomes
                // 8f.
                this.shadowElevation = elevation.toPx()
                this.shape = shape
                this.clip = clip
                this.ambientShadowColor = ambientColor
                this.spotShadowColor = spotColor
            }
        }
    } else {
        this
    }
