/*
 * Declares the screen's only intent, which schedules hiding the toast.
 */
package deals.restricted

import app.events.EventMarker

sealed class DealsHomeRestrictedIntent : EventMarker {
    object DismissToast : DealsHomeRestrictedIntent()

}
