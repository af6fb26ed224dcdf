/*
 * Hosts three exclusive price choices (cash-or-credit, credit-only and a PwGB upsell) and relays
 * taps and filter changes to an injected CashRibbonPresenter. The CashRibbonContract overrides are
 * the calls back into the view. They highlight one label, hide the PwGB option, or fire the upsell
 * callback that the host supplied through setUpSellCallback.
 */
package com.solbetor.mobile.station.ui.filters.cash

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.R
import javax.inject.Inject
import unnamed.ViewInjector

class CashPriceRibbonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), CashRibbonContract {
    /**
     * Stays null until setUpSellCallback is called, and showUpSell does nothing until then.
     */
    private var upSellCallback: (() -> Unit)? = null

    @Inject
    lateinit var presenter: CashRibbonPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.cash_price_ribbon, this, true)
        // Injection comes before listener binding, so presenter is set before any tap invokes it.
        ViewInjector.inject(this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.cash_options_ribbon_show_cash_button)
            .setOnClickListener { presenter.onCashOrCreditClicked() }
        findViewById<LinearLayout>(R.id.cash_options_ribbon_show_card_and_cash_button)
            .setOnClickListener { presenter.onCreditOnlyClicked() }
        findViewById<LinearLayout>(R.id.cash_options_ribbon_upsell)
            .setOnClickListener { presenter.onPwGBClicked() }
    }

    fun updateFilterState(isCashPriceFilterEnabled: Boolean, isPwGBFilterEnabled: Boolean) {
        presenter.onFilterStateChanged(isCashPriceFilterEnabled, isPwGBFilterEnabled)
    }

    /**
     * Selects exactly one label, and PwGB wins over the cash flag. So (true, true) highlights
     * pwGB, (true, false) highlights cash-or-credit, and (false, false) highlights credit-only.
     */
    override fun updateLabels(showCashPriceEnabled: Boolean, isPwGBFilterEnabled: Boolean) {
        if (isPwGBFilterEnabled) {
            selectLabel(findViewById(R.id.pwGBLabel))
            deselectLabel(findViewById(R.id.cashOrCreditLabel))
            deselectLabel(findViewById(R.id.creditOnlyLabel))
        } else {
            deselectLabel(findViewById(R.id.pwGBLabel))
            if (showCashPriceEnabled) {
                selectLabel(findViewById(R.id.cashOrCreditLabel))
                deselectLabel(findViewById(R.id.creditOnlyLabel))
            } else {
                deselectLabel(findViewById(R.id.cashOrCreditLabel))
                selectLabel(findViewById(R.id.creditOnlyLabel))
            }
        }
    }

    override fun showUpSell() {
        upSellCallback?.invoke()
    }

    /**
     * Hiding the upsell container also removes the only view whose tap calls onPwGBClicked.
     */
    override fun hidePwGB() {
        ViewUtils.hide(findViewById(R.id.cash_options_ribbon_pwgb_flair_icon))
        ViewUtils.hide(findViewById(R.id.cash_options_ribbon_upsell))
    }

    private fun selectLabel(label: TextView) {
        label.setTypeface(label.typeface, Typeface.BOLD)
        label.setTextColor(ContextCompat.getColor(context, R.color.ui_white))
    }

    /**
     * Passing null makes TextView fall back to the default typeface, so the family resets along
     * with the weight. selectLabel, by contrast, keeps the current family.
     */
    private fun deselectLabel(label: TextView) {
        label.setTypeface(null, Typeface.NORMAL)
        label.setTextColor(ContextCompat.getColor(context, R.color.ui_gray))
    }

    fun setUpSellCallback(callback: () -> Unit) {
        this.upSellCallback = callback
    }
}
