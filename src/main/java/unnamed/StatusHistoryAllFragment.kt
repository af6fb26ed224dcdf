package unnamed

import com.solbetor.mobile.common.entities.EmergencyStatuses
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.statushistory.StatusHistoryPageFragment

/** The status history's first page: the gas reports (the statuses' first list). */
class StatusHistoryAllFragment : StatusHistoryPageFragment() {
    override val headerRes = StringRes.emergency_card_fuel_row_text

    override fun reports(statuses: EmergencyStatuses) = statuses.hasGas

    companion object {
        @JvmStatic
        fun newInstance() = StatusHistoryAllFragment()
    }
}
