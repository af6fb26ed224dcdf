/*
 * Scan overlay state: a button's view state paired with an onAction callback.
 */
package app.loyalty2

import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState

data class SwiftlyScanOverlayViewState(
    override val id: String = "",
    val buttonState: SwiftlyButtonViewState,
    val onAction: () -> Unit,
) : Identifiable
