package com.solbetor.mobile.ads.tracking.impression

/** Keeps the list ads seen, by ad id, until the impression service takes them to report. */
object AdImpressionTracker {
    private val pending = LinkedHashMap<String, MutableList<AdImpression>>()

    @JvmStatic
    fun trackImpression(date: String, listAdId: Int, stationId: Int) = synchronized(pending) {
        pending.getOrPut(listAdId.toString()) { mutableListOf() }.add(AdImpression(date, stationId, listAdId))
    }

    /** The impressions kept so far; they are handed over once. */
    @JvmStatic
    fun getPendingImpressions(): Map<String, List<AdImpression>> = synchronized(pending) {
        LinkedHashMap<String, List<AdImpression>>(pending).also { pending.clear() }
    }
}
