/*
 * Wraps the listener so invoking this function calls its onRowAClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallA(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowAClicked()
    }
}
