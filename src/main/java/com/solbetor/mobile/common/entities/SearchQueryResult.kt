/*
 * Pairs a query status with a nullable search and station collection; wasCachedResult defaults to
 * false.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection

data class SearchQueryResult(
        val resultStatus: SearchQueryResultStatus,
        val search: Search?,
        val wsStationCollection: WsStationCollection?,
        val wasCachedResult: Boolean = false
)
