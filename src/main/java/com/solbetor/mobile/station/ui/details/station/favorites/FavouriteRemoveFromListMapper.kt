/*
 * Returns the remove-from-list response list unchanged, so flatMapIterable can emit each
 * WsUpdatedFavourite separately.
 */
package com.solbetor.mobile.station.ui.details.station.favorites

import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavourite
import io.reactivex.rxjava3.functions.Function

object FavouriteRemoveFromListMapper : Function<List<WsUpdatedFavourite>, List<WsUpdatedFavourite>> {
    override fun apply(wsUpdatedFavorite: List<WsUpdatedFavourite>): List<WsUpdatedFavourite> {
        return wsUpdatedFavorite
    }
}
