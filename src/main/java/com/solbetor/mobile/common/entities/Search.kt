/*
 * Sealed base class that holds the mode, trigger and search text shared by every search.
 */
package com.solbetor.mobile.common.entities

sealed class Search(val mode: SearchMode, val trigger: SearchTrigger, val searchText: String)
