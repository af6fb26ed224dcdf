package app.searchscreen

import app.events.Arguments2

/**
 * @suppress
 */
public data class SearchScreenArguments(val query: String = "") : Arguments2
