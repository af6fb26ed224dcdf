/*
 * Wraps the listener so invoking this function calls its onRowJClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallJ(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowJClicked()
    }
}
