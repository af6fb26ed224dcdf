/*
 * Bundles what the expanded loyalty card needs: its top, middle and bottom sections, its
 * background image, and four click callbacks for clipped coupons, added rewards, redeemed rewards
 * and expanding the barcode.
 */
package app.loyalty2

import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.loyalty.BottomSection

data class SwiftlyLoyaltyCardViewState(
    override val id: String = "",
    val topSection: TopSection,
    val middleSection: MiddleSection,
    val bottomSection: BottomSection,
    val background: CardImage,
    val onClippedCouponsClicked: () -> Unit,
    val onAddedRewardsClicked: () -> Unit,
    val onRedeemedRewardsClicked: () -> Unit,
    val onBarcodeExpandClicked: () -> Unit,
) : Identifiable
