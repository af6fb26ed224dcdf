/*
 * Wraps the listener so invoking this function calls its onRowMClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallM(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowMClicked()
    }
}
