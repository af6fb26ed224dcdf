package com.caltano.platform.ui.cashback.balance

import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each subclass is tagged by its SerialName value rather than its class name, so changing a tag
 * changes the serialized form of that state.
 */
@Serializable
public sealed class ContentState {
    /**
     * The explainer image is null when there is no valid url, as in Balance.
     */
    @Serializable
    @SerialName("Skeleton")
    public data class Skeleton(
        val explainerImageViewState: SwiftlyFullWidthImageViewState?, // null if we have don't have a valid url
        val expiringSoonSectionViewState: SwiftlySectionViewState,
    ) : ContentState()

    /**
     * This holds no callbacks, so equality depends only on the empty-state view.
     */
    @Serializable
    @SerialName("Error")
    public data class Error(
        val emptyStateViewState: SwiftlyEmptyStateViewState,
    ) : ContentState()

    /**
     * Because this is a data class, equality also compares the two click lambdas by reference, so
     * recreating them makes otherwise identical states unequal.
     */
    @Serializable
    @SerialName("Balance")
    public data class Balance(
        val balanceText: String, // e.g "$100"
        val expiringSoonAmountText: String?, // e.g "$80". null if no dollar amount is pending
        val expiringSoonDateText: String?, // g. "2/7/22". null if no dollar amount is pending

        val addPaypalAlertViewState: InContentAlertViewState?, // null if adding Paypal email address is not required or not a valid url
        val editPaypalEmailViewState: SwiftlyRowViewState?, // null if a Paypal email is not entered
        val explainerImageViewState: SwiftlyFullWidthImageViewState?, // null if we have don't have a valid url

        val showExpiringSoonEmptyState: Boolean,
        val expiringSoonEmptyStateString: String, // ""You're not Expiring Soon"
        val expiringSoonSectionViewState: SwiftlySectionViewState, // Main content body (Explainer / Empty Explainer )
        val cashOutButtonViewState: SwiftlyButtonViewState?, // null if total cash balance is 0

        val addPaypalDialogViewState: SwiftlyDialogViewState?, // null is dialog isn't showing
        val cashOutErrorAlertViewState: InContentAlertViewState?, // null is it's not showing

        @Contextual val onAddPaypalAlertClicked: () -> Unit,
        @Contextual val onCashOutButtonClicked: () -> Unit,
    ) : ContentState()

    /**
     * Like Balance, its click lambda is compared by reference in equality.
     */
    @Serializable
    @SerialName("CashOutSuccess")
    public data class CashOutSuccess(
        val emptyStateViewState: SwiftlyEmptyStateViewState,
        val findMoreDealsButtonViewState: SwiftlyButtonViewState,

        @Contextual val onFindMoreDealsButtonClicked: () -> Unit,
    ) : ContentState()
}
