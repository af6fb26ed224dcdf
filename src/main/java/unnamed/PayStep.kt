package unnamed

import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.entities.mobilepay.Pump

/** Where a pay-at-the-pump flow stands: the pump to choose, the driver id, the pump ready, authorizing, fuelling, the end. */
sealed class PayStep {
    object PumpSelection : PayStep()
    object CollectDriverId : PayStep()
    data class PumpReady(val pump: Pump, val driverId: String) : PayStep()
    object PumpAuthorizing : PayStep()
    object PumpFuelingInProgress : PayStep()
    object Complete : PayStep()
    object Declined : PayStep()
    data class Error(val error: DisplayableErrorInfo) : PayStep()
}
