package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Intent types, each serialized under its own name; they carry either no data or a single challenge id.
@Serializable
public sealed class KmpIntent {

    /**
     * SerialName strings, not class names, identify intents in the encoded form; renaming a class
     * changes nothing there, editing a string does.
     */
    @Serializable
    @SerialName("OnChallengeActivateClicked")
    public data class OnChallengeActivateClicked(public val challengeId: String) : KmpIntent()

    @Serializable
    @SerialName("OnChallengeCardVisible")
    public data class OnChallengeCardVisible(public val challengeId: String) : KmpIntent()

    @Serializable
    @SerialName("OnChallengeClicked")
    public data class OnChallengeClicked(public val challengeId: String) : KmpIntent()

    /**
     * Data objects encode as their type name alone.
     */
    @Serializable @SerialName("OnCashbackEmailSaveClicked") public data object OnCashbackEmailSaveClicked : KmpIntent()

    @Serializable @SerialName("OnChallengeDetailsPhoneDialogClosePressed") public data object OnChallengeDetailsPhoneDialogClosePressed : KmpIntent()
}
