/*
 * A LinearLayout section of a fuel-log form holding a fuel-economy switch, two fill-up switches
 * and a mileage input with a units label. Switch and text input go to an injected presenter, which
 * drives the display back through the FuelEfficiencyView methods: it shows or hides parts, fills
 * in text and sets the switches. Handlers are registered in init once injection has run. They are
 * disposed on detach and registered again on reattach, with inputBound tracking whether they are
 * live. The host's callbacks and section listener are passed on to the presenter and not kept
 * here.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.fuelefficiency

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import unnamed.AnalyticsSource
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.addAutoDispose
import com.solbetor.mobile.common.utils.clicked
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setPrimaryDimensions
import com.solbetor.mobile.common.utils.setSecondaryDimensions
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.garage.R
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInfoModalActivity
import com.solbetor.ui.components.AppCompatTypeFaceEditText

import java.text.NumberFormat

import javax.inject.Inject

import unnamed.DisposableBag
import unnamed.TextChangeObservables
import unnamed.ViewInjector

class FuelEfficiencySectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), FuelEfficiencyView {

    /**
     * Set by ViewInjector.inject in init; any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: FuelEfficiencyPresenter

    @Inject
    internal lateinit var displayUtils: DisplayUtils

    /**
     * Holds every subscription made in bindInput and is cleared on detach.
     */
    private val disposables = DisposableBag()

    /**
     * Lets onAttachedToWindow skip binding when init has already bound the handlers, so they are
     * not registered twice.
     */
    private var inputBound = false

    init {
        // Animates the child views that showSection and hideSection show and hide.
        layoutTransition = LayoutTransition()
        // Inflating a merge layout with attachToRoot true makes its views direct children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.merge_fuel_efficiency_section_view, this, true)
        // Injection must run before bindInput and the displayUtils call below, which both read
        // injected fields.
        ViewInjector.inject(this)

        bindInput()

        // Only IME_ACTION_DONE is consumed (returns true); other actions return false so the
        // keyboard's default handling still runs.
        findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.onMileageEditingDone()
                true
            } else {
                false
            }
        }

        // Replaces only the left and right padding; the top and bottom padding from attrs or the
        // style are kept.
        val padding = displayUtils.dpToPx(16, context)
        setPadding(padding, paddingTop, padding, paddingBottom)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    private fun bindInput() {
        // The checked-change and click handlers on this switch are registered separately, so the
        // presenter hears about both events.
        findViewById<SwitchCompat>(R.id.calculateFuelEconomySwitch).addAutoDispose(disposables) { _, checked -> presenter.onFuelEconomyCheckedChanged(checked, true) }
        findViewById<SwitchCompat>(R.id.calculateFuelEconomySwitch).clicked(disposables, presenter::onFuelEconomyClicked)
        findViewById<SwitchCompat>(R.id.missedLastFillUpSwitch).addAutoDispose(disposables) { _, checked -> presenter.onMissedLastFillUpCheckedChanged(checked) }
        findViewById<SwitchCompat>(R.id.didNotFillUpSwitch).addAutoDispose(disposables) { _, checked -> presenter.onDidNotFillUpCheckedChanged(checked) }
        // Feed the mileage input's text changes to the presenter
        presenter.observeMileageInput(RxUtils.toObservable(TextChangeObservables.textChanges(findViewById<AppCompatTypeFaceEditText>(R.id.mileageView))))
        // Set only after every handler is registered.
        inputBound = true
    }

    override fun bindListeners(
        onFuelEconomySwitchChanged: (Boolean) -> Unit,
        onVehicleMileageChanged: (Int) -> Unit,
        onDidNotFillTankCheckChanged: (Boolean) -> Unit,
        onMissedLastFillUpCheckChanged: (Boolean) -> Unit,
        onMileageOdometerUnitsChanged: () -> Unit,
        onUpdateMileageViewModel: (Int) -> Unit
    ) {
        // The presenter keeps these callbacks and this view keeps no reference to them.
        presenter.setCallbacks(
            onFuelEconomySwitchChanged,
            onVehicleMileageChanged,
            onDidNotFillTankCheckChanged,
            onMissedLastFillUpCheckChanged,
            onMileageOdometerUnitsChanged,
            onUpdateMileageViewModel
        )
    }

    /**
     * Each argument is written to a switch whose name states the opposite, as the comment below
     * explains.
     */
    override fun setFillUpState(recordedLastFill: Boolean, wasFilled: Boolean) {
        // The screen passes the switches' states, already negated: on is a fill-up not logged, a tank not filled.
        findViewById<SwitchCompat>(R.id.didNotFillUpSwitch).isChecked = wasFilled
        findViewById<SwitchCompat>(R.id.missedLastFillUpSwitch).isChecked = recordedLastFill
    }

    fun setListener(listener: FuelEfficiencySectionListener) {
        presenter.setListener(listener)
    }

    override fun shouldAllowSubmit() = presenter.shouldAllowSubmit()

    override fun isFuelEconomyChecked() = findViewById<SwitchCompat>(R.id.calculateFuelEconomySwitch).isChecked

    /**
     * These handlers are set up in init, released on detach and bound again when the view is
     * attached after a detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!inputBound) bindInput()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes every subscription from bindInput, and the flag reset below makes the next
        // attach bind them again.
        disposables.clear()
        inputBound = false
        // Called after the handlers are disposed, so no further input reaches the presenter once
        // it is detached.
        presenter.onDetach()
    }

    override fun showMileageAndUnits(mileage: Int, odometerUnit: String) {
        // A mileage of zero leaves the field empty; any other value is grouped by the default
        // locale, e.g. 12345 shows as "12,345" in a US locale.
        if (mileage != 0) {
            findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).setText(NumberFormat.getIntegerInstance().format(mileage))
        } else {
            findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).setText("")
        }
        findViewById<TypeFaceTextView>(R.id.unitsView).text = odometerUnit
        // Moves focus into the field and puts the cursor after the new text.
        focusMileageInput()
    }

    fun setUnits(odometerUnit: String) {
        findViewById<TypeFaceTextView>(R.id.unitsView).text = odometerUnit
    }

    /**
     * Counts characters, so a field holding "0" is not empty.
     */
    override fun isMileageEmpty() = findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).length() == 0

    override fun hideUnits() {
        findViewById<TypeFaceTextView>(R.id.unitsView).hide()
    }

    override fun showUnits() {
        findViewById<TypeFaceTextView>(R.id.unitsView).show()
    }

    override fun showFuelEfficiencyInfo() {
        context.startActivity(FuelEfficiencyInfoModalActivity.createIntent(context))
    }

    override fun highlightMileage() {
        // Nothing in this view restores the label's colour or weight once it is highlighted.
        findViewById<TypeFaceTextView>(R.id.vehicleMileageText).setTextColor(ContextCompat.getColor(context, R.color.GRY03))
        findViewById<TypeFaceTextView>(R.id.vehicleMileageText).typeface = Typeface.DEFAULT_BOLD
    }

    override fun showSection() {
        findViewById<LinearLayout>(R.id.fuelEconomySection).show()
        findViewById<LinearLayout>(R.id.underline).show()
        // When the section is shown the fill-up block uses DISTANCE_16 for both dimensions;
        // hideSection uses DISTANCE_24.
        findViewById<LinearLayout>(R.id.fillUpSection).setPrimaryDimensions(context.resources.getDimensionPixelSize(R.dimen.DISTANCE_16))
        findViewById<LinearLayout>(R.id.fillUpSection).setSecondaryDimensions(context.resources.getDimensionPixelSize(R.dimen.DISTANCE_16))
    }

    override fun hideSection() {
        findViewById<LinearLayout>(R.id.fuelEconomySection).hide()
        findViewById<LinearLayout>(R.id.underline).hide()
        findViewById<LinearLayout>(R.id.fillUpSection).setPrimaryDimensions(context.resources.getDimensionPixelSize(R.dimen.DISTANCE_24))
        findViewById<LinearLayout>(R.id.fillUpSection).setSecondaryDimensions(context.resources.getDimensionPixelSize(R.dimen.DISTANCE_24))
    }

    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    fun focusMileageInput() {
        findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).requestFocus()
        // Selecting at the text length puts the cursor after the last character, e.g. position 6
        // for "12,345".
        findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).setSelection(findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).text.toString().length)
    }

    /**
     * isShown is true only when the label and all its ancestors are visible and attached to a
     * window.
     */
    override fun isUnitsShown() = findViewById<TypeFaceTextView>(R.id.unitsView).isShown

    override fun checkFuelEconomySwitch() {
        findViewById<SwitchCompat>(R.id.calculateFuelEconomySwitch).isChecked = true
    }

    override fun setVehicleMileage(mileageEntered: Int) {
        // Unlike showMileageAndUnits, this writes the number without grouping, so 12345 shows as
        // "12345", and zero shows as "0" rather than an empty field.
        findViewById<AppCompatTypeFaceEditText>(R.id.mileageView).setText(mileageEntered.toString())
    }

    override fun uncheckFuelEconomySwitch() {
        findViewById<SwitchCompat>(R.id.calculateFuelEconomySwitch).isChecked = false
    }

    override fun setUpUnitsForFuelEfficienyView(unitType: UnitType) {
    }

    /**
     * The host implements this and passes it to the presenter through setListener.
     */
    interface FuelEfficiencySectionListener {
        fun onSectionChanged()
    }

}
