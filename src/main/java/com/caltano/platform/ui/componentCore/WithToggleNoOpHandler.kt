/*
 * A callback that takes a string id, ignores it and does nothing.
 */
package com.caltano.platform.ui.componentCore

internal object WithToggleNoOpHandler : (String) -> Unit {
    override fun invoke(id: String) = Unit
}
