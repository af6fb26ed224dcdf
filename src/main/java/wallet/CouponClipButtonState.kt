package wallet

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation

/**
 * Bundles the state, icon, icon orientation and label of one clip button.
 */
internal data class CouponClipButtonState(
    val buttonState: SwiftlyButtonState,
    val buttonIcon: SemanticIcon,
    val buttonIconOrientation: SwiftlyIconOrientation,
    val buttonText: String,
)
