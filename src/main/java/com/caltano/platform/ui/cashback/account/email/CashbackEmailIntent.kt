/*
 * Defines the closed, serializable set of user actions on the cashback email screen: pressing
 * save, and editing the email text.
 */
package com.caltano.platform.ui.cashback.account.email

import app.events.EventMarker
import kotlinx.serialization.Serializable

@Serializable
internal sealed class CashbackEmailIntent : EventMarker {
    data object OnSaveClicked : CashbackEmailIntent()

    /**
     * Carries the full current input text, not just the changed characters.
     */
    data class OnEmailChanged(val email: String) : CashbackEmailIntent()
}
