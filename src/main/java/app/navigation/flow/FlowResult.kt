/*
 * Defines the two end results of the wallet flow, each a singleton whose toString is a short
 * label.
 */
package app.navigation.flow

import app.nav.context.NavigationResult

sealed class FlowResult : NavigationResult {

    data object FlowDismissed : FlowResult() {
        override fun toString(): String {
            return "Dismissed"
        }
    }

    data object FlowFinished : FlowResult() {
        override fun toString(): String {
            return "Finished"
        }
    }
}
