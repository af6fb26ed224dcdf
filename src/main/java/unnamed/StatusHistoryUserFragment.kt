package unnamed

import com.solbetor.mobile.common.entities.EmergencyStatuses
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.statushistory.StatusHistoryPageFragment

/** The status history's second page: the power reports (the statuses' second list). */
class StatusHistoryUserFragment : StatusHistoryPageFragment() {
    override val headerRes = StringRes.emergency_card_power_text

    override fun reports(statuses: EmergencyStatuses) = statuses.hasPower

    companion object {
        @JvmStatic
        fun newInstance() = StatusHistoryUserFragment()
    }
}
