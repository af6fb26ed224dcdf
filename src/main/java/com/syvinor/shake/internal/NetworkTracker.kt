package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest

/** The stored NetworkRequests for the activity history. */
internal class NetworkTracker(private val store: ShakeLocalStore) {
    val networkRequests: List<NetworkRequest> get() = store.getNetworkRequests()
}
