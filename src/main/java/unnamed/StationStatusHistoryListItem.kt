package unnamed

import com.solbetor.mobile.station.ui.details.statushistory.components.StationStatusHistoryAdapter

/** A row of the status history's list; its type picks the row's layout and holder. */
interface StationStatusHistoryListItem {
    val type: StationStatusHistoryAdapter.TYPES
}
