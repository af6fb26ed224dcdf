/*
 * User actions on the reward details screen, each a singleton object sent as an event.
 */
package app.rewarddetails

import app.events.EventMarker

sealed class RewardDetailsAction : EventMarker {
    data object OnActivateClicked : RewardDetailsAction()
    data object OnActivationConfirmationAccepted : RewardDetailsAction()
    data object OnActivationConfirmationDismissed : RewardDetailsAction()
}
