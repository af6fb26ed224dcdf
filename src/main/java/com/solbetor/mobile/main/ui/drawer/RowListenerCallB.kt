/*
 * Wraps the listener so invoking this function calls its onRowBClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallB(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowBClicked()
    }
}
