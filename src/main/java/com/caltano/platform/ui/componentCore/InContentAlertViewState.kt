package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

/** An alert shown inside the content: an error or a success, with a title and/or a message. */
@Serializable
sealed class InContentAlertViewState : SwiftlyAlertViewState() {
    abstract val title: String?
    abstract val subtitle: String?
    abstract val message: String?
    /** The alert's icon (the alert serializers write it by name). */
    abstract val icon: SemanticIcon?

    @Serializable
    data class ErrorState(
        override val title: String? = null,
        override val subtitle: String? = null,
        override val message: String? = null,
        override val icon: SemanticIcon? = SemanticIcon.Error,
    ) : InContentAlertViewState()

    @Serializable
    data class SuccessState(
        override val title: String? = null,
        override val subtitle: String? = null,
        override val message: String? = null,
        override val icon: SemanticIcon? = SemanticIcon.Check,
    ) : InContentAlertViewState()

    /** A neutral note with an icon (e.g. the shopper's phone number on a details screen). */
    @Serializable
    data class NeutralState(
        override val title: String? = null,
        override val icon: SemanticIcon? = null,
        override val subtitle: String? = null,
        override val message: String? = null,
    ) : InContentAlertViewState()

    /** An alert without actions (written from the alert serializers, which name it). */
    @Serializable
    data class NotInteractiveState(
        override val title: String? = null,
        override val subtitle: String? = null,
        override val message: String? = null,
        override val icon: SemanticIcon? = null,
    ) : InContentAlertViewState()
}
