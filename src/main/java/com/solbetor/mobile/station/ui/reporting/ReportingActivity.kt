/*
 * Runs the fuel price reporting screen for one station and acts as the view that
 * ReportingPresenter drives: clicks, menu picks, back presses and row edits go to the presenter,
 * which calls the ReportingView methods here to redraw. Price entry lives as child rows of
 * pricesContainer; showFuelProducts rebuilds that container, and the find, focus, reset and
 * validate helpers scan its children by fuel product id. Submit state is stored in submitEnabled
 * so the button and the options menu item agree even when the menu is prepared later. Dialogs send
 * their buttons and dismissals back to the presenter; some are built once lazily and reused,
 * others are rebuilt per call and held in nullable fields.
 */
package com.solbetor.mobile.station.ui.reporting

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.UserPrice
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.clearCallbacks
import com.solbetor.mobile.common.utils.KeyboardUtils.dismissKeyboard
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.KeyboardUtils.hideKeyboard as hideSoftKeyboard
import com.solbetor.mobile.common.utils.setOnClickListener
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.reporting.rows.FuelReportingListener
import com.solbetor.mobile.station.ui.reporting.rows.FuelReportingRowView
import com.solbetor.mobile.station.ui.reporting.rows.HeaderReportingRow
import com.solbetor.mobile.station.ui.reporting.rows.FuelReportingRowActions
import com.solbetor.mobile.station.ui.reporting.rows.FuelReportingPresenter
import com.solbetor.mobile.station.ui.reporting.rows.StationRowView

import java.util.Locale

import javax.inject.Inject

import unnamed.AnalyticsSource
import unnamed.AnalyticsTracker

class ReportingActivity : BaseActivity(), ReportingView {
    override val screenName: String = "Report_Price"

    override val analyticsContext: String = "Price_Report"

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var presenter: ReportingPresenter

    /**
     * Kept separately because the submit menu item may not exist yet when the state changes;
     * onPrepareOptionsMenu reads this value to catch the item up.
     */
    private var submitEnabled = false
    private var submitMenuItem: MenuItem? = null
    /**
     * These three dialogs are rebuilt on every show; the fields let isShowing and dismiss calls
     * reach the current instance and are set back to null when it goes away.
     */
    private var priceLowDialog: AlertDialog? = null
    private var inactiveFuelDialog: AlertDialog? = null
    private var priceConfirmDialog: AlertDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_reporting

    override fun getSimpleMessageContainerId(): Int = R.id.simpleMessageContainer

    /**
     * Built on first access and reused afterwards, so each show call only replaces its dismiss
     * listener.
     */
    private val distanceConcernDialog: AlertDialog by lazy {
        AlertDialog.Builder(this@ReportingActivity).apply {
            setTitle(getString(R.string.distance_concern_title))
            setMessage(getString(R.string.distance_concern_message))
            setPositiveButton(getString(R.string.ok)) { _, _ -> presenter.onDistanceAccepted() }
        }.create()
    }

    private val loginConcernDialog: AlertDialog by lazy {
        AlertDialog.Builder(this@ReportingActivity).apply {
            setTitle(getString(R.string.login_concern_title))
            setMessage(getString(R.string.login_concern_message))
            // "Log in" asks the presenter for sign-up, while "Continue" reports a login success so
            // the report can go on without signing in.
            setPositiveButton(getString(R.string.log_in), { _, _ -> presenter.onSignUpRequested() })
            setNegativeButton(getString(R.string._continue), { _, _ -> presenter.onLoginSuccess() })
        }.create()
    }

    private val abandonDialog: AlertDialog by lazy {
        AlertDialog.Builder(this@ReportingActivity).apply {
            setTitle(getString(R.string.abandon_title))
            setMessage(getString(R.string.abandon_message))
            // Only a positive button is set, so leaving the dialog any other way just dismisses it
            // and reports the dismissal.
            setPositiveButton(getString(R.string.abandon_positive), { _, _ -> presenter.abandonReport() })
        }.create()
    }

    /**
     * Shared by every price row, so each callback carries the fuel product id (and price type)
     * that tells the presenter or activity which row spoke.
     */
    private val fuelRowListener: FuelReportingListener = object : FuelReportingListener {
        override fun onPriceChanged(
            fuelProductId: Int,
            priceValue: Double,
            currentPrice: WsPrice?,
            hasError: Boolean,
            hasWarning: Boolean,
            hasInfo: Boolean
        ) = presenter.updatePrice(fuelProductId, priceValue, currentPrice, hasError, hasWarning, hasInfo)

        override fun onConfirmClicked(fuelProductId: Int) = confirmFuelRow(fuelProductId)

        // Pressing the keyboard's done action on one row moves focus on to the next focusable
        // view.
        override fun onEditorDone(fuelProductId: Int, priceType: Int) = focusPriceRow(fuelProductId, priceType)
    }

    /**
     * Held as one instance so the same runnable is posted on handler each time.
     */
    private val reportFieldRunnable: Runnable = Runnable {
        AnalyticsTracker.track(this@ReportingActivity, "Report_Prices_Field")
    }

    /**
     * Creates all the rows needed for this fuel product.
     */
    private fun createFuelRows(
        fuelProduct: WsFuelProduct,
        orderedPriceTypeIds: List<Int>,
        stationCountry: WsCountry,
        availablePriceIds: List<Int>
    ) = ArrayList<View>().apply {
        // Add our header
        add(HeaderReportingRow(this@ReportingActivity, fuelProduct.getLocalName(stationCountry.shortName)
            .uppercase(Locale.ENGLISH), fuelProduct.id))

        // determine if we have any already populated rows for this fuel
        var hasPopulatedRows = false

        // Add a new row for all our price types
        orderedPriceTypeIds.forEach { priceType ->
            if (availablePriceIds.contains(priceType)) {
                // A fresh generated id keeps every dynamically added row distinct within the
                // container.
                val view = FuelReportingRowView(this@ReportingActivity)
                view.id = View.generateViewId()
                // Null when the presenter has no positive price for this product and price type;
                // the row is bound with that null.
                val fuelPrice = presenter.getPositivePrice(fuelProduct.id, priceType)?.value
                view.presenter = FuelReportingPresenter(view)
                // hasPopulatedRows is false only for the first bound row of this product. Example:
                // ordered types [1, 2, 3] with available [1, 3] yields the header, a row for type
                // 1 bound with false and a row for type 3 bound with true; type 2 is skipped.
                view.bindRow(
                    presenter.getPriceOrDefault(fuelProduct, priceType),
                    fuelPrice,
                    presenter.isSubmitAllowed,
                    fuelProduct.id,
                    priceType,
                    presenter.hasMultiplePriceTypes(),
                    stationCountry,
                    fuelRowListener,
                    hasPopulatedRows,
                    fuelProduct.getLeadingDigitThreshHold(stationCountry.shortName)
                )
                add(view)
                hasPopulatedRows = true
            }
        }
    }

    /**
     * Stores the submit state and applies it to the submit button and the submit menu item.
     */
    private fun updateSubmitState(dialogInterface: DialogInterface?, isEnabled: Boolean) {
        // The presenter hears about the dialog first, and gets null when the call does not come
        // from a dialog dismissal.
        presenter.onDialogDismissed(dialogInterface)

        submitEnabled = isEnabled

        // attempt to get the button by id
        try {
            // findViewById throws here instead of returning null when the layout lacks the button,
            // so the catch below lets the menu item still be updated.
            findViewById<StyledAppCompatButton>(R.id.submitButton).apply {
                this.isEnabled = isEnabled
            }
        } catch (e: Exception) {
            // ignored, the button may not be available
        }

        // Null until onPrepareOptionsMenu has run; in that case the stored submitEnabled is
        // applied there instead.
        submitMenuItem?.let {
            it.isEnabled = isEnabled
        }
    }

    /**
     * Method taking in a double value representing price value
     * and an int representing the status of the price concern.
     *
     * This method will return a string used to inform the user on
     * the status of their concern.
     */
    private fun formatPriceConcern(priceValue: Double, concernValue: Int): String {
        // Only the sign of concernValue matters. Example: 1.459 with concern 2 formats the price
        // with the high label, with concern -1 with the low label, and with 0 gives an empty
        // message.
        return when {
            concernValue > 0 -> {
                getString(R.string.price_concern_1_3, presenter.stationCountry.decimalFormat
                    .format(priceValue), getString(R.string.label_high))
            }
            concernValue < 0 -> {
                getString(R.string.price_concern_1_3, presenter.stationCountry.decimalFormat
                    .format(priceValue), getString(R.string.label_low))
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Returns null if not found.
     */
    private fun findFuelRow(fuelProductId: Int): View? {
        (0..findViewById<LinearLayout>(R.id.pricesContainer).childCount -1).forEach {
            // Returns the first matching FuelReportingRowView in container order; an empty
            // container gives the range 0..-1, so the loop never runs and null is returned.
            findViewById<LinearLayout>(R.id.pricesContainer).getChildAt(it).let {
                if (it is FuelReportingRowView && it.fuelProductId == fuelProductId) {
                    return it
                }
            }
        }

        return null
    }

    /**
     * Returns null if not found.
     */
    private fun findPriceRow(fuelProductId: Int, priceType: Int): View? {
        (0..findViewById<LinearLayout>(R.id.pricesContainer).childCount -1).forEach {
            findViewById<LinearLayout>(R.id.pricesContainer).getChildAt(it).let {
                // Needs both the fuel product id and the price type to match, since one product
                // can own several rows, one per price type.
                if (it is FuelReportingRowView && it.fuelProductId == fuelProductId &&
                    it.priceType == priceType) {
                    return it
                }
            }
        }

        return null
    }

    override val analyticsSource: AnalyticsSource
        get() = this

    override fun onConnectViews() {
        super.onConnectViews()

        // Tapping the progress overlay asks whether to abandon the report instead of passing the
        // tap through.
        findViewById<FrameLayout>(R.id.layoutProgress).setOnClickListener(viewUnbinder) { onAbandonRequested() }
        findViewById<StyledAppCompatButton>(R.id.submitButton).setOnClickListener(viewUnbinder) { onSubmitRequested() }
        // The warning text and the add-fuel row both open the presenter's list of optional fuels.
        findViewById<TypeFaceTextView>(R.id.tvProductWarn).setOnClickListener(viewUnbinder) { presenter.showOptionalFuels() }
        findViewById<LinearLayout>(R.id.llAddFuel).setOnClickListener(viewUnbinder) { presenter.showOptionalFuels() }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Starts the presenter's loading, which later calls back showStation, showFuelProducts and
        // the other view methods.
        presenter.initialize()
    }

    override fun launchNextScreen() {
        startActivity(intentDelegate.getNextScreenIntent(this))
    }

    override fun showFuelProducts(
        availableFuelProducts: List<WsFuelProduct>,
        activeFuelProducts: Set<Int>,
        orderedPriceTypeIds: List<Int>,
        stationCountry: WsCountry,
        availablePriceIds: List<Int>
    ) {
        // Cleared first so each call redraws the whole list instead of appending duplicates.
        findViewById<LinearLayout>(R.id.pricesContainer).removeAllViews()
        // A product is drawn when the presenter knows it or it is in the active set, and products
        // keep the order of availableFuelProducts.
        availableFuelProducts.forEach { fuelProduct ->
            if (presenter.lookupFuelProduct(fuelProduct.id) != null || activeFuelProducts.contains(fuelProduct.id)) {
                // create the rows
                createFuelRows(fuelProduct, orderedPriceTypeIds, stationCountry, availablePriceIds).forEach {
                    findViewById<LinearLayout>(R.id.pricesContainer).addView(it)

                }
            }
        }
    }

    /**
     * The adapter feeds the single-choice list and item 0 starts checked; a pick forwards that
     * product, closes the dialog and drops the field at once.
     */
    override fun showInactiveFuelDialog(inactiveFuelProducts: ArrayList<WsFuelProduct>, countryShortName: String) {
        val builder = AlertDialog.Builder(this).apply {
            val inactiveFuelAdapter = InactiveFuelAdapter(this@ReportingActivity, inactiveFuelProducts, countryShortName)
            setSingleChoiceItems(inactiveFuelAdapter, 0) { dialog, which ->
                val fuelProduct = inactiveFuelAdapter.getItem(which)
                presenter.onFuelProductSelected(fuelProduct)
                dialog.dismiss()
                inactiveFuelDialog = null
            }
            setTitle(R.string.add_fuel)
        }
        inactiveFuelDialog = builder.create()
        inactiveFuelDialog?.apply {
            // Covers back presses and outside taps too, so the presenter hears of every way the
            // dialog goes away.
            setOnDismissListener { presenter.onDialogDismissed(it) }
            show()
        }
    }

    /**
     * Comparing against the held references tells which dialog closed; clearing the matching field
     * makes isInactiveFuelShowing and dismissPriceConfirmDialog treat it as gone. Other dialogs
     * are ignored.
     */
    override fun onDialogDismissed(dialogInterface: DialogInterface) {
        if (dialogInterface == inactiveFuelDialog) {
            inactiveFuelDialog = null
        } else if (dialogInterface == priceConfirmDialog) {
            priceConfirmDialog = null
        }
    }

    override fun showStation(station: WsStation) {
        findViewById<StationRowView>(R.id.station_row).apply {
            setLayoutId(R.layout.view_station_row)
            bindStation(station)
        }
    }

    /**
     * Does nothing when no FuelReportingRowView has that product id.
     */
    override fun confirmFuelRow(fuelProductId: Int) {
        (findFuelRow(fuelProductId) as? FuelReportingRowView)?.confirm()
    }

    override fun showSecondaryAction() {
        findViewById<TypeFaceTextView>(R.id.reporting_secondary_cta).show()
    }

    override fun setInactiveFuelCount(inactiveFuelCount: Int) {
        if (inactiveFuelCount > 0) {
            findViewById<TypeFaceTextView>(R.id.tvProductWarn).show()
        } else {
            findViewById<TypeFaceTextView>(R.id.tvProductWarn).hide()
        }
    }

    override fun focusPriceRow(fuelProductId: Int, priceType: Int) {
        // Negative ids stand for no row to focus and end the call before any search.
        if (fuelProductId < 0) {
            return
        }
        // Focus goes to the next focusable view below the row; when there is none, the soft
        // keyboard is closed through the row's window token.
        findPriceRow(fuelProductId, priceType)?.let {row ->
            row.focusSearch(View.FOCUS_DOWN)?.let {
                it.requestFocus()
            } ?: let {
                // no next focusable view, hide the keyboard
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(row.windowToken, 0)
            }
        }
    }

    override fun focusFuelRow(fuelProductId: Int) {
        // Stays false while a matching row refuses focus, so the next matching row is tried; once
        // one accepts, the rest are skipped.
        var gotFocus = false
        (0..findViewById<LinearLayout>(R.id.pricesContainer).childCount -1).forEach {
            findViewById<LinearLayout>(R.id.pricesContainer).getChildAt(it).let {
                // only the first matching row that accepts focus gets it
                if (it is FuelReportingRowActions && it.rowFuelProductId == fuelProductId && !gotFocus) {
                    gotFocus = it.requestFocus()
                }
            }
        }
    }

    /**
     * Unlike confirmFuelRow, every child that implements FuelReportingRowActions for this product
     * is reset, not only the first.
     */
    override fun resetFuelRows(fuelProductId: Int) {
        (0..findViewById<LinearLayout>(R.id.pricesContainer).childCount -1).forEach {
            findViewById<LinearLayout>(R.id.pricesContainer).getChildAt(it).let {
                if (it is FuelReportingRowActions && it.rowFuelProductId == fuelProductId) {
                    it.reset()
                }
            }
        }
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        updateSubmitState(null, isEnabled)
    }

    /**
     * Example: with 3 valid prices the button reads the plural text for 3, is enabled and its
     * background is fully opaque at alpha 255; with 0 it reads the generic label, is disabled and
     * drops to alpha 100.
     */
    override fun updateSubmitButton() {
        val validCount = presenter.countValidUserPrices()

        findViewById<StyledAppCompatButton>(R.id.submitButton).apply {
            val background = this.background
            this.isAllCaps = true
            this.visibility = View.VISIBLE

            if (validCount > 0) {
                this.text = this@ReportingActivity.resources
                    .getQuantityString(R.plurals.report_x_price, validCount, validCount)
                updateSubmitState(null, true)
                background.alpha = 255

            } else {
                this.text = this@ReportingActivity.resources.getString(R.string.report_prices)
                updateSubmitState(null, false)
                background.alpha = 100
            }
        }
    }

    override fun postReportFieldTracking() {
        // Posted instead of tracked directly, so the event is sent on a later pass of handler's
        // queue.
        handler.post(reportFieldRunnable)
    }

    override fun showPriceHint() {
        findViewById<LinearLayout>(R.id.llAddFuel).show()
    }

    /**
     * Swaps the scrolling content for the loading layout; showContentHidden does the reverse.
     */
    override fun showLoading() {
        dismissKeyboard(this)
        findViewById<NestedScrollView>(R.id.contentHolder).hide()
        findViewById<FrameLayout>(R.id.loadingLayout).show()
    }

    override fun showContentHidden() {
        findViewById<NestedScrollView>(R.id.contentHolder).show()
        findViewById<FrameLayout>(R.id.loadingLayout).hide()
    }

    override fun showProgress() {
        findViewById<FrameLayout>(R.id.layoutProgress).show()
    }

    override fun hideKeyboard() {
        hideSoftKeyboard(this, currentFocus)
    }

    override fun hideProgress() {
        findViewById<FrameLayout>(R.id.layoutProgress).hide()
    }

    override fun isInactiveFuelShowing(): Boolean {
        return inactiveFuelDialog?.isShowing ?: false
    }

    override fun dismissInactiveFuelDialog() {
        inactiveFuelDialog?.dismiss()
    }

    /**
     * The title shows the formatted price and the message comes from formatPriceConcern, so it is
     * empty when confirmStatus is 0.
     */
    override fun showPriceConfirmDialog(userPrice: UserPrice, confirmStatus: Int) {
        val concernStatus = formatPriceConcern(userPrice.value, confirmStatus)
        val builder = AlertDialog.Builder(this)
        builder.run {
            setTitle(String.format(getString(R.string.screenTitle_isPriceX), presenter.stationCountry.decimalFormat
                .format(userPrice.value)))
            setMessage(concernStatus)
            setPositiveButton(getString(R.string.ok)) { _, _ -> presenter.acceptLargePriceChange(userPrice) }
            setNegativeButton(getString(R.string.edit)) { _, _ -> presenter.onLargePriceChangeAccepted(userPrice) }
        }
        priceConfirmDialog = builder.create()
        priceConfirmDialog?.apply {
            // AlertDialog buttons close the dialog, so this runs after either button's callback as
            // well as on cancel, and the user price is removed from the presenter every time.
            setOnDismissListener {
                presenter.removeUserPrice(userPrice)
                presenter.onDialogDismissed(it)
            }
            show()
        }
    }

    /**
     * Keeps the found item so updateSubmitState can toggle it later, and applies the stored state
     * now.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        submitMenuItem = menu.findItem(R.id.item_submit)
        submitMenuItem?.isEnabled = submitEnabled
        return super.onPrepareOptionsMenu(menu)
    }

    private fun onAbandonRequested() {
        showAbandonDialog()
    }

    private fun onSubmitRequested() {
        // The string tells the presenter that the submit came from the button; the menu path
        // passes "Menu".
        presenter.validateAndSubmit("Button")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.reporting_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_submit) {
            presenter.validateAndSubmit("Menu")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // With at least one valid price typed, back asks for confirmation instead of leaving.
        if (presenter.countValidUserPrices() > 0) {
            showAbandonDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun isAbandonDialogShowing(): Boolean = abandonDialog.isShowing

    override fun showAbandonDialog() {
        // The listener is set again before every show because the lazy dialog instance is reused.
        abandonDialog.setOnDismissListener { presenter.onDialogDismissed(it) }
        abandonDialog.show()
    }

    override fun dismissAbandonDialog() = abandonDialog.dismiss()

    override fun clearPendingCallbacks() {
        clearCallbacks(handler)
    }

    /**
     * Overridden so every path that finishes this screen, including the finishWith methods,
     * dismisses the keyboard first.
     */
    override fun finish() {
        dismissKeyboard(this)
        super.finish()
    }

    /**
     * Opens the station details screen and closes this one, so back does not return to the report.
     */
    override fun openStationNext(station: WsStation) {
        startActivity(intentDelegate.getStationDetailsIntent(this, station, station.id, false))
        finish()
    }

    override fun openStationDetails(station: WsStation) {
        startActivity(intentDelegate.getStationIntent(this, station))
    }

    /**
     * The Unit fallback keeps the return type Unit when no low-price dialog was ever created.
     */
    override fun dismissPriceLowDialog() = priceLowDialog?.dismiss() ?: Unit

    override fun showPriceLowDialog(fuelProductId: Int, priceValue: Double, currentPrice: WsPrice?) {
        // Without a current price there is nothing to compare with, so no dialog is shown.
        currentPrice ?: return
        val priceLowDialogBuilder = AlertDialog.Builder(this).apply {
            // Not cancelable, so the dialog only closes through one of its two buttons or
            // dismissPriceLowDialog.
            setCancelable(false)
            setMessage(getString(R.string.warning_price_reduction))
            setPositiveButton(getString(R.string.yes_price_accurate)) { _, _ ->
                presenter.onPriceAccepted(fuelProductId, priceValue, currentPrice)
            }
            setNegativeButton(getString(R.string.no_reduce_price)) { _, _ ->
                presenter.onReenteredPriceConfirmed(fuelProductId, priceValue, currentPrice)
            }
            setTitle(String.format(getString(R.string.screenTitle_xSeemsLow),
                presenter.stationCountry.decimalFormat.format(priceValue)))
        }
        priceLowDialog = priceLowDialogBuilder.create()
        // The pending price is handed to the presenter before the dialog is shown, so either
        // button's callback finds it already set.
        presenter.setPendingPrice(fuelProductId, priceValue, currentPrice)
        // Shared listener: closing this dialog re-enables submitting and tells the presenter about
        // the dismissal.
        priceLowDialog?.setOnDismissListener(dismissListener)
        priceLowDialog?.show()
    }

    /**
     * Applies to every FuelReportingRowView of the product, so all its price-type rows change
     * together.
     */
    override fun setRowValidated(fuelProductId: Int, validated: Boolean) {
        (0..findViewById<LinearLayout>(R.id.pricesContainer).childCount -1).forEach {
            findViewById<LinearLayout>(R.id.pricesContainer).getChildAt(it).let {
                if (it is FuelReportingRowView && it.fuelProductId == fuelProductId) {
                    it.setValidated(validated)
                }

            }
        }
    }

    /**
     * Rows whose product id is NOT among the arguments get their confirm button hidden; rows of
     * listed ids are left as they are. Example: called with 5, the rows of product 5 keep their
     * button and all others hide it.
     */
    override fun hideExcludedFuelRows(vararg excludedFuelTypeIds: Int) {
        val idList = ArrayList<Int>(excludedFuelTypeIds.size)
        excludedFuelTypeIds.forEach {
            idList.add(it)
        }
        (0..findViewById<LinearLayout>(R.id.pricesContainer).childCount -1).forEach {
            findViewById<LinearLayout>(R.id.pricesContainer).getChildAt(it).let {
                if (it is FuelReportingRowView && !idList.contains(it.fuelProductId)) {
                    it.setShouldHideConfirmButton(true)
                }
            }
        }
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, getString(R.string.error_reporting_price), Toast.LENGTH_LONG)
    }

    override fun showToast() {
        ToastFactory.INSTANCE.showToast(this, getString(R.string.added_to_favorites_report_prices),
            Toast.LENGTH_LONG)
    }

    /**
     * The station id and awardedPoints go back to the caller under fixed extra keys together with
     * the given result code.
     */
    override fun finishWithResult(station: WsStation, result: Int, awardedPoints: Int?) {
        val data = Intent()
        data.putExtra("station_id", station.id)
        data.putExtra("awardedPoints", awardedPoints)
        setResult(result, data)
        finish()
    }

    /**
     * Always returns RESULT_CANCELED, with only the station id attached.
     */
    override fun finishWithStationId(stationId: Int) {
        val data = Intent()
        data.putExtra("station_id", stationId)
        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    override fun showMessage(message: String) {
        ToastFactory.INSTANCE.showToast(this, message, Toast.LENGTH_LONG)
    }

    override fun isPriceLowShowing(): Boolean {
        return priceLowDialog?.isShowing ?: false
    }

    override fun isLoginConcernShowing(): Boolean {
        return loginConcernDialog.isShowing
    }

    override fun dismissLoginConcernDialog() = loginConcernDialog.dismiss()

    override fun showLoginConcernDialog() {
        // Uses dismissListener, so closing this dialog also marks submitting as enabled again.
        loginConcernDialog.setOnDismissListener(dismissListener)
        loginConcernDialog.show()
    }

    override fun isDistanceConcernShowing(): Boolean {
        return distanceConcernDialog.isShowing
    }

    override fun dismissDistanceConcernDialog() {
        distanceConcernDialog.dismiss()
    }

    override fun dismissPriceConfirmDialog() {
        priceConfirmDialog?.dismiss()
    }

    override fun showDistanceConcernDialog() {
        distanceConcernDialog.setOnDismissListener(dismissListener)
        distanceConcernDialog.show()
    }

    // The presenter's calls this screen had no counterpart for
    private var fuelDialogShown = false

    /**
     * Setting false lets showFuelDialog act once more.
     */
    override fun setFuelDialogShown(shown: Boolean) {
        fuelDialogShown = shown
    }

    /** After a first price is typed: the add-fuel row, once. */
    override fun showFuelDialog(dieselFuelGroupId: Int) {
        // Only the first call after a reset shows the add-fuel row; later calls do nothing, and
        // dieselFuelGroupId is not read.
        if (!fuelDialogShown) {
            fuelDialogShown = true
            showPriceHint()
        }
    }

    override fun showOutageMessage() = findViewById<TextView>(R.id.outageMessage).show()

    override fun hideOutageMessage() = findViewById<TextView>(R.id.outageMessage).hide()

    override fun showLoyaltyDiscountAlert() {
        findViewById<TextView>(R.id.discountAlert).apply {
            // The tap handler is registered through viewUnbinder like the other click listeners,
            // then the alert is made visible.
            setOnClickListener(viewUnbinder) { presenter.onDiscountAlertTapped() }
            show()
        }
    }

    /**
     * Recomputes the warning text's visibility from the presenter's count of optional fuels still
     * left.
     */
    override fun refreshOptionalFuels() = setInactiveFuelCount(presenter.countRemainingOptionalFuels())

    override fun onLoyaltyPriceReentered() = updateSubmitButton()

    override fun showKeyboard() = KeyboardUtils.showKeyboard(this)

    override fun openDiscountDetails(station: WsStation) = openStationDetails(station)

    /**
     * The login screen gets the same title and message as the login concern dialog.
     */
    override fun openSignUp() {
        startActivity(intentDelegate.createLoginIntent(this, getString(R.string.login_concern_title),
            getString(R.string.login_concern_message), true, false))
    }

    /**
     * Shows each inactive fuel by its local name for the given country short name in the add-fuel
     * dialog.
     */
    private class InactiveFuelAdapter(context: Context, objects: List<WsFuelProduct>,
                                      private val country: String) : ArrayAdapter<WsFuelProduct>(context,
        R.layout.row_inactive_fuel_product, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row view is reused when offered; only its fuel name text is rewritten.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.row_inactive_fuel_product, parent, false)
            val item = getItem(position)
            // A null item leaves the text null, so the row shows blank.
            view.findViewById<TextView>(R.id.fuelName).text = item?.getLocalName(country)
            return view
        }
    }

    /**
     * Re-enables submitting once one of the concern dialogs is dismissed.
     */
    private val dismissListener = { dialogInterface: DialogInterface ->
        updateSubmitState(dialogInterface, true)
    }

    companion object {
        /**
         * Builds the launch intent; FLAG_ACTIVITY_CLEAR_TOP clears the activities above an
         * existing instance of this screen in the task.
         */
        fun createIntent(
            context: Context,
            station: WsStation,
            viewType: Int,
            focusedFuelId: Int = -10
        ): Intent {
            val intent = Intent(context, ReportingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The id is stored as a plain extra and the whole station object again inside a nested
            // bundle under "station", so a reader must open that bundle to get the parcelable.
            intent.putExtra("station_id", station.id)
            intent.putExtra("reporttype", viewType)

            intent.putExtra("fuelproductid", focusedFuelId)

            val bundle = Bundle()
            bundle.putParcelable("station", station)

            intent.putExtra("station", bundle)
            return intent
        }
    }
}
