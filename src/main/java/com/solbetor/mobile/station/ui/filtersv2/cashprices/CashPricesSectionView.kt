/*
 * Shows a three-way cash price preference as three buttons and relays the choice between a
 * presenter and its host. A click on any button goes only to the presenter, which answers by
 * calling one of the select methods, triggerUpSell, setCashPriceFilter or setPwGBFilter. The last
 * three forward to lambdas the host hands over through setCallbacks. The host pushes its current
 * filter state into the presenter through applyFilters.
 */
package com.solbetor.mobile.station.ui.filtersv2.cashprices

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.station.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_cash_prices_section.view.*
import unnamed.ViewBinder

class CashPricesSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle), CashPricesView {

    @Inject
    lateinit var presenter: CashPricesPresenter

    /**
     * Null until setCallbacks runs, so until then triggerUpSell, setCashPriceFilter and
     * setPwGBFilter do nothing.
     */
    private var upSellCallback: (() -> Unit)? = null

    private var cashPriceFilterCallback: ((Boolean) -> Unit)? = null

    private var pwGBFilterCallback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cash_prices_section, this, true)
        // The lateinit presenter is read only inside the click listeners below, so it needs to be
        // set before the first click, not before this line.
        ViewBinder.bind(this)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        pwGBButton.setOnClickListener { presenter.onPwGBClicked() }
        dynamicCashPricesButton.setOnClickListener { presenter.onDynamicCashPricesClicked() }
        pwGBHiddenCashPricesButton.setOnClickListener { presenter.onPwGBHiddenCashPricesClicked() }
    }

    override fun triggerUpSell() {
        upSellCallback?.invoke()
    }

    override fun hideFilterButton() {
        pwGBHiddenCashPricesButton.gone()
    }

    /**
     * Each select method marks exactly one button, clears the other two and shows the matching
     * description, so the three buttons act as a single choice.
     */
    override fun selectThirdOption() {
        pwGBButton.deselect()
        dynamicCashPricesButton.deselect()
        pwGBHiddenCashPricesButton.select()
        cashPreferenceDescription.text = context.getString(R.string.hidden_cash_prices_enabled)
    }

    override fun selectFirstOption() {
        pwGBButton.select()
        dynamicCashPricesButton.deselect()
        pwGBHiddenCashPricesButton.deselect()
        cashPreferenceDescription.text = context.getString(R.string.hide_cash_prices_enabled)
    }

    override fun selectSecondOption() {
        dynamicCashPricesButton.select()
        pwGBButton.deselect()
        pwGBHiddenCashPricesButton.deselect()
        cashPreferenceDescription.text = context.getString(R.string.show_cash_prices_enabled)
    }

    /**
     * Any decision the presenter makes from this state comes back through the view methods in this
     * class.
     */
    fun applyFilters(cashPriceFilterEnabled: Boolean, pwGBFilterEnabled: Boolean) {
        presenter.setFilterState(cashPriceFilterEnabled, pwGBFilterEnabled)
    }

    fun setCallbacks(
            upSellCallback: () -> Unit,
            cashPriceFilterCallback: (Boolean) -> Unit,
            pwGBFilterCallback: (Boolean) -> Unit) {
        this.upSellCallback = upSellCallback
        this.cashPriceFilterCallback = cashPriceFilterCallback
        this.pwGBFilterCallback = pwGBFilterCallback
    }

    override fun setCashPriceFilter(enabled: Boolean) {
        cashPriceFilterCallback?.invoke(enabled)
    }

    override fun setPwGBFilter(enabled: Boolean) {
        pwGBFilterCallback?.invoke(enabled)
    }
}
