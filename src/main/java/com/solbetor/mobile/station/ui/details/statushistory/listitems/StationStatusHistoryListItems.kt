package com.solbetor.mobile.station.ui.details.statushistory.listitems

import com.solbetor.mobile.station.ui.details.statushistory.components.StationStatusHistoryAdapter.TYPES
import unnamed.StationStatusHistoryListItem

/** The list's header: what the page's reports are about. */
data class StationStatusHistoryHeaderListItem(val title: String) : StationStatusHistoryListItem {
    override val type = TYPES.HEADER
}

/** A report (or the no-reports placeholder): the reporter's image and name, when ([header]) and its answer ([message]). */
data class StationStatusHistoryUserReportListItem(
    val imageUrl: String?,
    val name: String,
    val header: String,
    val message: String
) : StationStatusHistoryListItem {
    override val type = TYPES.USER_REPORT
}

/** The note under the reports. */
class StationStatusHistoryFooterListItem : StationStatusHistoryListItem {
    override val type = TYPES.FOOTER
}

/** The button that opens the status editor. */
class StationStatusHistoryButtonListItem(val onClick: () -> Unit) : StationStatusHistoryListItem {
    override val type = TYPES.BUTTON
}
