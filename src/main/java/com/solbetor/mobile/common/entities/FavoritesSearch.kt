/*
 * A search in favorites mode whose search text is always the fixed FAVORITES_SEARCH_STRING.
 */
package com.solbetor.mobile.common.entities

class FavoritesSearch(trigger: SearchTrigger) :
        Search(mode = SearchMode.FAVORITES, trigger = trigger, searchText = FAVORITES_SEARCH_STRING) {
    companion object {
        const val FAVORITES_SEARCH_STRING = "My Favorites"
    }
}
