/*
 * Sealed set of events for the phone key tile, all sharing the common event marker type.
 */
package app.phonekey

import app.events.EventMarker

internal sealed class PhoneKeyTileEvent : EventMarker {
    data object OnRefresh : PhoneKeyTileEvent()

    /**
     * Only event that carries data: the phone number entered when the dialog CTA is pressed.
     */
    data class OnPhoneNumberDialogCtaPressed(
        val phoneNumber: String,
    ) : PhoneKeyTileEvent()

    data object OnUpdatePhoneNumberPressed : PhoneKeyTileEvent()

    data object OnDialogDismissed : PhoneKeyTileEvent()
}
