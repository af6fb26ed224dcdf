package app.challenges.ui

import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState

/**
 * A consolidated container for all the view states related to challenge lists.
 * This class holds the various view states for different sections of the challenge UI,
 * such as available challenges, activated challenges, and horizontal lists with view-all navigation.
 */
internal data class ChallengeListsViewStates(
    val allChallengesCount: Int,
    /** View state for the vertical list of available challenges */
    val availableChallengesVerticalList: SwiftlyVerticalListViewState,
    /** View state for the vertical list of activated challenges */
    val activatedChallengesVerticalList: SwiftlyVerticalListViewState,
    /** View state for the horizontal list of challenges */
    val availableChallengesHorizontalList: SwiftlyHorizontalListViewState,
    val allChallengesViewState: SwiftlyVerticalListViewState,
)
