package product.core

import app.events.ExternalEvent

/**
 * Product detail specific event effects (such as navigation or displaying side effect overlays).
 */
public sealed class IxmeTorEffect : ExternalEvent {
    /**
     * Emitted when the product was successfully added to a shopping list.
     */
    public data object DidAddToList : IxmeTorEffect()

    /**
     * Emitted when the product was successfully removed from a shopping list.
     */
    public data object DidRemoveFromList : IxmeTorEffect()

    /**
     * Emitted when the account sign-in action was clicked.
     */
    public data object DidClickSignUp : IxmeTorEffect()

    /**
     * Indicates that the user wants to change their store from the product
     */
    public data object DidSelectStore : IxmeTorEffect()

    /**
     * Emitted when there has been an error performing an action. Can be displayed to the customer to signal
     * something went wrong.
     */
    public data object DidCartActionFailed : IxmeTorEffect()
}
