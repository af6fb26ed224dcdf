package app.rebates.state

import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState

/**
 * The rebates composites' rows leading to the shopper's clipped / redeemed offers: a skeleton while the screen
 * loads or the session is signing in, then the icon and label with a chevron. The host answers a press with the
 * composite's intent (`OnClippedCouponsSelected`, `OnRedeemedCouponsSelected`).
 */
object RebatesListCompositeRowFactory {
    fun createRow(
        dataLoadState: LoadState,
        isAuthenticating: Boolean,
        semanticIcon: SemanticIcon,
        semanticColor: SemanticColor,
        text: String,
    ): SwiftlyRowViewState =
        if (isAuthenticating || dataLoadState is LoadState.Loading || dataLoadState == LoadState.Initialized) {
            SwiftlyRowViewState.Skeleton(showDivider = false)
        } else {
            SwiftlyRowViewState.WithChevron(
                icon = semanticIcon,
                iconTint = semanticColor,
                labelText = text,
                showDivider = false,
                tapAction = {},
            )
        }
}
