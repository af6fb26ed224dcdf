package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/** A text field: its label, typed value and placeholder; the error state adds its message. */
@Serializable
sealed class SwiftlyTextInputViewState {
    /** Every field reports the same empty id (its serializer writes one). */
    val id: String get() = ""
    abstract val label: String?
    abstract val value: String
    abstract val placeHolder: String?

    @Serializable
    data class Default(
        override val label: String? = null,
        override val value: String = "",
        override val placeHolder: String? = null,
    ) : SwiftlyTextInputViewState()

    @Serializable
    data class Disabled(
        override val label: String? = null,
        override val value: String = "",
        override val placeHolder: String? = null,
    ) : SwiftlyTextInputViewState()

    @Serializable
    data class Error(
        val errorMessage: String,
        override val label: String? = null,
        override val value: String = "",
        override val placeHolder: String? = null,
    ) : SwiftlyTextInputViewState()
}
