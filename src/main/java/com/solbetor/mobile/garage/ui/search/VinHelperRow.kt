/*
 * A vertical row, inflated from its own layout, that shows a helper message with two buttons: one
 * enters a VIN and one enters a vehicle by hand. Callers set the text, wire both click callbacks
 * through setButtonListeners, and may hide the VIN button. The click bindings are kept in
 * disposables, which onDestroy clears.
 */
package com.solbetor.mobile.garage.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.DisposableBag
import unnamed.LayoutIds
import unnamed.ViewIds

class VinHelperRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), Destroyable {

    init {
        // Inflating with attachToRoot true places the layout's children directly inside this
        // LinearLayout, so findViewById on this row finds them.
        LayoutInflater.from(context).inflate(LayoutIds.vin_helper_row, this, true)
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_BEGINNING
    }

    private val disposables = DisposableBag()

    fun hideVinButton(){
        ViewUtils.hide(findViewById<StyledAppCompatButton>(ViewIds.enterVinButton))
    }

    fun setButtonListeners(enterVinButtonClickListener: () -> Unit,
                           enterManualVehicleButtonClickedListener: () -> Unit) {
        ViewUtils.bindClick(findViewById<StyledAppCompatButton>(ViewIds.enterVinButton), disposables, enterVinButtonClickListener)
        ViewUtils.bindClick(findViewById<StyledAppCompatButton>(ViewIds.enterVehicleManuallyButton), disposables, enterManualVehicleButtonClickedListener)
    }

    override fun onDestroy() {
        disposables.clear()
    }

    fun setHelperText(text: String) {
        findViewById<TextView>(ViewIds.helperMessage).text = text
    }
}
