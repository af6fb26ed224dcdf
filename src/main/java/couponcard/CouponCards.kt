/*
 * Maps coupon settings and coupon data onto the shared card component. toVCouponCardStyle picks
 * the card's shape, toVCouponCardContent picks the card's content variant, and couponTagFlag turns
 * a coupon's tag into its flag. Every variant receives the same id, style, flag, image, brand,
 * value, summary, expiry line and both click callbacks. Variants differ only in their type and
 * call-to-action text.
 */
package couponcard

import com.caltano.platform.framework.config.CouponCardTicketStyle
import app.config.CouponsConfiguration
import app.resources.StringProvider
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardStyle
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content
import coupons.Coupon

/** The list's card style: a ticket, or a plain card with a button. */
fun CouponsConfiguration.toVCouponCardStyle(): SwiftlyVCouponCardStyle = when (listCouponCardStyle) {
    // The ticket setting gives the ticket card, and the None setting gives the plain card with a
    // button.
    CouponCardTicketStyle.Ticket -> SwiftlyVCouponCardStyle.TICKET
    CouponCardTicketStyle.None -> SwiftlyVCouponCardStyle.BUTTON
}

/**
 * A coupon's card: clipping first, then a failed clip, then by its state (unclaimed is available,
 * claimed is clipped). The expiry date goes into the prefix as it is.
 */
fun Coupon.toVCouponCardContent(
    stringProvider: StringProvider,
    vCouponCardStyle: SwiftlyVCouponCardStyle,
    isLoading: Boolean,
    isError: Boolean,
    onCouponClicked: (String) -> Unit,
    onCouponClipClicked: (String) -> Unit,
): Content {
    // A coupon without a tag gets no flag.
    val flag = tag?.let { couponTagFlag(it, stringProvider) }
    // The image string is handed over as a remote URL without any check.
    val imageSource = SwiftlyImageSource.Remote(urlString = image)
    // The provider inserts the raw expiration value into the prefix string, so the date shows in
    // whatever form the coupon carries it.
    val expiry = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, expirationDate)
    // Local helper that reads one call-to-action string.
    fun cta(s: Strings) = stringProvider.getString(s)
    return when {
        // Loading comes first. While a clip is in flight the card shows as clipping with an empty
        // call to action, even when isError is also true.
        isLoading -> Content.Clipping(couponId, vCouponCardStyle, flag, imageSource, brand, displayValue, summary, expiry, "", onCouponClicked, onCouponClipClicked)
        // A failed clip outranks the state, so a coupon that is still unclaimed after an error
        // shows the failed text instead of the available text.
        isError -> Content.Failed(couponId, vCouponCardStyle, flag, imageSource, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_failed), onCouponClicked, onCouponClipClicked)
        else -> when (state) {
            // With neither flag set, the state decides the variant and its call to action.
            CouponState.UNCLAIMED -> Content.Available(couponId, vCouponCardStyle, flag, imageSource, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_available), onCouponClicked, onCouponClipClicked)
            CouponState.CLAIMED -> Content.Clipped(couponId, vCouponCardStyle, flag, imageSource, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_clipped), onCouponClicked, onCouponClipClicked)
            CouponState.REDEEMED -> Content.Redeemed(couponId, vCouponCardStyle, flag, imageSource, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_redeemed), onCouponClicked, onCouponClipClicked)
            CouponState.EXPIRED -> Content.Expired(couponId, vCouponCardStyle, flag, imageSource, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_expired), onCouponClicked, onCouponClipClicked)
        }
    }
}

/**
 * Each tag gets its own text and style, and all three share the product card's corner radius.
 */
private fun couponTagFlag(tag: CouponTag, stringProvider: StringProvider) = when (tag) {
    CouponTag.NEW -> SwiftlyFlagViewState(text = stringProvider.getString(Strings.coupon_flag_new), style = SwiftlyFlagStyle.CouponNew, radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard)
    CouponTag.FEATURED -> SwiftlyFlagViewState(text = stringProvider.getString(Strings.coupon_flag_featured), style = SwiftlyFlagStyle.CouponFeatured, radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard)
    CouponTag.EXPIRING -> SwiftlyFlagViewState(text = stringProvider.getString(Strings.coupon_flag_expiring), style = SwiftlyFlagStyle.CouponExpires, radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard)
}
