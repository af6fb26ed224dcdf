/*
 * Logs a SignupPromptView analytics event carrying the originating tap type's value through the
 * supplied logger.
 */
package identity.logging

import analytics.events.Logger
import analytics.events.SignupPromptView
import com.caltano.platform.feature.identity.presentation.logutil.OriginatingTapType

fun logOriginatingTap(originatingTapType: OriginatingTapType, logger: Logger) {
    logger.logEvent(SignupPromptView(originatingTapType.value))
}
