/*
 * Carries force-update info as an external event when a forced update begins.
 */
package forceupdate

import app.events.ExternalEvent
import app.forceupdate.ForceUpdateInfo

data class ForceUpdateStartEvent(val forceUpdate: ForceUpdateInfo) : ExternalEvent
