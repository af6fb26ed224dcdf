package unnamed

import com.solbetor.mobile.station.ImpressionSource

/** The init's hand on the station impressions kept on the device. */
class ImpressionsUtility {
    /** What an earlier run left unreported goes back to the impression source, for the impression service's next run. */
    fun processStoredImpressions() = ImpressionSource.restore()
}
