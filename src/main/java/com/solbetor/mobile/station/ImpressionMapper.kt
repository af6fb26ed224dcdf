/*
 * Expands one key of the pending-impressions map into a stream of that key's impressions, so the
 * service can use it in flatMap.
 */
package com.solbetor.mobile.station

import com.solbetor.mobile.ads.tracking.impression.AdImpression
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class ImpressionMapper(private val impressions: Map<String, List<AdImpression>>) : Function<String, Observable<AdImpression>> {
    /**
     * Keys come from this same map's key set, so each lookup finds a list.
     */
    override fun apply(mapKey: String): Observable<AdImpression> = Observable.fromIterable(impressions[mapKey])
}
