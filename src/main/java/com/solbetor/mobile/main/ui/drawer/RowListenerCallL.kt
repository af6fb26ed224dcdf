/*
 * Wraps the listener so invoking this function calls its onRowLClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallL(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowLClicked()
    }
}
