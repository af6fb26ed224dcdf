/*
 * External event with one flag, false by default, for whether the authorized flow starts on
 * finish.
 */
package auth.navigation

import app.events.ExternalEvent

internal data class AuthNavigationStartEvent(
    val startAuthorizedFlowOnFinish: Boolean = false,
) : ExternalEvent
