/*
 * A LinearLayout that implements the fuel-type section contract and is driven entirely by its
 * presenter. It inflates its layout and binds views on construction. Buttons are then added into a
 * FlexboxLayout container, and each button's view id is set to its fuel type id so that selection
 * can find buttons by id. Button click listeners are collected in a DisposableBag that cleanUp
 * empties.
 */
package com.solbetor.mobile.station.ui.filtersv2.fueltype

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.filtersv2.components.OutlinedFilterButton
import com.google.android.flexbox.FlexboxLayout
import unnamed.DisposableBag
import unnamed.ViewBinder

internal class FuelTypeSectionView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), FuelTypeSectionContract {
    // Must be assigned before any button is clicked, otherwise the click throws
    // UninitializedPropertyAccessException.
    internal lateinit var presenter: FuelTypeSectionPresenter

    private val clickHandler = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.fuelTypeSection, this, true)
        ViewBinder.bind(this)
    }

    override fun updateSelection(fuelTypeId: Int) {
        // Visits every child, skips any that is not an OutlinedFilterButton, and leaves only the
        // matching one selected. For example, with buttons 1, 2 and 5, calling updateSelection(2)
        // selects 2 and deselects 1 and 5.
        for (i in 0 until findViewById<FlexboxLayout>(StationIds.fuelTypesContainer).childCount) {
            val button = findViewById<FlexboxLayout>(StationIds.fuelTypesContainer).getChildAt(i) as? OutlinedFilterButton
            button?.run {
                if (this.id == fuelTypeId) {
                    this.select()
                } else {
                    this.deselect()
                }
            }
        }
    }

    override fun selectFirstFuelType() {
        // On an empty container getChildAt(0) returns null, so nothing happens. The same is true
        // when the first child is not an OutlinedFilterButton.
        val button = findViewById<FlexboxLayout>(StationIds.fuelTypesContainer).getChildAt(0) as? OutlinedFilterButton
        button?.run {
            updateSelection(button.id)
        }
    }

    override fun addFuelTypeButton(fuelName: String, fuelTypeId: Int, isSelectedFuelType: Boolean) {
        val button = OutlinedFilterButton(context)
            .apply {
                text = fuelName
                // The view id doubles as the fuel type id, which is what updateSelection and
                // selectFirstFuelType match on.
                id = fuelTypeId

                if (isSelectedFuelType) {
                    select()
                }

                // Registered through clickHandler so that cleanUp can release it when the
                // presenter is destroyed.
                ViewUtils.setClickListener(this, this@FuelTypeSectionView.clickHandler) {
                    presenter.selectFuelType(fuelTypeId)
                }
            }

        findViewById<FlexboxLayout>(StationIds.fuelTypesContainer).addView(button)
    }

    override fun cleanUp() {
        clickHandler.clear()
    }
}
