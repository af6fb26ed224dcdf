/*
 * Custom LinearLayout that leads the user through year, make and model selectors and a check
 * button, and forwards their clicks to an AddVehicleViewPresenter created in bind. The
 * FilterSectionView callbacks reveal the controls step by step: a year shows the make selector and
 * hides the model selector and the check button, a make shows the model selector, and a model
 * shows the check button. Clicks do nothing until bind has run, and cleanUp clears the click
 * subscriptions held in the DisposableBag.
 */
package com.solbetor.mobile.garage.ui.addvehicle.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.VehicleYearRange
import unnamed.ViewIds

class AddVehicleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), FilterSectionView {
    /**
     * Make and model may be null when a make is selected or a vehicle is submitted, but
     * onVehicleChecked always receives both.
     */
    interface AddVehicleListener {
        fun onMakeSelected(year: Int, make: VehicleMake?)
        fun onVehicleSubmitted(year: Int, make: VehicleMake?, model: VehicleModel?)
        fun onVehicleChecked(year: Int, make: VehicleMake, model: VehicleModel)
        fun onYearSelected(year: Int)
        fun onCancel()
    }

    private val disposables = DisposableBag()
    /**
     * This stays null until bind runs, so the safe calls in showYearPicker and in the picker
     * listener skip the presenter before then.
     */
    private var presenter: AddVehicleViewPresenter? = null
    /**
     * The dialog is built on the first showYearPicker and then reused, so each later opening works
     * on the same NumberPicker.
     */
    private val yearPickerDialogLazy = lazy {
        MaterialDialog.Builder(context)
            .title("Select Year")
            .customView(LayoutIds.yearPickerLayout, false)
            .positiveText("Ok")
            .build()
    }

    init {
        // Because attachToRoot is true, the layout's children sit directly under this view, and
        // the findViewById lookups below depend on that.
        LayoutInflater.from(context).inflate(LayoutIds.addVehicleLayout, this, true)
    }

    fun bind(
        analyticsDelegate: AnalyticsDelegate,
        analyticsSource: AnalyticsSource,
        lifecycleOwner: LifecycleOwner,
        viewModel: AddVehicleViewModel,
        garageViewModel: GarageViewModel,
        listener: AddVehicleListener
    ) {
        presenter =
            AddVehicleViewPresenter(
                this,
                analyticsDelegate,
                analyticsSource,
                lifecycleOwner,
                viewModel,
                garageViewModel,
                listener
            )
        presenter?.let {
            // Each binding captures a method of this particular presenter instance, so a later
            // bind adds new bindings instead of redirecting these ones.
            ViewUtils.bindClick(findViewById<TextView>(ViewIds.yearSelector), disposables, it::yearSelectorClicked)
            ViewUtils.bindClick(findViewById<TextView>(ViewIds.makeSelector), disposables, it::makeSelectorClicked)
            ViewUtils.bindClick(findViewById<TextView>(ViewIds.modelSelector), disposables, it::modelSelectorClicked)
            ViewUtils.bindClick(findViewById<TextView>(ViewIds.vinButton), disposables, it::vinButtonClicked)
            ViewUtils.bindClick(findViewById<Button>(ViewIds.checkNowButton), disposables, it::checkNowClicked)
        }
    }

    override fun cleanUp() {
        disposables.clear()
    }

    override fun setSelectedYear(year: Int) {
        val makeSelector = findViewById<TextView>(ViewIds.makeSelector)
        val modelSelector = findViewById<TextView>(ViewIds.modelSelector)
        val text = findViewById<TextView>(ViewIds.yearSelector)
        // A new year makes the later choices stale, so the model selector and the check button are
        // hidden. The make text is kept here, and only resetMakeSelector clears it.
        text.text = year.toString()
        ViewUtils.show(makeSelector)
        ViewUtils.gone(modelSelector)
        hideCheckNowButton()
    }

    override fun setText(text: Triple<String, String, String>) {
        val title = findViewById<TextView>(ViewIds.titleTextView)
        title.text = text.first
        val subtitle = findViewById<TextView>(ViewIds.subtitleTextView)
        subtitle.text = text.second
        val checkNowButton = findViewById<Button>(ViewIds.checkNowButton)
        checkNowButton.text = text.third
        // Any of the three with blank text is hidden. For example, Triple("Add car", "", "Check")
        // hides only the subtitle, and the next line then centres the title.
        listOf<TextView>(title, subtitle, checkNowButton).forEach { ViewUtils.setVisible(it, !it.text.isBlank()) }
        title.gravity = if (subtitle.isVisible) Gravity.START else Gravity.CENTER
    }

    override fun setSelectedMake(make: VehicleMake) {
        val makeSelector = findViewById<TextView>(ViewIds.makeSelector)
        val modelSelector = findViewById<TextView>(ViewIds.modelSelector)
        makeSelector.text = make.name
        // The model selector's text is left as it was, and the check button stays hidden until
        // setSelectedModel runs.
        ViewUtils.show(modelSelector)
        hideCheckNowButton()
    }

    override fun setSelectedModel(model: VehicleModel) {
        val modelSelector = findViewById<TextView>(ViewIds.modelSelector)
        modelSelector.text = model.name
        ViewUtils.show(findViewById<Button>(ViewIds.checkNowButton))
    }

    override fun resetMakeSelector() {
        // The placeholder comes from a string resource id, not from a literal.
        findViewById<TextView>(ViewIds.makeSelector).setText(StringIds.makeSelectorPlaceholder)
    }

    override fun hideMakeSelector() {
        ViewUtils.gone(findViewById<TextView>(ViewIds.makeSelector))
    }

    override fun resetModelSelector() {
        findViewById<TextView>(ViewIds.modelSelector).setText(StringIds.modelSelectorPlaceholder)
    }

    override fun hideModelSelector() {
        ViewUtils.gone(findViewById<TextView>(ViewIds.modelSelector))
    }

    override fun showYearPicker(selectedYear: Int) {
        val addCarPickerView = yearPickerDialogLazy.value.customView
        val yearPicker = addCarPickerView?.findViewById<NumberPicker>(ViewIds.yearPicker)
        // If the custom view or the picker is not found, the dialog still opens and the year is
        // still passed on, but no range or listener is set.
        if (addCarPickerView != null && yearPicker != null) {
            yearPicker.minValue = VehicleYearRange.DEFAULT.minYear()
            yearPicker.maxValue = VehicleYearRange.DEFAULT.maxYear()
            // The range is set before the value, so the value is applied against the default year
            // range.
            yearPicker.value = selectedYear
            yearPicker.wrapSelectorWheel = false
            // Every scroll step reports the year to the presenter at once, not only when Ok is
            // pressed. Each opening replaces the previous listener.
            yearPicker.setOnValueChangedListener { _, _, value -> presenter?.setYear(value) }
        }
        // The starting year is reported even if the user never scrolls, so the presenter holds the
        // value the picker shows.
        presenter?.setYear(selectedYear)
        yearPickerDialogLazy.value.show()
    }

    override fun hideCheckNowButton() {
        ViewUtils.gone(findViewById<Button>(ViewIds.checkNowButton))
    }

    override fun show() {
        ViewUtils.showView(this)
    }

    override fun hide() {
        ViewUtils.hideView(this)
    }
}
