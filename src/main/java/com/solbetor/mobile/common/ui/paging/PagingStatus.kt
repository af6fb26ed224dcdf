package com.solbetor.mobile.common.ui.paging

/** Where a load stands: running, done or failed. */
enum class PagingStatus { RUNNING, SUCCESS, FAILED }
