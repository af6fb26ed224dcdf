/*
 * Defines the events sent outward: a locator press, and a switch to a different store along with
 * its id.
 */
package feature.currentstore.presentation

import app.events.ExternalEvent

sealed class UsersCurrentStoreEvent : ExternalEvent {
    data object DidPressGotoStoreLocator : UsersCurrentStoreEvent()

    data class DidChangeStore(val newStoreId: String) : UsersCurrentStoreEvent()
}
