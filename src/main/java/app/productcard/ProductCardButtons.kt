/*
 * Builds the optional button and stepper view states for a product card, plus text helpers for
 * product titles and cart quantities. Each builder returns null when its feature or availability
 * check fails, so the caller can leave that control out. The two cart builders choose between an
 * add-to-cart button and a quantity stepper only by whether a quantity string is present.
 */
package app.productcard

import app.cart2.ItemQuantity
import app.cart2.ShoppingCartItem
import app.resources.StringProvider
import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonOrStepper
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonWidth
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyStepperHeight
import com.caltano.platform.ui.componentCore.SwiftlyStepperViewState
import promotions.Product as Product2

/**
 * Returns an icon-only tertiary button whose icon is Added or Add depending on isAddedToList. The
 * same addToListAction is wired in both states.
 */
internal fun createAddToListButton(
    isPairedListEnabled: Boolean,
    isAddedToList: Boolean,
    addToListAction: () -> Unit
): SwiftlyButtonViewState? = if (isPairedListEnabled) {
    SwiftlyButtonViewState(
        content = SwiftlyButtonContent.Icon(
            icon = SwiftlyButtonIcon(
                icon = if (isAddedToList) SemanticIcon.Added else SemanticIcon.Add,
                orientation = SwiftlyIconOrientation.Leading
            )
        ),
        state = SwiftlyButtonState.Active,
        style = SwiftlyButtonStyle.Tertiary,
        width = SwiftlyButtonWidth.Hug,
        height = SwiftlyButtonHeight.Short,
        isEnabled = true,
        onClick = addToListAction
    )
} else {
    null
}

/**
 * Both flags must be true for any control to appear. A null quantity shows a labeled add-to-cart
 * button, and any other value shows a stepper labeled with it. For example, true, true and "2 lb"
 * give a Stepper labeled "2 lb".
 */
internal fun createCartStepper(
    stringProvider: StringProvider,
    isPurchasable: Boolean,
    isAvailable: Boolean,
    quantity: String?,
    addToCartAction: () -> Unit,
    increaseAction: () -> Unit,
    decreaseAction: () -> Unit
): SwiftlyButtonOrStepper? = if (isPurchasable && isAvailable) {
    if (quantity == null) {
        SwiftlyButtonOrStepper.AddToCartButton(
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.AddToCart,
                        orientation = SwiftlyIconOrientation.Leading
                    ),
                    text = stringProvider.getString(resource = Strings.cart_add_to_title)
                ),
                state = SwiftlyButtonState.Active,
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Tall,
                isEnabled = true,
                onClick = addToCartAction
            )
        )
    } else {
        // A trailing tap increases the quantity and a leading tap decreases it.
        SwiftlyButtonOrStepper.Stepper(
            SwiftlyStepperViewState(
                height = SwiftlyStepperHeight.Tall,
                label = quantity,
                onTrailingClick = increaseAction,
                onLeadingClick = decreaseAction
            )
        )
    }
} else {
    null
}

/**
 * Joins brand and name for the card title, so brand "Brand" and name "Oats" give "Brand - Oats". A
 * null or empty brand gives just the name, an empty name gives just the brand, and both empty give
 * null.
 */
internal val Product2.productSubtitle: String?
    get() {
        val prodBrand = brand
        val prodName = name
        return when {
            prodBrand.isNullOrEmpty() && prodName.isEmpty() -> null
            prodBrand.isNullOrEmpty() -> prodName
            prodName.isEmpty() -> prodBrand
            else -> "$prodBrand - $prodName"
        }
    }

/**
 * Formats the quantity of the first cart item with this product id. Returns null when no item
 * matches or the matched item has no quantity.
 */
internal fun KmpList<ShoppingCartItem>.productDescriptionById(
    productId: String
): String? {
    return firstOrNull { item -> item.productId == productId }?.quantity?.let {
        it.formatProductName()
    }
}

/**
 * Appends the unit text after a space when it is present, so selected "2" with unit "lb" gives "2
 * lb", and an empty unit leaves "2".
 */
internal fun ItemQuantity.formatProductName(): String {
    return if (unitOfMeasureText.isEmpty()) {
        selected
    } else {
        selected + " " + unitOfMeasureText
    }
}

/**
 * Follows the same rule as createCartStepper but is gated on the cart toggle. Its add button is
 * icon-only and hugs its content instead of carrying a text label.
 */
internal fun createAddToCartStepper(
    isCartEnabled: Boolean,
    isAvailable: Boolean,
    quantityState: String?,
    addToCartAction: () -> Unit,
    increaseAction: () -> Unit,
    decreaseAction: () -> Unit
) = if (isCartEnabled && isAvailable) {
    if (quantityState == null) {
        SwiftlyButtonOrStepper.AddToCartButton(
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Icon(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.AddToCart,
                        orientation = SwiftlyIconOrientation.Leading
                    )
                ),
                state = SwiftlyButtonState.Active,
                style = SwiftlyButtonStyle.Primary,
                width = SwiftlyButtonWidth.Hug,
                height = SwiftlyButtonHeight.Tall,
                isEnabled = true,
                onClick = addToCartAction
            )
        )
    } else {
        SwiftlyButtonOrStepper.Stepper(
            SwiftlyStepperViewState(
                height = SwiftlyStepperHeight.Tall,
                label = quantityState,
                onTrailingClick = increaseAction,
                onLeadingClick = decreaseAction
            )
        )
    }
} else {
    null
}
