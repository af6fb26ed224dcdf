/*
 * Turns a position into a stream of its impressions for GbAdTracker's flatMap step. A position
 * missing from the map yields an empty stream.
 */
package com.solbetor.mobile.ads.tracking

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.functions.Function

class SetFlattener(private val map: Map<Int, @JvmSuppressWildcards Set<GbAdTracker.WsListAdImpression>>) :
    Function<Int, Observable<GbAdTracker.WsListAdImpression>> {
    override fun apply(position: Int): Observable<GbAdTracker.WsListAdImpression> {
        val set = map[position] ?: setOf()
        return Observable.fromIterable(set)
    }
}
