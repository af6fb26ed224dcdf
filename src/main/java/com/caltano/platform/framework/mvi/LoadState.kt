/*
 * Models loading progress as a closed, serializable set of states, so callers can match
 * exhaustively over every case.
 */
package com.caltano.platform.framework.mvi

import kotlinx.serialization.Serializable

@Serializable
public sealed class LoadState {

  @Serializable
  public data object Initialized : LoadState() {
    override fun toString(): String = "Initialized"
  }

  @Serializable
  public data object Loaded : LoadState() {
    override fun toString(): String = "Loaded"
  }

  @Serializable
  public data class Loading(val isRefreshing: Boolean) : LoadState()

  @Serializable
  public data object Failed : LoadState() {
    override fun toString(): String = "Failed"
  }
}
