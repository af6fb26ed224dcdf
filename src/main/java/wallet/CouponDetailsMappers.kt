/*
 * Turns coupon models into the component view states of the coupon details screen. A domain coupon
 * first becomes a StatefulCoupon through toStatefulCoupon. Its state then drives the core card,
 * and its uiState drives the clip button. The category button reads only its category.
 * toCouponCoreStyle picks the card's look from configuration, and toEmptyStateViewState covers a
 * failed load. None of the functions keeps state; every visible text is looked up through the
 * StringProvider. Because the card and the button branch on different fields, a coupon being
 * clipped can show a loading button over a card that still shows its content.
 */
package wallet

import app.config.CouponsConfiguration
import app.resources.StringProvider
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag
import com.caltano.platform.framework.config.CouponCardTicketStyle
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDividerOrientation
import com.caltano.platform.ui.componentCore.SwiftlyDividerStrokeStyle
import com.caltano.platform.ui.componentCore.SwiftlyDividerThickness
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreStyle
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreViewState
import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import com.caltano.platform.ui.loyalty.coupons.model.UICouponState
import coupons.Coupon as Coupon2
import failure.Failure

// The coupon details screen's part of the wallet's mappers (moved out of WalletMappers.kt, which is not built: the
// rest of it maps the loyalty home).

/**
 * Maps the canonical [failure] to an [SwiftlyEmptyStateViewState].
 */
public fun toEmptyStateViewState(
    failure: Failure?,
    stringProvider: StringProvider
): SwiftlyEmptyStateViewState {
    // Only Failure.NoNetwork gets the no-Wi-Fi icon and the no-network text. Every other failure,
    // and a null failure, gets the generic error icon and the refresh text, and both cases share
    // the same fail colour.
    val isNoNetworkException = failure is Failure.NoNetwork
    return SwiftlyEmptyStateViewState(
        icon = if (isNoNetworkException) SemanticIcon.NoWifi else SemanticIcon.Error,
        iconColor = SemanticColor.AdditionalFail,
        text = if (isNoNetworkException) {
            stringProvider.getString(Strings.product_details_error_no_network)
        } else {
            stringProvider.getString(Strings.common_error_refresh)
        }
    )
}

/**
 * Maps the canonical [CouponTag] model to an [SwiftlyFlagViewState].
 */
public fun CouponTag.couponTagBadge(stringProvider: StringProvider): SwiftlyFlagViewState {
    // The when is used as a return value, so it must cover every CouponTag. A new tag stops this
    // from compiling until it is mapped here. All three tags share the product card radius and
    // differ only in text and style.
    return when (this) {
        CouponTag.NEW -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_new),
                style = SwiftlyFlagStyle.CouponNew,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }
        CouponTag.FEATURED -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_featured),
                style = SwiftlyFlagStyle.CouponFeatured,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }
        CouponTag.EXPIRING -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_expiring),
                style = SwiftlyFlagStyle.CouponExpires,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }
    }
}

/**
 * Maps the screen's [StatefulCoupon] to an [SwiftlyCouponCoreViewState]; a missing coupon yields
 * a skeleton.
 */
public fun StatefulCoupon?.toCouponCoreViewState(
    stringProvider: StringProvider,
    isRebateCoupon: Boolean,
    style: SwiftlyCouponCoreStyle,
): SwiftlyCouponCoreViewState {
    val headerImage: SwiftlyImageSource.Remote
    val brand: String
    val offer: String
    val description: String
    var expiryDate: String

    // The header depends only on isRebateCoupon, never on the coupon's state. The same header and
    // divider are handed to every content branch below.
    val header = if (isRebateCoupon) {
        SwiftlyHeadlineViewState.Simple(title = stringProvider.getString(Strings.coupon_core_details_rebate_header))
    } else {
        SwiftlyHeadlineViewState.Simple(title = stringProvider.getString(Strings.coupon_core_details_header))
    }
    val divider = SwiftlyDividerViewState(
        orientation = SwiftlyDividerOrientation.Horizontal,
        thickness = SwiftlyDividerThickness.Standard,
        strokeStyle = SwiftlyDividerStrokeStyle.Solid,
    )
    // This branches on the domain CouponState, not on uiState. UNCLAIMED and CLAIMED therefore
    // both give Available content, so clipping a coupon leaves the card unchanged and only the
    // clip button reflects it.
    return when (this?.state) {
        CouponState.UNCLAIMED, CouponState.CLAIMED -> {
            headerImage = SwiftlyImageSource.Remote(urlString = this.image)
            brand = this.brand
            offer = this.displayValue
            description = this.description

            // The active-state expiry prefix serves both the available and the redeemed cards.
            // Only the expired card uses the expired prefix.
            expiryDate =
                stringProvider.getFormattedString(Strings.coupon_details_active_state_expiry_prefix, this.expirationDate)

            // hasNoImage is true when the image string is empty. The Remote image source is still
            // built from that same string.
            SwiftlyCouponCoreViewState.Content.Available(
                id = this.id,
                style = style,
                imageSource = headerImage,
                brandText = brand,
                valueText = offer,
                descriptionText = description,
                expirationDate = expiryDate,
                flag = this.tag?.couponTagBadge(stringProvider),
                descriptionHeader = header,
                dividerViewState = divider,
                hasNoImage = this.image.isEmpty()
            )
        }

        CouponState.REDEEMED -> {
            headerImage = SwiftlyImageSource.Remote(urlString = this.image)
            brand = this.brand
            offer = this.displayValue
            description = this.description
            expiryDate = stringProvider.getFormattedString(
                Strings.coupon_details_active_state_expiry_prefix,
                this.expirationDate
            )
            // A coupon with no redeemed date still yields Redeemed content, with an empty string
            // in place of the date, instead of failing.
            val redeemedDate = this.redeemedDate ?: ""
            SwiftlyCouponCoreViewState.Content.Redeemed(
                id = this.id,
                style = style,
                imageSource = headerImage,
                brandText = brand,
                valueText = offer,
                descriptionText = description,
                expirationDate = expiryDate,
                flag = this.tag?.couponTagBadge(stringProvider),
                descriptionHeader = header,
                dividerViewState = divider,
                redeemedDate = redeemedDate,
                hasNoImage = this.image.isEmpty()
            )
        }

        CouponState.EXPIRED -> {
            headerImage = SwiftlyImageSource.Remote(urlString = this.image)
            brand = this.brand
            offer = this.displayValue
            description = this.description
            expiryDate = stringProvider.getFormattedString(
                Strings.coupon_details_expired_state_expiry_prefix,
                this.expirationDate
            )

            SwiftlyCouponCoreViewState.Content.Expired(
                id = this.id,
                style = style,
                imageSource = headerImage,
                brandText = brand,
                valueText = offer,
                descriptionText = description,
                expirationDate = expiryDate,
                flag = this.tag?.couponTagBadge(stringProvider),
                descriptionHeader = header,
                dividerViewState = divider,
                hasNoImage = this.image.isEmpty()
            )
        }

        // Every content branch needs the coupon's fields, so with no coupon only the style reaches
        // the skeleton.
        null -> {
            SwiftlyCouponCoreViewState.Skeleton(style = style)
        }
    }
}

/**
 * Copies every field of the domain coupon and seeds uiState one to one from state. A freshly
 * mapped coupon is therefore only ever UNCLAIMED, CLAIMED, REDEEMED or EXPIRED in its uiState,
 * never CLAIMING or a claim error.
 */
public fun Coupon2.toStatefulCoupon(): StatefulCoupon {
    val uiState = when (state) {
        CouponState.UNCLAIMED -> UICouponState.UNCLAIMED
        CouponState.CLAIMED -> UICouponState.CLAIMED
        CouponState.REDEEMED -> UICouponState.REDEEMED
        CouponState.EXPIRED -> UICouponState.EXPIRED
    }
    return StatefulCoupon(
        id = id,
        image = image,
        thumbnail = thumbnail,
        state = state,
        tag = tag,
        brand = brand,
        value = value,
        description = description,
        summary = summary,
        expirationDate = expirationDate,
        uiState = uiState,
        category = category,
        redeemedDate = redeemedDate,
        termsAndConditions = termsAndConditions,
        displayValue = displayValue,
        clippingId = clippingId,
    )
}

/**
 * The Ticket configuration gives the TICKET card and None gives the BUTTON card. An exhaustive
 * when keeps any new configuration value from compiling until it is mapped.
 */
public fun CouponsConfiguration.toCouponCoreStyle(): SwiftlyCouponCoreStyle {
    return when (detailsCouponCardStyle) {
        CouponCardTicketStyle.Ticket -> SwiftlyCouponCoreStyle.TICKET
        CouponCardTicketStyle.None -> SwiftlyCouponCoreStyle.BUTTON
    }
}

/**
 * Builds the clip button in two passes. The first picks state, icon, icon orientation and text
 * from uiState; the second decides whether the icon is shown at all. For example, CLAIMED gives a
 * Success button with a leading Check icon and the clipped text.
 */
public fun StatefulCoupon?.clipButton(
    stringProvider: StringProvider,
    onTap: (() -> Unit)?,
): SwiftlyButtonViewState {
    val clipButton = when (this?.uiState) {
        // An authorization claim error looks exactly like an unclaimed coupon: an active clip
        // button with the available text. A plain claim error instead shows the Failed state with
        // the error icon.
        UICouponState.CLAIM_ERROR_AUTH,
        UICouponState.UNCLAIMED,
        -> CouponClipButtonState(
            buttonState = SwiftlyButtonState.Active,
            buttonIcon = SemanticIcon.Clip,
            buttonIconOrientation = SwiftlyIconOrientation.Leading,
            buttonText = stringProvider.getString(Strings.coupon_details_clip_button_available_text),
        )

        UICouponState.CLAIM_ERROR -> CouponClipButtonState(
            buttonState = SwiftlyButtonState.Failed,
            buttonIcon = SemanticIcon.Error,
            buttonIconOrientation = SwiftlyIconOrientation.Leading,
            buttonText = stringProvider.getString(Strings.coupon_details_clip_button_error_text),
        )

        UICouponState.CLAIMED -> CouponClipButtonState(
            buttonState = SwiftlyButtonState.Success,
            buttonIcon = SemanticIcon.Check,
            buttonIconOrientation = SwiftlyIconOrientation.Leading,
            buttonText = stringProvider.getString(Strings.coupon_details_clip_button_clipped_text),
        )

        UICouponState.REDEEMED -> CouponClipButtonState(
            buttonState = SwiftlyButtonState.Inactive,
            buttonIcon = SemanticIcon.Clip,
            buttonIconOrientation = SwiftlyIconOrientation.None,
            buttonText = stringProvider.getString(Strings.coupon_details_clip_button_redeemed_text),
        )

        UICouponState.EXPIRED -> CouponClipButtonState(
            buttonState = SwiftlyButtonState.Inactive,
            buttonIcon = SemanticIcon.Clip,
            buttonIconOrientation = SwiftlyIconOrientation.None,
            buttonText = stringProvider.getString(Strings.coupon_details_clip_button_expired_text),
        )

        // Both a coupon being claimed and a missing coupon show a loading button with empty text.
        UICouponState.CLAIMING,
        null,
        -> CouponClipButtonState(
            buttonState = SwiftlyButtonState.Loading,
            buttonIcon = SemanticIcon.Clip,
            buttonIconOrientation = SwiftlyIconOrientation.Leading,
            buttonText = "",
        )
    }

    // REDEEMED and EXPIRED show their text only, so the Clip icon and the None orientation chosen
    // above are never drawn for them. Every other state, including loading, shows the icon beside
    // its text.
    val content = when (this?.uiState) {
        UICouponState.REDEEMED, UICouponState.EXPIRED -> SwiftlyButtonContent.Text(
            text = clipButton.buttonText,
        )

        else -> SwiftlyButtonContent.IconWithText(
            icon = SwiftlyButtonIcon(
                icon = clipButton.buttonIcon,
                orientation = clipButton.buttonIconOrientation,
            ),
            text = clipButton.buttonText,
        )
    }

    // onTap is passed as given for every state, inactive and loading included. The style and the
    // tall height never change, whatever the state.
    return SwiftlyButtonViewState(
        content = content,
        style = SwiftlyButtonStyle.Clip,
        state = clipButton.buttonState,
        height = SwiftlyButtonHeight.Tall,
        onClick = onTap,
    )
}

public fun StatefulCoupon?.categoryButton(stringProvider: StringProvider): SwiftlyButtonViewState {
    // The category name is null when either the coupon or its category is null.
    val category = this?.category?.name
    // A null, empty or blank name gives the empty-category text. Any other name is formatted into
    // the category text; for example, a category named Dairy is put into the
    // coupon_details_category_button_text string.
    val isEmptyCategory = category.isNullOrBlank()
    val displayText = if (isEmptyCategory) {
        stringProvider.getString(Strings.coupon_details_empty_category_button_text)
    } else {
        stringProvider.getFormattedString(
            Strings.coupon_details_category_button_text,
            category,
        )
    }

    val content = SwiftlyButtonContent.Text(displayText)

    // Always an active secondary button, whatever the coupon's state. No onClick is passed, so the
    // button takes SwiftlyButtonViewState's default for it.
    return SwiftlyButtonViewState(
        content = content,
        style = SwiftlyButtonStyle.Secondary,
        state = SwiftlyButtonState.Active,
        height = SwiftlyButtonHeight.Tall,
    )
}
