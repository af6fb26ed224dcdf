/*
 * Passes the callback one PilgrimTripException with the NetworkError reason.
 */
package com.ixtaren.internal.pilgrim

import com.ixtaren.pilgrim.PilgrimTripException

internal suspend fun reportNetworkError(onError: (PilgrimTripException) -> Unit) {
    onError(PilgrimTripException(PilgrimTripException.Reason.NetworkError))
}
