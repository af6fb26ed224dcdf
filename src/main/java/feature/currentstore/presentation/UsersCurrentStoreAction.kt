/*
 * Defines the screen's single action, a press on the store entry.
 */
package feature.currentstore.presentation

import app.events.EventMarker

sealed class UsersCurrentStoreAction : EventMarker {
    data object OnPressGotoStoreLocator : UsersCurrentStoreAction()
}
