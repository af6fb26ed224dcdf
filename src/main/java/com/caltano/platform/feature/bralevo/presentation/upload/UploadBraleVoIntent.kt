/*
 * Lists the actions the upload screen can raise, from the animation finishing loading to modal and
 * button presses, as a sealed set of singleton objects.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import app.events.EventMarker
import kotlinx.serialization.Serializable

@Serializable
sealed class UploadBraleVoIntent : EventMarker {

    data object AnimationLoadedIntent : UploadBraleVoIntent() {
        /**
         * Replaces the data object's default toString, which is its class name, so string output
         * shows OnAnimationLoaded rather than AnimationLoadedIntent. The other objects follow the
         * same On-prefixed pattern.
         */
        override fun toString(): String = "OnAnimationLoaded"
    }

    data object ModalCancelPressIntent : UploadBraleVoIntent() {
        override fun toString(): String = "OnModalCancelPress"
    }

    data object ModalDiscardPressIntent : UploadBraleVoIntent() {
        override fun toString(): String = "OnModalDiscardPress"
    }

    data object UploadSuccessCtaButtonClickedIntent : UploadBraleVoIntent() {
        override fun toString(): String = "OnUploadSuccessCtaButtonClicked"
    }

    data object UploadErrorCloseButtonClickedIntent : UploadBraleVoIntent() {
        override fun toString(): String = "OnUploadErrorCloseButtonClicked"
    }
}
