/*
 * Logs a SignupPromptTap event carrying the tap type's value through the supplied logger.
 */
package identity.logging

import analytics.events.Logger
import analytics.events.SignupPromptTap
import com.caltano.platform.feature.identity.presentation.logutil.SignupPromptTapType

fun logSignupPromptTap(tapType: SignupPromptTapType, logger: Logger) {
    logger.logEvent(SignupPromptTap(tapType.value))
}
