/*
 * A single shared no-argument action that does nothing when invoked.
 */
package com.selrator.appex

private object NoOpAction : () -> Unit {
    override fun invoke() {
        /* NOP */
    }
}
