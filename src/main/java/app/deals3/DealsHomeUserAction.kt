package app.deals3

import app.events.EventMarker

/** What the shopper does on the deals home (written from `DefaultDealsHomeViewModel`). */
sealed class DealsHomeUserAction : EventMarker {
    /** Opens the challenges (a signed-in shopper's choice, see `DidPressChallengesKeyTile`). */
    data object DidSelectChallenges : DealsHomeUserAction()

    /** The challenges key tile: challenges for a signed-in shopper, else the sign-in overlay. */
    data object DidPressChallengesKeyTile : DealsHomeUserAction()

    data object DidDismissSignInOverlay : DealsHomeUserAction()
}
