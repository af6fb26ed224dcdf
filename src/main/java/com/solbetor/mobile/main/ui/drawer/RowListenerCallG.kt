/*
 * Wraps the listener so invoking this function calls its onRowGClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallG(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowGClicked()
    }
}
