/*
 * Shows a flow error with a retry button. showError fills the title and description, and a button
 * click calls ErrorListener.onRetry if a listener is set. Each call to showError replaces both
 * texts.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import unnamed.DisposableBag

class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
) {
    var listener: ErrorListener? = null
    private val disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(WalletLayouts.viewFlowError, this, true)

        ViewUtils.bindClick(findViewById<Button>(WalletIds.flowErrorButton), disposables) {
            listener?.onRetry()
        }
    }

    fun showError(title: String, message: String) {
        findViewById<TextView>(WalletIds.flowErrorTitle).text = title
        findViewById<TextView>(WalletIds.flowErrorDescription).text = message
    }

    interface ErrorListener {
        fun onRetry()
    }
}
