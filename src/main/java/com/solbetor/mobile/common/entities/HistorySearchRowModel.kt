/*
 * Builds a recent-search row that has a title and a region but no description.
 */
package com.solbetor.mobile.common.entities

class HistorySearchRowModel(
    title: String,
    isLastElement: Boolean = false,
    region: String?) : SearchRowModel(title, null, SearchRowType.RecentSearch, region)
