/*
 * Maps a rebate to a coupon card's content, with an optional corner flag taken from its tag. The
 * card variant follows a fixed precedence: a clip in progress beats a failed clip, which beats the
 * rebate's state. Every variant gets the same id, style, flag, thumbnail, brand, value, summary,
 * expiry text and both click callbacks. The variants differ only in their call-to-action text.
 */
package mappers

import app.rebates.model.Rebate
import app.resources.StringProvider
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import com.caltano.platform.domain.loyalty.models.rebates.RebateTag
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardStyle
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content

/**
 * A rebate's card, as a coupon's: clipping first, then a failed clip, then by its state (available, clipped,
 * redeemed). The offer is the rebate's value; the expiry date goes into the prefix as an ISO day (none: empty).
 */
fun Rebate.toCouponCardViewState(
    stringProvider: StringProvider,
    style: SwiftlyVCouponCardStyle,
    isClipping: Boolean,
    hasFailed: Boolean,
    onRebateClicked: (String) -> Unit,
    onClipClicked: (String) -> Unit,
): Content {
    // A rebate with no tag gets a null flag.
    val flag = tag?.let { rebateTagFlag(it, stringProvider) }
    val image = SwiftlyImageSource.Remote(urlString = imageThumbnailUrl)
    // The expiry text is built even without a date, with an empty string filling the prefix's
    // format.
    val expiry = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, expirationDate?.toString().orEmpty())
    fun cta(s: Strings) = stringProvider.getString(s)
    return when {
        // Clipping carries an empty call-to-action text. isClipping=true with hasFailed=true still
        // gives Clipping, because this branch is checked first.
        isClipping -> Content.Clipping(id, style, flag, image, brand, displayValue, summary, expiry, "", onRebateClicked, onClipClicked)
        hasFailed -> Content.Failed(id, style, flag, image, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_failed), onRebateClicked, onClipClicked)
        else -> when (state) {
            RebateState.Available -> Content.Available(id, style, flag, image, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_available), onRebateClicked, onClipClicked)
            RebateState.Clipped -> Content.Clipped(id, style, flag, image, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_clipped), onRebateClicked, onClipClicked)
            RebateState.Redeemed -> Content.Redeemed(id, style, flag, image, brand, displayValue, summary, expiry, cta(Strings.coupon_cta_redeemed), onRebateClicked, onClipClicked)
        }
    }
}

/**
 * Each tag gets its own text and flag style, all with the product-card corner radius.
 */
private fun rebateTagFlag(tag: RebateTag, stringProvider: StringProvider) = when (tag) {
    RebateTag.New -> SwiftlyFlagViewState(text = stringProvider.getString(Strings.coupon_flag_new), style = SwiftlyFlagStyle.CouponNew, radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard)
    RebateTag.Featured -> SwiftlyFlagViewState(text = stringProvider.getString(Strings.coupon_flag_featured), style = SwiftlyFlagStyle.CouponFeatured, radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard)
    RebateTag.ExpiringSoon -> SwiftlyFlagViewState(text = stringProvider.getString(Strings.coupon_flag_expiring), style = SwiftlyFlagStyle.CouponExpires, radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard)
}
