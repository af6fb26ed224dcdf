/*
 * Paging phases that the presenter maps to refresh, page-loading and error view calls.
 */
package com.solbetor.mobile.parking.previouspasses

enum class NetworkState {
    INITIAL_LOADING,
    PAGE_LOADING,
    ERROR,
    COMPLETE_INITIAL_LOADING,
    COMPLETE_PAGE_LOADING
}
