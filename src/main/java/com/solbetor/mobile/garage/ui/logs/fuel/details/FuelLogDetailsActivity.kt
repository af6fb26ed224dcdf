/*
 * Shows the details of a single fuel log: it reads the log guid from its launch intent, asks an
 * injected presenter to load it, and lets the presenter fill in, show or hide each section through
 * the view methods. Delete, edit, back and price row actions go to the presenter, which answers
 * with dialogs, toasts or navigation. Editing opens the add-fuel-log screen for a result, and an
 * OK return sends the same guid back to the presenter. Click subscriptions live in viewUnbinder,
 * which is created at view setup and cleared on destroy.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.garage.FuelLogPOI
import com.solbetor.mobile.common.ui.BaseActivity
import android.view.View
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.garage.ui.logs.fuel.add.FuelLogStationView
import com.solbetor.mobile.garage.ui.logs.fuel.add.LogDetailRowView
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.AnimationRes
import unnamed.DisposableBag
import unnamed.LayoutIds3
import unnamed.MenuRes
import unnamed.StringIds2
import unnamed.ViewIds3

class FuelLogDetailsActivity : BaseActivity(), FuelLogDetailsView {

    @Inject
    lateinit var presenter: FuelLogDetailsPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    companion object {
        private const val ARG_LOG_GUID = "arg-log-guid"

        /**
         * logGuid may be null; it is stored as is and read back under ARG_LOG_GUID in
         * onInitializeViews and onActivityResult.
         */
        fun createIntent(context: Context, logGuid: String?): Intent {
            val intent = Intent(context, FuelLogDetailsActivity::class.java)
            intent.putExtra(ARG_LOG_GUID, logGuid)
            return intent
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The bag must exist before bindClick below and before the presenter calls
        // bindPriceLayoutClick, since both register their subscriptions in it.
        viewUnbinder = DisposableBag()

        // A missing intent or extra leaves logGuid null, and the presenter is still asked to load
        // it.
        val logGuid = intent?.extras?.getString(ARG_LOG_GUID)
        presenter.load(logGuid)

        ViewUtils.bindClick(findViewById(ViewIds3.deleteLogEntry), viewUnbinder, presenter::onDeleteLogEntryClicked)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The delete and price click subscriptions are dropped before the presenter is told the
        // screen is being destroyed.
        viewUnbinder.clear()
        presenter.onDestroy()
    }

    override fun getLayoutId() = LayoutIds3.activity_fuel_log_details
    override fun getToolbar() = findViewById<Toolbar>(ViewIds3.toolbar)
    override fun getAppBarLayout() = findViewById<AppBarLayout>(ViewIds3.appBarLayout)
    override val screenName = "Fuel_Log_Details"
    override val analyticsContext = "Garage"

    override fun showImage() {
        ViewUtils.show(findViewById<ImageView>(ViewIds3.logImage))
    }

    override fun hideImage() {
        ViewUtils.hide(findViewById<ImageView>(ViewIds3.logImage))
    }

    override fun showStation(fuelLogPoi: FuelLogPOI) {
        val station = fuelLogPoi.poi
        // A log without a point of interest still shows a station area, using the location stored
        // on the log itself.
        if (station != null) {
            findViewById<FuelLogStationView>(ViewIds3.fuelLogStation).setPointOfInterest(station)
        } else {
            findViewById<FuelLogStationView>(ViewIds3.fuelLogStation).setLocation(fuelLogPoi.log.location)
        }
    }

    override fun setCompactStationLayout() {
        findViewById<FuelLogStationView>(ViewIds3.fuelLogStation).setCompactLayout()
    }

    override fun showPrice(pricePerUnit: String) {
        val priceText = findViewById<TypeFaceTextView>(ViewIds3.price)
        val priceDisplay = getString(StringIds2.dollar_sign_placeholder)
        // String.format puts pricePerUnit into the resource pattern's placeholder without changing
        // it; no number parsing or rounding happens here.
        val finalPriceDisplay = String.format(priceDisplay, pricePerUnit)
        priceText.text = finalPriceDisplay
    }

    override fun setPurchaseDate(purchaseDate: String) {
        findViewById<LogDetailRowView>(ViewIds3.logPurchaseDate).setRowValue(purchaseDate)
    }

    override fun setNotes(notes: String) {
        // Label and text are shown as a pair, the same pair that hideNotes hides.
        ViewUtils.show(findViewById<TextView>(ViewIds3.logNotesLabel))
        ViewUtils.show(findViewById<TypeFaceTextView>(ViewIds3.logNotesDetails))
        val notesText = findViewById<TypeFaceTextView>(ViewIds3.logNotesDetails)
        notesText.text = notes
    }

    override fun hideNotes() {
        ViewUtils.hide(findViewById<TextView>(ViewIds3.logNotesLabel))
        ViewUtils.hide(findViewById<TypeFaceTextView>(ViewIds3.logNotesDetails))
    }

    override fun setFuelType(fuelType: String) {
        findViewById<LogDetailRowView>(ViewIds3.logFuelType).setRowValue(fuelType)
    }

    override fun setOdometer(odometer: String) {
        findViewById<LogDetailRowView>(ViewIds3.logOdometer).setRowValue(odometer)
    }

    override fun setFuelEfficiencyValue(value: String) {
        val fuelEfficiencyValue = findViewById<TypeFaceTextView>(ViewIds3.fuelEfficiencyValue)
        fuelEfficiencyValue.text = value
    }

    override fun setFuelEfficiencyUnit(units: String) {
        val fuelEfficiencyUnits = findViewById<TypeFaceTextView>(ViewIds3.fuelEfficiencyUnit)
        fuelEfficiencyUnits.text = units
    }

    override fun showPriceSection() {
        // The divider is toggled together with the section so no stray line remains when the price
        // section is hidden.
        ViewUtils.show(findViewById(ViewIds3.priceSection))
        ViewUtils.show(findViewById<View>(ViewIds3.priceSectionDivider))
    }

    override fun hidePriceSection() {
        ViewUtils.hide(findViewById(ViewIds3.priceSection))
        ViewUtils.hide(findViewById<View>(ViewIds3.priceSectionDivider))
    }

    override fun openEditLog(fuelLogPoi: FuelLogPOI) {
        // 505 is the request code checked in onActivityResult
        startActivityForResult(AddFuelLogActivity.createIntent(
                this,
                fuelLogPoi.log.vehicleGuid,
                logGuid = fuelLogPoi.log.guid
        ), 505)

        // Called right after starting the editor so that the custom enter and exit animations
        // replace the default transition.
        overridePendingTransition(AnimationRes.enter_animation, AnimationRes.exit_animation)
    }

    override fun onLogDeleted() {
        // Result code 100 tells the caller that the log was deleted
        setResult(100)
        // setResult has to run before finish for the caller to receive the code.
        finish()
    }

    override fun onLogUpdated() {
        // Result code 101 tells the caller that the log was updated
        setResult(101)
        finish()
    }

    override fun showLoading() {
        // The content stays invisible while the progress bar shows; hideLoading reverses both
        // views.
        ViewUtils.invisible(findViewById<NestedScrollView>(ViewIds3.contentScrollView))
        ViewUtils.show(findViewById<ProgressBar>(ViewIds3.progressBar))
    }

    override fun hideLoading() {
        ViewUtils.show(findViewById<NestedScrollView>(ViewIds3.contentScrollView))
        ViewUtils.hide(findViewById<ProgressBar>(ViewIds3.progressBar))
    }

    override fun bindPriceLayoutClick() {
        // This is bound only when the presenter asks for it, not in onInitializeViews, and the
        // subscription goes into the same bag that onDestroy clears.
        ViewUtils.bindClick(findViewById(ViewIds3.priceLayout), viewUnbinder, presenter::onPriceLayoutClick)
    }

    override fun showDeleteConfirmation() {
        val builder = MaterialDialog.Builder(this)
        builder.title(StringIds2.delete_log_title)
        builder.content(StringIds2.delete_log_message)
        builder.positiveText(StringIds2.delete_log_confirm)
        builder.negativeText(StringIds2.delete_log_cancel)
        // The positive button only reports the confirmation; the negative button reports the
        // cancel and then dismisses the dialog explicitly.
        builder.onPositive(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                presenter.onDeleteConfirmed()
            }
        })
        builder.onNegative(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                presenter.onDeleteCancelled()
                dialog.dismiss()
            }
        })
        builder.build().show()
    }

    override fun showDeleteError() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds2.delete_log_error), 3500)
    }

    override fun showUpdateError() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds2.update_log_error), 3500)
    }

    override fun showLoadError() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds2.load_log_error), 3500)
    }

    override fun openTransaction(transactionId: String) {
        // amount is passed as 0.0 rather than a value taken from the log.
        startActivity(intentDelegate.transactionIntent(this, transactionId, amount = 0.0))
    }

    override fun showPricePerUnitInCents(numberOfUnits: String, pricePerUnitInCents: String) {
        val pricePerUnitText = findViewById<TypeFaceTextView>(ViewIds3.logPricePerUnit)
        val formattedDisplay = getString(StringIds2.price_per_unit_cent_format_pattern)
        val finalFormattedString = String.format(formattedDisplay, numberOfUnits.toDouble(), pricePerUnitInCents.toDouble())
        pricePerUnitText.text = finalFormattedString
    }

    override fun showPricePerUnitInDollars(numberOfUnits: String, pricePerUnitInDollars: String) {
        val pricePerUnitText = findViewById<TypeFaceTextView>(ViewIds3.logPricePerUnit)
        val formattedDisplay = getString(StringIds2.price_per_unit_dollar_format_pattern)
        // Parses and formats the same way as the cents variant, only with the dollar pattern.
        val finalFormattedString = String.format(formattedDisplay, numberOfUnits.toDouble(), pricePerUnitInDollars.toDouble())
        pricePerUnitText.text = finalFormattedString
    }

    override fun onBackPressed() {
        // super is not called, so pressing back leaves the screen only if the presenter makes it
        // do so.
        presenter.onBackPressed()
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // The activity acts as its own analytics source.
        return this
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true

        // Edit and home are consumed and return true; any other item falls through to the
        // superclass, whose answer is returned.
        when {
            item.itemId == ViewIds3.editLog -> presenter.onEditClicked()
            // The toolbar's up arrow is handled like the back key and goes through the presenter.
            item.itemId == android.R.id.home -> presenter.onBackPressed()
            else -> handled = super.onOptionsItemSelected(item)
        }

        return handled
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(MenuRes.menu_fuel_log_details, menu)
        // Returning true makes the inflated menu, with its edit item, visible.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the editor launched with 505 is acted on; a cancel or any
        // other code leaves the screen as it is.
        if (requestCode == 505 && resultCode == Activity.RESULT_OK) {
            // The guid is read again from this screen's own launch intent, not from the returned
            // data, so the presenter gets the same guid it first loaded.
            val logGuid = intent?.extras?.getString(ARG_LOG_GUID)
            presenter.onEditResult(logGuid)
        }
    }
}
