/*
 * Carries the flag that turns store-locator navigation on, which defaults to on.
 */
package feature.currentstore.presentation

import app.events.Arguments2

data class UsersCurrentStoreArguments constructor(
    val storeLocatorEnabled: Boolean = true,
) : Arguments2
