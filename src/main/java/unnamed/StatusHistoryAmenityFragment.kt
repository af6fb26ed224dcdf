package unnamed

import com.solbetor.mobile.common.entities.EmergencyStatuses
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.statushistory.StatusHistoryPageFragment

/** The status history's third page (left out where the station sells no diesel): the diesel reports. */
class StatusHistoryAmenityFragment : StatusHistoryPageFragment() {
    override val headerRes = StringRes.emergency_card_diesel_text

    override fun reports(statuses: EmergencyStatuses) = statuses.hasDiesel

    companion object {
        @JvmStatic
        fun newInstance() = StatusHistoryAmenityFragment()
    }
}
