/*
 * Wraps the listener so invoking this function calls its onRowDClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallD(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowDClicked()
    }
}
