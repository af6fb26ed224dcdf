/*
 * Search row with the given title, a null second argument and the Favorites row type.
 */
package com.solbetor.mobile.common.entities

class FavoritesSearchRowModel(title: String, isLastElement: Boolean = false) : SearchRowModel(title, null, SearchRowType.Favorites)
