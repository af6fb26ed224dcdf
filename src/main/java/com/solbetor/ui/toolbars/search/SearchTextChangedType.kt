/*
 * Marks whether changed search text is the start or the destination.
 */
package com.solbetor.ui.toolbars.search

enum class SearchTextChangedType {
    STARTING_LOCATION,
    DESTINATION
}
