/*
 * Builds a search-result row that has only a title and no description.
 */
package com.solbetor.mobile.common.entities

class SearchResultSearchRowModel(
    title: String,
    isLastElement: Boolean = false) : SearchRowModel(
    title,
    null,
    SearchRowType.SearchResult)
