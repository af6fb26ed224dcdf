package com.solbetor.mobile.station

import com.solbetor.mobile.ads.tracking.impression.AdImpression
import io.reactivex.rxjava3.core.Observable
import unnamed.ResponseMapper

/**
 * onRunTask passes only keys taken from this same map, so each lookup finds a list.
 */
internal class ImpressionMapper(private val impressions: Map<String, List<AdImpression>>) : ResponseMapper<String, Observable<AdImpression>> {
    override fun apply(mapKey: String): Observable<AdImpression> = Observable.fromIterable(impressions[mapKey])
}
