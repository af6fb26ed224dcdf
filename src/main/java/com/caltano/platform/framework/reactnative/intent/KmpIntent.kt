package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable intents; each subtype is serialized under its own simple name.
 */
@Serializable
sealed class KmpIntent {
    /**
     * The SerialName strings are the type tags on the wire. A class can be renamed freely, but
     * changing a tag breaks any peer that still sends or reads the old one. Coordinates are plain
     * Doubles and are not range-checked here.
     */
    @Serializable
    @SerialName("DidUpdateCoordinates")
    data class DidUpdateCoordinates(
        val latitude: Double,
        val longitude: Double,
    ) : KmpIntent()

    /**
     * The explicit toString pins the printed text to the tag, so it stays the same if the object
     * is renamed. Every object below follows this pattern.
     */
    @Serializable
    @SerialName("OnCashbackBalanceStatusClicked")
    data object OnCashbackBalanceStatusClicked : KmpIntent() {
        override fun toString(): String = "OnCashbackBalanceStatusClicked"
    }

    @Serializable
    @SerialName("OnCashOutButtonClicked")
    data object OnCashOutButtonClicked : KmpIntent() {
        override fun toString(): String = "OnCashOutButtonClicked"
    }

    /**
     * The email is carried exactly as typed, with no trimming or format check, so an empty string
     * is a valid payload.
     */
    @Serializable
    @SerialName("OnCashbackEmailChanged")
    data class OnCashbackEmailChanged(
        val email: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnAddPaypalAlertClicked")
    data object OnAddPaypalAlertClicked : KmpIntent() {
        override fun toString(): String = "OnAddPaypalAlertClicked"
    }

    @Serializable
    @SerialName("OnAddPaypalDialogConfirmed")
    data object OnAddPaypalDialogConfirmed : KmpIntent() {
        override fun toString(): String = "OnAddPaypalDialogConfirmed"
    }

    @Serializable
    @SerialName("OnAddPaypalDialogDismissed")
    data object OnAddPaypalDialogDismissed : KmpIntent() {
        override fun toString(): String = "OnAddPaypalDialogDismissed"
    }

    @Serializable
    @SerialName("OnAnimationEnd")
    data object OnAnimationEnd : KmpIntent() {
        override fun toString(): String = "OnAnimationEnd"
    }

    @Serializable
    @SerialName("OnAnimationLoaded")
    data object OnAnimationLoaded : KmpIntent() {
        override fun toString(): String = "OnAnimationLoaded"
    }

    @Serializable
    @SerialName("OnBackPressed")
    data object OnBackPressed : KmpIntent() {
        override fun toString(): String = "OnBackPressed"
    }

    @Serializable
    @SerialName("OnCameraReady")
    data object OnCameraReady : KmpIntent() {
        override fun toString(): String = "OnCameraReady"
    }
}
