package unnamed

import com.solbetor.mobile.common.entities.DisplayableErrorInfo

/** Shows what the pay flow does: each step, progress while it asks the pay services, errors it may retry, the end of a cancel. */
interface MobilePayUiDelegate {
    fun displayMobilePayStep(payStep: PayStep)
    fun showMobilePayActivityIndicator(message: String?)
    fun hideMobilePayActivityIndicator()
    fun displayMobilePayError(displayableErrorInfo: DisplayableErrorInfo, retry: (() -> Unit)?)
    fun cancelComplete()
}
