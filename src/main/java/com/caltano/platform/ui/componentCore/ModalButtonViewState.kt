/*
 * Builds the buttons of modal dialogs. twoButtons always puts cancel before confirm and gives each
 * button its own fixed id, so the two ids in a pair never clash. A button built directly has an
 * empty id unless one is given.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kmp.kmpListOf
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** A button of a modal dialog: cancel or confirm. */
@Serializable
data class ModalButtonViewState(
    override val id: String = "",
    val text: String,
    val role: ModalButtonRole,
    @Contextual val onClick: () -> Unit,
) : Identifiable {
    /**
     * Both helpers return the same cancel-then-confirm pair.
     */
    companion object {
        /** The cancel button first, then the confirmation. */
        fun twoButtons(
            negativeCta: String,
            positiveCta: String,
            onNegativeCta: () -> Unit,
            onPositiveCta: () -> Unit,
        ): KmpList<ModalButtonViewState> = kmpListOf(
            ModalButtonViewState("ModalButtonViewState.cancellation", negativeCta, ModalButtonRole.CANCEL, onNegativeCta),
            ModalButtonViewState("ModalButtonViewState.confirmation", positiveCta, ModalButtonRole.CONFIRMATION, onPositiveCta),
        )

        /**
         * Has the same result as twoButtons: cancelCallback goes to the cancel button and
         * actionCallback to the confirmation.
         */
        fun createButtons(
            negativeCtaText: String,
            positiveCtaText: String,
            cancelCallback: () -> Unit,
            actionCallback: () -> Unit,
        ): KmpList<ModalButtonViewState> = twoButtons(negativeCtaText, positiveCtaText, cancelCallback, actionCallback)
    }
}
