/*
 * Holds a rewards list screen's state, which can lay out the same reward cards as a vertical list,
 * a vertical grid or a horizontal list, beside a collapsed loyalty card, an empty state and a
 * confirmation dialog.
 */
package app.loyalty2

import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.OldSwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.OldSwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyListEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalGridViewState
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyRewardCardViewState

data class SwiftlyRewardsListViewState(
    override val id: String = "",
    val dataDisplayMode: RewardsListDataDisplayMode?,
    val verticalListViewState: OldSwiftlyVerticalListViewState<SwiftlyRewardCardViewState>?,
    val verticalGridViewState: SwiftlyVerticalGridViewState<SwiftlyRewardCardViewState>?,
    val horizontalListViewState: OldSwiftlyHorizontalListViewState<SwiftlyRewardCardViewState>?,
    val onEmptyListActionClick: () -> Unit,
    val collapsedLoyaltyCardViewState: CollapsedLoyaltyCardState,
    val showConfirmationDialog: Boolean,
    val swiftlyDialogViewState: SwiftlyDialogViewState,
    val emptyListViewState: SwiftlyListEmptyStateViewState?,
) : Identifiable
