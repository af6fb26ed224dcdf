/*
 * Models a challenge reward message as a serializable sealed view state: the Success variant pairs
 * message and expiration text with a check icon and a ready-made secondary button. The button is
 * built once from the private button text and callback, and its click reports the state's id back
 * to the caller.
 */
package com.caltano.platform.ui.componentCore.loyalty

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonWidth
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyChallengeRewardMessageViewState : Identifiable {
    abstract val message: String
    abstract val expiration: String
    abstract val messageIcon: SemanticIcon
    abstract val button: SwiftlyButtonViewState
    abstract override val id: String

    @Serializable
    data class Success(
        override val id: String = "",
        override val message: String,
        override val expiration: String,
        private val buttonText: String,
        @Contextual private val onCtaClick: (String) -> Unit,
    ) : SwiftlyChallengeRewardMessageViewState() {
        override val messageIcon: SemanticIcon = SemanticIcon.Check
        /**
         * The button is built during construction and keeps this instance's id. For example,
         * Success(id = "c1", ...) calls onCtaClick("c1") on tap, while the default id passes an
         * empty string.
         */
        override val button: SwiftlyButtonViewState =
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(text = buttonText),
                style = SwiftlyButtonStyle.Secondary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Short,
                width = SwiftlyButtonWidth.Hug,
                onClick = { onCtaClick(id) },
            )
    }
}
