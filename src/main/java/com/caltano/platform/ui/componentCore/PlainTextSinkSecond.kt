/*
 * Accepts a String id through invoke, whose body is empty, so calls change nothing.
 */
package com.caltano.platform.ui.componentCore

internal object PlainTextSinkSecond : (String) -> Unit {
    override fun invoke(id: String) {
    }
}
