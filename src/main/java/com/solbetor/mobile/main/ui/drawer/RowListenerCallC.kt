/*
 * Wraps the listener so invoking this function calls its onRowCClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallC(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowCClicked()
    }
}
