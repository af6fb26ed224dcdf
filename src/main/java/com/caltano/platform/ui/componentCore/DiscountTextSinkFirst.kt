/*
 * A (String) -> Unit object whose invoke ignores the id and returns at once.
 */
package com.caltano.platform.ui.componentCore

internal object DiscountTextSinkFirst : (String) -> Unit {
    override fun invoke(id: String) {
    }
}
