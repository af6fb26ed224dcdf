/*
 * Inflates a driver ID entry screen and forwards its two user actions to a listener: a finished
 * four-digit entry goes to onDriverIdEntered and a help button click goes to onDriverIdHelp. Both
 * callbacks use the listener set at the moment they fire, so a listener set later still receives
 * them. onDestroy clears the click binding, drops the listener and detaches the field callback.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.views.FourDigitEditText
import unnamed.DisposableBag

class CollectDriverIdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
), Destroyable {
    var listener: CollectDriverIdListener? = null
        set(value) {
            field = value
            value?.onAttached()
        }
    private val disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(WalletLayouts.viewCollectDriverId, this, true)
        findViewById<FourDigitEditText>(WalletIds.collectDriverIdInput).finishedCallback = {
            listener?.onDriverIdEntered(it)
        }

        ViewUtils.bindClick(
            findViewById<Button>(WalletIds.collectDriverIdButton),
            disposables
        ) {
            listener?.onDriverIdHelp()
        }

        listener?.onAttached()
    }

    fun resetInput() {
        findViewById<FourDigitEditText>(WalletIds.collectDriverIdInput).clear2()
    }

    override fun onDestroy() {
        disposables.clear()
        listener = null
        findViewById<FourDigitEditText>(WalletIds.collectDriverIdInput).finishedCallback = null
    }
}
