/*
 * Wraps the listener so invoking this function calls its onRowNClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallN(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowNClicked()
    }
}
