/*
 * Converts one ad impression into the JSON string for the batched analytics event that
 * ListAdImpressionService sends.
 */
package com.solbetor.mobile.station

import com.solbetor.mobile.ads.tracking.impression.AdImpression
import com.solbetor.mobile.common.json.GsonInstances
import io.reactivex.rxjava3.functions.Function

internal object EntryJsonMapper : Function<AdImpression, String> {
    override fun apply(impression: AdImpression): String {
        // Destructuring is positional, so the order of AdImpression's components decides which
        // value lands in each field.
        val (date, stationId, adId) = impression
        val entry = ListAdImpressionService.ImpressionEntry(date, stationId.toString(), adId.toString())
        // The ImpressionEntry type token makes Gson write the @SerializedName keys.
        return GsonInstances.gson.toJson(entry, ListAdImpressionService.impressionEntryType)
    }
}
