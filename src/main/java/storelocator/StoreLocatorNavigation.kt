package storelocator

import app.events.ExternalEvent

/** Opens the store locator's flow. */
sealed class StoreLocatorNavigation : ExternalEvent {
    data object Show : StoreLocatorNavigation()
}
