package product.core

import app.events.EventMarker
import promotions.Product as Product2

/**
 * Domain specific event data changes (such as product details and section visibility).
 */
public sealed class IxmeTorAction : EventMarker {
    /**
     * The product is being loaded, optionally as a refresh.
     */
    public class OnProductLoading public constructor() : IxmeTorAction() {
        public var isRefreshing: Boolean = false

        /**
         * Equality and hash follow isRefreshing, which can change after construction. An instance
         * changed after it went into a hashed collection stops matching its old bucket.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnProductLoading) return false
            if (isRefreshing != other.isRefreshing) return false
            return true
        }

        override fun hashCode(): Int {
            return isRefreshing.hashCode()
        }

        override fun toString(): String {
            return "OnProductLoading(isRefreshing=$isRefreshing)"
        }
    }

    /**
     * The product has been loaded.
     */
    public class OnProductLoad(
        public val product: Product2,
    ) : IxmeTorAction() {
        /**
         * Two load actions are equal only when their products compare equal under Product2's own
         * equals.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnProductLoad) return false
            if (product != other.product) return false
            return true
        }

        /**
         * Hash delegates to the product so it stays consistent with equals.
         */
        override fun hashCode(): Int {
            return product.hashCode()
        }

        override fun toString(): String {
            return "OnProductLoad(product=$product)"
        }
    }

    /**
     * Indicates that the customer clicked the "Add to List" button.
     */
    public data object OnAddToList : IxmeTorAction()

    /**
     * Indicates that the customer clicked the "Remove from List" button.
     */
    public data object OnRemoveFromList : IxmeTorAction()

    /**
     * The user tapped the sign up action on the dialog.
     */
    public data object OnSignUpDialogActionClicked : IxmeTorAction()

    /**
     * The user tapped the select store action
     */
    public data object OnSelectStore : IxmeTorAction()

    /**
     * The user dismissed the log in dialog (such as by tapping the overlay or the close button)
     */
    public data object OnLogInDialogDismissed : IxmeTorAction()
}
