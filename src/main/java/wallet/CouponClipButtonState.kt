package wallet

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation

/**
 * Private to this file. Bundles the state, icon, icon orientation and label of one clip button.
 */
private data class CouponClipButtonState(
    val buttonState: SwiftlyButtonState,
    val buttonIcon: SemanticIcon,
    val buttonIconOrientation: SwiftlyIconOrientation,
    val buttonText: String,
)
