/*
 * Lists the four states a search query result can report.
 */
package com.solbetor.mobile.common.entities

enum class SearchQueryResultStatus {
    ERROR, INFLIGHT, INSUFFICIENT_INFORMATION, SUCCESS
}
