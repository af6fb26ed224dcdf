/*
 * Two singleton selection modes whose string forms are Default and Custom.
 */
package app.config

sealed class SelectionMode {
    data object DefaultSelection : SelectionMode() {
        /**
         * Replaces the data object's generated toString, which would return DefaultSelection.
         */
        override fun toString() = "Default"
    }

    data object CustomSelection : SelectionMode() {
        override fun toString() = "Custom"
    }
}
