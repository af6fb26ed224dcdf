package com.solbetor.mobile.common.ui.paging

/** Where a paged list's loading stands. */
enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}

/** A paged list's loading state; a failure carries the service's message, if any. */
data class NetworkState(val status: Status, val message: String? = null) {
    companion object {
        @JvmField val LOADING = NetworkState(Status.RUNNING)
        @JvmField val LOADED = NetworkState(Status.SUCCESS)

        @JvmStatic fun error(message: String?) = NetworkState(Status.FAILED, message)
    }
}
