/*
 * Serves as a flatMap step in GbAdTracker's third-party pipeline, passing each impression through
 * unchanged while recording list-ad impressions as a side effect.
 */
package com.solbetor.mobile.ads.tracking

import com.solbetor.mobile.common.di.ImpressionType

import io.reactivex.rxjava3.core.Observable

import com.solbetor.mobile.ads.tracking.impression.AdImpressionTracker as ListAdImpressionTracker
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Function

class AdImpressionMapper :
    Function<GbAdTracker.WsListAdImpression, Observable<GbAdTracker.WsListAdImpression>> {

    override fun apply(impression: GbAdTracker.WsListAdImpression): Observable<GbAdTracker.WsListAdImpression> =
        Observable.just(impression).doOnComplete(Action {
            if (impression.impressionType === ImpressionType.LIST_AD_IMPRESSION) {
                ListAdImpressionTracker.trackImpression(impression.date, impression.listAdID, impression.stationId)
            }
        })

    companion object {
        val instance = AdImpressionMapper()
    }
}
