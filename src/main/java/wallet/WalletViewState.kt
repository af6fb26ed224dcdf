package wallet

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.loyalty.BarcodeSymbology
import app.events.CommonViewStateHolder
import app.loyalty2.SwiftlyLoyaltyCardViewState
import loyaltyui.SwiftlyNavigationMenuViewState
import app.loyalty2.SwiftlyScanOverlayViewState

/**
 * View state of the wallet screen, rendered by the view.
 */
data class WalletViewState(
    val topBarViewState: SwiftlyTopBarViewState,
    val toastAlertViewState: ToastAlertViewState?,
    val anonymousState: HomeState,
    val loyaltyCardState: LoadState2<SwiftlyLoyaltyCardViewState>,
    val showClippedCouponsListSkeleton: Boolean,
    val clippedCouponsListSkeleton: SwiftlyHorizontalListViewState.Coupons,
    val challengesVerticalListViewState: SwiftlyVerticalListViewState.Challenges?,
    val challengesHorizontalListViewState: SwiftlyHorizontalListViewState.Challenges?,
    val navigationMenuState: SwiftlyNavigationMenuViewState,
    val barcodeBottomSheetState: SwiftlyBottomSheetViewState?,
    val retailerImage: SemanticImage,

    /* Barcode Fields*/
    val isBarcodeBottomSheetActive: Boolean,
    val barcodeSheetEmptyState: SwiftlyEmptyStateViewState,
    val emptyStateText: String,
    val barcodeDataWithPrefix: String,
    val barcodeDataWithoutPrefix: String,
    val symbology: BarcodeSymbology,
    val showStaticImage: Boolean,
    val staticImageViewState: SwiftlyFullWidthImageViewState,
    val showScanOverlayCTA: Boolean,
    val scanOverlayViewState: SwiftlyScanOverlayViewState,
    val showClippedCouponsCarousel: Boolean,
    val cashBackRowViewState: SwiftlyRowViewState?,
    override val commonViewState: CommonViewState
) : CommonViewStateHolder<WalletViewState>
