/*
 * Singleton string callback that accepts any string and does nothing.
 */
package com.caltano.platform.ui.componentCore

internal object ClippedStringConsumerB : (String) -> Unit {
  override fun invoke(it: String) {
  }
}
