/*
 * Function object taking a String and doing nothing; calling it has no effect.
 */
package com.caltano.platform.ui.componentCore

internal object TextNoOpConsumer : (String) -> Unit {
  override fun invoke(it: String) {}
}
