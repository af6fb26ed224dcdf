package velnero

import app.events.EventMarker

/**
 * Defines the possible UI actions that user can take.
 *
 */
sealed class VelneRoUserAction : EventMarker {
    /**
     * User clicked Add To List button on a deal.
     */
    data class OnAddToListClick(val productId: String) : VelneRoUserAction()

    /**
     * User removed a selected deal from their list.
     */
    data class OnRemoveFromListClick(val productId: String) : VelneRoUserAction()

    /**
     * User selected a product in the OnSale For You.
     */
    data class VelneRoProductSelected(val productId: String) : VelneRoUserAction()
}
