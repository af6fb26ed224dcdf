package com.solbetor.mobile.common.ui.paging

/** The state of a load that a screen shows: loading, loaded or failed. */
data class DataWrapper(val status: PagingStatus) {
    companion object {
        @JvmStatic fun loading() = DataWrapper(PagingStatus.RUNNING)
        @JvmStatic fun success() = DataWrapper(PagingStatus.SUCCESS)
        @JvmStatic fun error() = DataWrapper(PagingStatus.FAILED)
    }
}
