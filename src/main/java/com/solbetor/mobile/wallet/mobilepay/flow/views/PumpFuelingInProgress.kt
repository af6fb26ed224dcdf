/*
 * Custom view whose only job is inflating the fueling-in-progress layout into itself when it is
 * constructed.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.wallet.WalletLayouts

class PumpFuelingInProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    init {
        // Passing true attaches the inflated children directly under this layout.
        LayoutInflater.from(context).inflate(WalletLayouts.pump_fueling_in_progress, this, true)
    }
}
