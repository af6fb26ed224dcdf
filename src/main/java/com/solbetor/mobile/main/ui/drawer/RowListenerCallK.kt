/*
 * Wraps the listener so invoking this function calls its onRowKClicked method.
 */
package com.solbetor.mobile.main.ui.drawer

internal class RowListenerCallK(private val navigationDrawerRowListener: NavigationDrawerRowListener) : () -> Unit {
    override fun invoke() {
        navigationDrawerRowListener.onRowKClicked()
    }
}
