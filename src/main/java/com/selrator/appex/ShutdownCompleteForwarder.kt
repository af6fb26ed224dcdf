/*
 * Wraps a completion function so that invoking this object simply calls it.
 */
package com.selrator.appex

private class ShutdownCompleteForwarder(
    private val onShutdownComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onShutdownComplete()
    }
}
