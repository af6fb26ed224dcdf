/*
 * Confirms that a chosen pump at a station is ready. setPump and setStation fill the texts and the
 * station detail. The confirm and cancel buttons forward clicks to onStartClicked and onCancel on
 * the current listener. onDestroy clears the click bindings and then drops the listener.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.entities.mobilepay.Pump
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import unnamed.DisposableBag

class PumpReadyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
), Destroyable {
    var listener: PumpReadyListener? = null
    private val disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(WalletLayouts.viewPumpReady, this, true)

        ViewUtils.bindClick(findViewById<Button>(WalletIds.pumpReadyConfirmButton), disposables) {
            listener?.onStartClicked()
        }

        ViewUtils.bindClick(findViewById<Button>(WalletIds.pumpReadyCancelButton), disposables) {
            listener?.onCancel()
        }
    }

    fun setPump(pump: Pump) {
        // The identifier appears twice, once substituted into the title format string and once as
        // the raw number text.
        findViewById<TextView>(WalletIds.pumpReadyTitle).text = context.getString(WalletStrings.pumpReadyTitleFormat, pump.identifier)
        findViewById<TextView>(WalletIds.pumpReadyNumberTextView).text = pump.identifier
    }

    fun setStation(station: PayStation) {
        // Station rendering is left entirely to the nested StationMapDetailView.
        findViewById<StationMapDetailView>(WalletIds.pumpReadyStationDetail).setStation(station)
    }

    override fun onDestroy() {
        disposables.clear()
        listener = null
    }
}
