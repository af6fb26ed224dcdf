/*
 * Wraps a completion function so that invoking this object simply calls it.
 */
package com.selrator.appex

private class InvokeOnShutdownAction(
    private val onShutdownComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onShutdownComplete()
    }
}
