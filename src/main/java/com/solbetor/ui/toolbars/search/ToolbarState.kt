/*
 * Lists four toolbar modes: list, map, search and route selection.
 */
package com.solbetor.ui.toolbars.search

enum class ToolbarState {
    LIST,
    MAP,
    SEARCH,
    SELECT_ROUTE
}
