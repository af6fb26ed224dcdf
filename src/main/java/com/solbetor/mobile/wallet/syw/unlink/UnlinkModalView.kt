/*
 * The unlink presenter calls onContinueClicked itself after a successful unlink, not in answer to
 * a tap.
 */
package com.solbetor.mobile.wallet.syw.unlink

import com.solbetor.mobile.common.entities.DisplayableErrorInfo

/** What the unlink modal's presenter shows. */
interface UnlinkModalView {
    fun showPerGallonDiscount(perGallonDiscount: String)
    fun showLoading()
    fun hideLoading()
    fun showError(displayInfo: DisplayableErrorInfo?)
    fun onContinueClicked()
    fun cancel()
}
