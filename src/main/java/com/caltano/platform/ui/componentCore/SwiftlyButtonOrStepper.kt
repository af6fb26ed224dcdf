/*
 * Holds either an add-to-cart button's view state or a stepper's view state, as serializable
 * subclasses of one sealed type.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyButtonOrStepper {
    @Serializable
    public data class AddToCartButton(val viewState: SwiftlyButtonViewState) : SwiftlyButtonOrStepper()

    @Serializable
    public data class Stepper(val viewState: SwiftlyStepperViewState) : SwiftlyButtonOrStepper()
}
