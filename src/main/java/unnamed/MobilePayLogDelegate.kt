package unnamed

import com.solbetor.mobile.common.entities.DisplayableErrorInfo

/** Told of each error of the pay flow, with the step it came from. */
interface MobilePayLogDelegate {
    fun mobilePayError(step: String, displayableErrorInfo: DisplayableErrorInfo)
}
