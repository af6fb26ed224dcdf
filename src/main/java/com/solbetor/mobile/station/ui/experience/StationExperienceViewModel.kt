package com.solbetor.mobile.station.ui.experience

import androidx.lifecycle.ViewModel
import org.threeten.bp.Instant

/**
 * one visit of the station experience: the cards done (by their ids, e.g. "Report_Price_Card"), whether the
 * price report and the rating were done in an earlier visit restored from the data manager, the view shown, when it began.
 */
class StationExperienceViewModel : ViewModel() {
    var isRestoreNeeded = true
    val completedCards = LinkedHashSet<String>()
    var priceReportCompleted = false
    var stationRatingCompleted = false
    var step: StationExperienceStep? = null
    val startTime: Instant = Instant.now()
}
