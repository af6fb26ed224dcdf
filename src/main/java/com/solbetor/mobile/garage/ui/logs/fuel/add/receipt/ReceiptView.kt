/*
 * Builds the fuel receipt form as a LinearLayout: it inflates its own layout, receives a
 * ReceiptPresenter by injection and hands the presenter every user action (price edits, card
 * clicks, dialog choices). The presenter answers through the ReceiptViewContract overrides, which
 * restyle the price fields, show dialogs and move focus. The host drives it from outside through
 * the lifecycle methods, saveLog and the setters. Construction must inflate before injecting and
 * inject before any listener is wired. Click bindings live only while the view is attached, and
 * choosing a unit swaps the price formatter and labels between gallons and liters.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.receipt

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.garage.Location
import com.solbetor.mobile.common.entities.garage.PointOfInterest
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.logs.fuel.add.FuelLogStationView
import com.solbetor.ui.input.currency.CurrencyEditTextView

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.threeten.bp.format.TextStyle
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

import unnamed.ColorIds
import unnamed.DimenIds
import unnamed.DisposableBag
import unnamed.DrawableIds
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import unnamed.SchedulerProvider
import unnamed.StringIds2
import unnamed.StyleIds
import unnamed.ViewIds3
import unnamed.ViewInjector
import unnamed.DefaultCurrencyFormatter as PerLiterPriceFormatter
import unnamed.UsCurrencyFormatter as PerGallonPriceFormatter

class ReceiptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ReceiptViewContract {

    /**
     * Filled by ViewInjector.inject in the init block; any use before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: ReceiptPresenter

    /**
     * Holds the click subscriptions made in onAttachedToWindow so that onDetachedFromWindow can
     * drop them all at once.
     */
    private val disposables = DisposableBag()

    /**
     * At most one notes dialog is kept here; showNotesDialog dismisses the previous one before
     * building another, and detaching dismisses and forgets it.
     */
    private var notesDialog: MaterialDialog? = null

    /**
     * Requires the hosting context itself to implement AnalyticsSource; any other context makes
     * this cast throw ClassCastException on access.
     */
    val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    /**
     * Pixel size of the station image, used as both width and height; toInt() truncates, so 48.7
     * becomes a 48×48 request.
     */
    private var dimenSize = 0f

    /**
     * Shown while the station image loads; fallbackDrawable is what the loader shows if the load
     * fails.
     */
    private var placeholderDrawable: Drawable? = null
    private var fallbackDrawable: Drawable? = null

    init {
        // getDimension already converts the resource to pixels for the current screen density.
        dimenSize = context.resources.getDimension(DimenIds.featureImageSize)

        placeholderDrawable = ContextCompat.getDrawable(context, DrawableIds.featureImagePlaceholder)
        fallbackDrawable = ContextCompat.getDrawable(context, DrawableIds.featureImagePlaceholder)

        // attachToRoot is true, so the inflated children become children of this LinearLayout;
        // every later findViewById depends on this having run first.
        LayoutInflater.from(context).inflate(LayoutIds3.receiptView, this, true)
        // Must come before the next lines, which pass presenter as a listener and would otherwise
        // hit the uninitialized lateinit.
        ViewInjector.inject(this)

        val amount = findViewById<ReceiptTotalPriceEditTextView>(ViewIds3.totalPriceInput)
        amount.setListener(presenter)

        // For the per-unit price field, NEXT is consumed (returns true) after asking canSave,
        // whose result is discarded here; consuming it stops the default move to the next field.
        // Other actions return false and keep their default handling.
        findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    presenter.canSave()
                    true
                }
                else -> false
            }
        }

        // The presenter hears both gaining and losing focus on the per-unit price field.
        val priceView = findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput)
        priceView.setOnFocusChangeListener { _, hasFocus ->
            presenter.onPriceFocusChanged(hasFocus)
        }

        // Unlike the per-unit field, this listener always returns false, so after canSave runs the
        // keyboard's NEXT still moves focus as normal.
        findViewById<ReceiptTotalPriceEditTextView>(ViewIds3.totalPriceInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                presenter.canSave()
            }
            false
        }
    }

    override fun hideKeyboard() {
        // Requires the context to be an AppCompatActivity; otherwise the cast throws.
        KeyboardUtils.hideKeyboard(context as AppCompatActivity)
    }

    override fun setPricePerLiterRegular() {
        val tv = findViewById<TextView>(ViewIds3.pricePerLiter)
        tv.typeface = Typeface.DEFAULT
    }

    override fun setTotalPriceRegular() {
        val tv = findViewById<TextView>(ViewIds3.totalPriceEditText)
        tv.typeface = Typeface.DEFAULT
    }

    override fun loadStationImage(feature: WsFeature?, countryName: String?) {
        // A null feature returns before any load, leaving the image view as it was. A null country
        // name falls back to "USA". The same pixel size serves as the requested width and height.
        val url = ImageUrlBuilder.getFeatureImageUrl(feature ?: return, dimenSize.toInt(), dimenSize.toInt(), countryName ?: "USA")
        ImageLoaderFactory.with(context).load(url)
            .override(dimenSize.toInt(), dimenSize.toInt())
            .placeholder(placeholderDrawable)
            .centerCrop()
            .error(fallbackDrawable)
            .into(findViewById<ImageView>(ViewIds3.featureImage))
    }

    override fun setTotalPriceBold() {
        val tv = findViewById<TextView>(ViewIds3.totalPriceEditText)
        tv.typeface = Typeface.DEFAULT_BOLD
    }

    override fun setTotalPriceColorNormal() {
        findViewById<AppCompatTextView>(ViewIds3.totalPriceEditText).setTextColor(
            ContextCompat.getColor(context, ColorIds.normalText)
        )
    }

    override fun setPricePerLiterColorHighlight() {
        findViewById<AppCompatTextView>(ViewIds3.pricePerLiter).setTextColor(
            ContextCompat.getColor(context, ColorIds.highlightText)
        )
    }

    override fun setPricePerLiterColorNormal() {
        findViewById<AppCompatTextView>(ViewIds3.pricePerLiter).setTextColor(
            ContextCompat.getColor(context, ColorIds.normalText)
        )
    }

    override fun showNotesDialog(notes: String) {
        // Dismisses any open notes dialog first so two never stack.
        notesDialog?.dismiss()
        // The input starts filled with the current notes and an empty hint; the callback hands the
        // typed text to the presenter when the dialog is confirmed.
        val builder: MaterialDialog.Builder = MaterialDialog.Builder(context)
            .title(context.getString(StringIds2.notesDialogTitle))
            .positiveText(context.getString(StringIds2.notesDialogButton))
            .input("", notes) { _, input ->
                presenter.onNotesEntered(input.toString())
            }
            .cancelListener(DialogInterface.OnCancelListener { dialog -> dialog.dismiss() })
        notesDialog = builder.build()
        notesDialog?.show()
    }

    override fun setPricePerLiterBold() {
        val tv = findViewById<TextView>(ViewIds3.pricePerLiter)
        tv.typeface = Typeface.DEFAULT_BOLD
    }

    override fun showToastMessage() {
        ToastFactory.INSTANCE.showToast(context, context.getString(StringIds2.receiptToastMessage), 2000)
    }

    override fun setTotalPriceColorHighlight() {
        findViewById<AppCompatTextView>(ViewIds3.totalPriceEditText).setTextColor(
            ContextCompat.getColor(context, ColorIds.highlightText)
        )
    }

    override fun focusInputDelayed() {
        // Runs focusInputAndShowKeyboard on the UI scheduler 500 ms later. The returned Disposable
        // is not kept, so it is not part of the disposables bag.
        SchedulerProvider.uiScheduler().scheduleDirect({ focusInputAndShowKeyboard() }, 500L, TimeUnit.MILLISECONDS)
    }

    override fun focusInputAndShowKeyboard() {
        // Focus goes to the per-unit price field, and then the keyboard is requested for the
        // activity.
        findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).requestFocus()
        KeyboardUtils.showKeyboard(context as AppCompatActivity)
    }

    /**
     * Resets the per-unit price input; the total price field is not touched.
     */
    fun clearAmount() {
        findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).reset()
    }

    fun saveLog(
        vehicleId: String?,
        logGUID: String?,
        logJson: String?,
        poiJson: String?,
        station: WsStation?,
        isFirstCreate: Boolean,
        notes: String?,
        fuelType: WsFuelGroup?
    ) {
        // Forwards every argument unchanged; all validation and persistence happen in the
        // presenter.
        presenter.saveLog(
            vehicleId, logGUID, logJson, poiJson,
            station, isFirstCreate, notes, fuelType
        )
    }

    fun onViewStarted() {
        presenter.onViewStarted()
    }

    fun onViewPaused() {
        presenter.onViewPaused()
    }

    fun onViewStopped() {
        presenter.onViewStopped()
    }

    /**
     * Returns the presenter's answer directly; the editor-action listeners in init call the same
     * method but ignore its result.
     */
    fun canSave(): Boolean =
        presenter.canSave()

    fun onViewResumed() {
        presenter.onViewResumed()
    }

    /**
     * Any unit other than GALLONS gets the per-liter formatter. The threshold comes from the
     * presenter's country code. The formatter is set before setCompleteValue so the price is shown
     * with the new formatter. Labels are not changed here, unlike setUnitsToGallons or
     * setUnitsToLiters.
     */
    fun setPriceWithUnit(price: String, unitType: UnitType) {
        when (unitType) {
            UnitType.GALLONS -> {
                val formatter = PerGallonPriceFormatter(
                    WsFuelProduct.getDefaultLowestDigitThreshold(presenter.getCountryCode())
                )
                findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).setCurrencyFormatter(formatter)
            }
            else -> {
                val formatter = PerLiterPriceFormatter(
                    WsFuelProduct.getDefaultLowestDigitThreshold(presenter.getCountryCode())
                )
                findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).setCurrencyFormatter(formatter)
            }
        }
        findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).setCompleteValue(price)
    }

    /**
     * The input date only seeds the picker. DatePickerDialog counts months from 0, so March
     * (monthValue 3) is passed as 2 and turned back into 3 with month + 1.
     */
    fun showDatePicker(date: OffsetDateTime) {
        DatePickerDialog(
            context, StyleIds.datePickerTheme,
            { _, year, month, dayOfMonth ->
                val selectedDate = OffsetDateTime.now(ZoneId.systemDefault()).withYear(year).withMonth(month + 1).withDayOfMonth(dayOfMonth)
                presenter.onDateSelected(selectedDate)
            }, date.year, date.monthValue - 1, date.dayOfMonth
        ).apply {
            // Capping the picker at the current instant keeps future days from being chosen.
            datePicker.maxDate = Instant.now().toEpochMilli()
        }.show()
    }

    override fun clearTotalPrice() {
        // Only calls focusAmountField on the total price input; whatever clearing happens is up to
        // that method.
        findViewById<ReceiptTotalPriceEditTextView>(ViewIds3.totalPriceInput).focusAmountField()
    }

    fun showLocation(location: Location) {
        // showLocation, showPointOfInterest and showStation all swap the "select station"
        // placeholder for the station view; they differ only in which setter fills it.
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds3.selectStationLayout))
        ViewUtils.show(findViewById<FuelLogStationView>(ViewIds3.fuelLogStationView))
        findViewById<FuelLogStationView>(ViewIds3.fuelLogStationView).setLocation(location)
    }

    fun showPointOfInterest(poi: PointOfInterest) {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds3.selectStationLayout))
        ViewUtils.show(findViewById<FuelLogStationView>(ViewIds3.fuelLogStationView))
        findViewById<FuelLogStationView>(ViewIds3.fuelLogStationView).setPointOfInterest(poi)
    }

    fun showStation(station: WsStation) {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds3.selectStationLayout))
        ViewUtils.show(findViewById<FuelLogStationView>(ViewIds3.fuelLogStationView))
        // The station's own brandings are passed along with it.
        findViewById<FuelLogStationView>(ViewIds3.fuelLogStationView).setStation(station, station.brandings)
    }

    fun showUnitDialog() {
        AlertDialog.Builder(context).setCancelable(true)
            .setItems(
                arrayOf(
                    context.getString(StringIds2.gallonsOption),
                    context.getString(StringIds2.litersOption)
                )
            ) { _, which ->
                if (which == 0) {
                    presenter.onUnitSelected(UnitType.GALLONS)
                } else if (which == 1) {
                    presenter.onUnitSelected(UnitType.LITERS)
                }
            }.create().show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebinding on every attach is safe because detach clears the bag; the method references
        // capture the presenter at bind time.
        val stationContainer = findViewById<CardView>(ViewIds3.stationCard)
        ViewUtils.bindClick(stationContainer, disposables, presenter::selectStationButtonClicked)

        val fuelTypeContainer = findViewById<CardView>(ViewIds3.fuelTypeCard)
        ViewUtils.bindClick(fuelTypeContainer, disposables, presenter::onFuelTypeClick)

        val receiptUnitContainer = findViewById<CardView>(ViewIds3.unitCard)
        ViewUtils.bindClick(receiptUnitContainer, disposables, presenter::onUnitViewClicked)

        val notesLinkText = findViewById<AppCompatTextView>(ViewIds3.addNotesLink)
        ViewUtils.bindClick(notesLinkText, disposables) { presenter.onNotesClicked() }

        val clearLinkText = findViewById<AppCompatTextView>(ViewIds3.editNotesLink)
        // The edit-notes link calls onClearClicked, not onNotesClicked.
        ViewUtils.bindClick(clearLinkText, disposables) { presenter.onClearClicked() }

        val dateContainer = findViewById<CardView>(ViewIds3.dateCard)
        ViewUtils.bindClick(dateContainer, disposables) { presenter.onDateClicked() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Click subscriptions are bound on each attach and cleared here on detach.
        disposables.clear()
        // Closes any open notes dialog so it does not outlive the view's window, and drops the
        // reference so a later show starts fresh.
        notesDialog?.dismiss()
        notesDialog = null
    }

    fun setDate(date: OffsetDateTime) {
        // The month name uses the default locale, and capitalize() upper-cases only the first
        // letter, so a lower-case name such as French "octobre" shows as "Octobre". The day label
        // is the plain number with no padding.
        findViewById<AppCompatTextView>(ViewIds3.monthLabel).text = date.month
            .getDisplayName(TextStyle.FULL, Locale.getDefault()).capitalize()
        findViewById<AppCompatTextView>(ViewIds3.dayLabel).text = date.dayOfMonth.toString()
    }

    fun setListener(receiptViewListener: ReceiptViewListener) {
        // The view keeps no listener of its own; it passes it straight to the presenter.
        presenter.setListener(receiptViewListener)
    }

    override fun setNotes(notes: String) {
        findViewById<AppCompatTextView>(ViewIds3.notesDescription).text = notes
        // With notes present, the add link gives way to the edit link and the description. With
        // empty notes the opposite holds, and the empty description text is hidden.
        if (notes.isNotEmpty()) {
            ViewUtils.hide(findViewById<AppCompatTextView>(ViewIds3.addNotesLink))
            ViewUtils.show(findViewById<AppCompatTextView>(ViewIds3.editNotesLink))
            ViewUtils.show(findViewById<AppCompatTextView>(ViewIds3.notesDescription))
        } else {
            ViewUtils.show(findViewById<AppCompatTextView>(ViewIds3.addNotesLink))
            ViewUtils.hide(findViewById<AppCompatTextView>(ViewIds3.editNotesLink))
            ViewUtils.hide(findViewById<AppCompatTextView>(ViewIds3.notesDescription))
        }
    }

    fun setSelectedFuelType(localName: String) {
        // The label is set before notifying the presenter, so the presenter sees the new name
        // already shown.
        findViewById<AppCompatTextView>(ViewIds3.fuelName).text = localName
        presenter.onFuelTypeChanged()
    }

    fun setTotalPrice(price: String) {
        findViewById<ReceiptTotalPriceEditTextView>(ViewIds3.totalPriceInput).setValue(price)
    }

    fun setTotalUnits(totalUnits: String) {
        // An empty string shows the placeholder text. Otherwise only the part before the first
        // space is kept, so "12.5 gal" shows as "12.5".
        if (totalUnits.isEmpty()) {
            findViewById<AppCompatTextView>(ViewIds3.totalUnitsView).text =
                context.getString(StringIds2.emptyTotalUnits)
        } else {
            findViewById<AppCompatTextView>(ViewIds3.totalUnitsView).text =
                totalUnits.split(" ").firstOrNull() ?: ""
        }
    }

    fun setUnitsToGallons(price: String?) {
        // Switches the labels and unit text to gallons, then reinitializes the per-unit field with
        // the gallon formatter and the presenter as its listener.
        findViewById<AppCompatTextView>(ViewIds3.pricePerLiter).text =
            context.getString(StringIds2.pricePerGallonLabel)
        findViewById<AppCompatTextView>(ViewIds3.calculatedLitresLabel).text =
            context.getString(StringIds2.calculatedGallonsLabel)
        findViewById<AppCompatTextView>(ViewIds3.unitsView).text =
            context.getString(StringIds2.gallonsUnit)
        val formatter = PerGallonPriceFormatter(
            WsFuelProduct.getDefaultLowestDigitThreshold(presenter.getCountryCode())
        )
        findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).initialize(
            price,
            formatter,
            presenter
        )
        // A null or empty price is treated the same way: after initialize the field is reset.
        if ((price ?: "").isEmpty()) {
            findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).reset()
        }
    }

    /**
     * Mirrors setUnitsToGallons with the liter labels and the per-liter formatter, including the
     * reset on a null or empty price.
     */
    fun setUnitsToLiters(price: String?) {
        findViewById<AppCompatTextView>(ViewIds3.pricePerLiter).text =
            context.getString(StringIds2.pricePerLiterLabel)
        findViewById<AppCompatTextView>(ViewIds3.calculatedLitresLabel).text =
            context.getString(StringIds2.calculatedLitersLabel)
        findViewById<AppCompatTextView>(ViewIds3.unitsView).text =
            context.getString(StringIds2.litersUnit)
        val formatter = PerLiterPriceFormatter(
            WsFuelProduct.getDefaultLowestDigitThreshold(presenter.getCountryCode())
        )
        findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).initialize(
            price,
            formatter,
            presenter
        )
        if ((price ?: "").isEmpty()) {
            findViewById<CurrencyEditTextView>(ViewIds3.pricePerUnitInput).reset()
        }
    }

    /**
     * Callbacks for the screen that hosts this view. The view only hands an implementation to the
     * presenter through setListener and calls none of these methods itself.
     */
    interface ReceiptViewListener {
        fun onDismissRequested()
        fun onDateViewClicked()
        fun onUnitViewClicked()
        fun onFuelTypeClicked()
        fun onTotalPriceClicked()
        fun onPriceFocusLost()
        fun onStationClicked()
        fun onNotesEntered(notes: String)
        fun onCancelRequested()
        fun onPriceEntered(price: String)
        fun onSaveLogRequested(
            originLogId: String?, previousLogId: String?,
            featureJson: String?, addressJson: String?, station: WsStation?
        )
        fun onUnitSelected(unitType: UnitType)
        fun onPriceChanged(price: String?)
        fun onDateSelected(date: OffsetDateTime)
        fun getLocalizedFuelName(): String
        fun hasUnsavedChanges(): Boolean
        fun isLocationAvailable(): Boolean
    }

}
