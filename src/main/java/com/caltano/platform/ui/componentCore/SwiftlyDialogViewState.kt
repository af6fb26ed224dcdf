/*
 * Describes the modal dialog variants. All of them share a title, an optional message and a close
 * action. Three variants carry a list of ModalButtonViewState, and the fourth carries a text input
 * with a confirmation label instead.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** A modal dialog: a title, an optional message, its buttons (or a text input) and what closing it does. */
@Serializable
sealed class SwiftlyDialogViewState : Identifiable {
    /**
     * Every dialog reports an empty id. This getter has no backing field, so serialization does
     * not write it.
     */
    override val id: String get() = ""
    abstract val title: String
    abstract val message: String?
    abstract val onCloseClicked: () -> Unit

    @Serializable
    data class ModalNoIcon(
        override val title: String,
        override val message: String? = null,
        val buttons: KmpList<ModalButtonViewState>,
        @Contextual override val onCloseClicked: () -> Unit = {},
    ) : SwiftlyDialogViewState()

    /**
     * Holds the same fields as ModalWithIconVertical; only the class tells the two apart.
     */
    @Serializable
    data class ModalWithIconHorizontal(
        val icon: SemanticIcon,
        override val title: String,
        override val message: String? = null,
        val buttons: KmpList<ModalButtonViewState>,
        @Contextual override val onCloseClicked: () -> Unit = {},
    ) : SwiftlyDialogViewState()

    /**
     * Matches the horizontal variant field for field.
     */
    @Serializable
    data class ModalWithIconVertical(
        val icon: SemanticIcon,
        override val title: String,
        override val message: String? = null,
        val buttons: KmpList<ModalButtonViewState>,
        @Contextual override val onCloseClicked: () -> Unit = {},
    ) : SwiftlyDialogViewState()

    /**
     * Has no buttons list; the confirmation is a single text, and the typed value lives in
     * inputState.
     */
    @Serializable
    data class ModalWithTextInput(
        override val title: String,
        override val message: String? = null,
        val confirmationButton: String,
        val inputState: SwiftlyTextInputViewState,
        @Contextual override val onCloseClicked: () -> Unit = {},
    ) : SwiftlyDialogViewState()
}
