/*
 * Lists the rewards screen's user actions as EventMarker values. Four carry data (challenge ids,
 * an action URL, a title and URL); the rest are data objects that equal each other by type.
 */
package wallet

import app.events.EventMarker

sealed class RewardsUserAction : EventMarker {

    data object OnRewardsHistoryClicked : RewardsUserAction()

    data class OnChallengeClicked(val id: String) : RewardsUserAction()

    data object OnChallengeViewAllClicked : RewardsUserAction()

    data class OnActivateChallengeClicked(val id: String) : RewardsUserAction()

    data object OnTopBarHelpClicked : RewardsUserAction()

    /**
     * Holds only the URL; a DidClickStaticImage built from it needs its title and header type from
     * elsewhere.
     */
    data class OnStaticImageClicked(val actionUrl: String) : RewardsUserAction()

    data object OnClippedCouponsClicked: RewardsUserAction()

    data object OnRedeemedCouponsClicked: RewardsUserAction()

    data object OnRedeemedRewardsClicked: RewardsUserAction()

    data object OnAddedRewardsClicked: RewardsUserAction()

    data object OnCashBackClicked: RewardsUserAction()

    data object OnBarcodeExpandClicked: RewardsUserAction()

    /**
     * Title comes first here but url first in RewardsResultEvent.ShowBottomNavigationExternalUrl,
     * so positional copying would swap them.
     */
    data class OnBottomNavigationExternalUrlClicked(
        val title: String,
        val url: String,
    ) : RewardsUserAction()
}
