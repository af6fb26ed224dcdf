/*
 * Shows a summary of one fill-up: a mileage figure, a fuel amount and a distance, each with its
 * unit. The caller passes all six values as display-ready strings through createIntent. onCreate
 * copies them into fields, throwing IllegalArgumentException if any is absent, and then
 * populateViews writes each field into its own TextView. The fields must be filled before
 * populateViews runs, or the views would show the empty defaults.
 */
package com.solbetor.mobile.garage.ui.modals.fuelefficiency

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.safeSetOnClickListener
import com.google.android.material.appbar.AppBarLayout
import unnamed.LayoutIds
import unnamed.ViewIds

class FuelEfficiencyMileageModalActivity : BaseActivity() {

    companion object {
        /**
         * Every value is a string, so formatting and unit choice happen in the caller, and this
         * screen does no arithmetic. For example, mileage "28.4" with unit "mpg" is shown exactly
         * as given.
         */
        fun createIntent(context: Context, mileage: String, mileageUnit: String, fuelAmount: String, fuelAmountUnit: String, distance: String, distanceUnit: String): Intent {
            val intent = Intent(context, FuelEfficiencyMileageModalActivity::class.java)
            intent.putExtra("extra-mileage", mileage)
            intent.putExtra("extra-mileage-unit", mileageUnit)
            intent.putExtra("extra-fuel-amount", fuelAmount)
            intent.putExtra("extra-fuel-amount-unit", fuelAmountUnit)
            intent.putExtra("extra-distance", distance)
            intent.putExtra("extra-distance-unit", distanceUnit)
            return intent
        }
    }

    override val analyticsContext: String
        get() = "Garage"

    override val screenName: String
        get() = "fuel_efficiency_mileage_modal"

    /**
     * These empty defaults never reach the screen after a normal onCreate, because each read below
     * either assigns a value or throws.
     */
    private var mileage: String = ""
    private var mileageUnit: String = ""
    private var fuelAmount: String = ""
    private var fuelAmountUnit: String = ""
    private var distance: String = ""
    private var distanceUnit: String = ""

    override fun getLayoutId(): Int =
            LayoutIds.fuel_efficiency_mileage_modal_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The close button is looked up as a plain Button and only finishes the activity.
        val okButton = findViewById<Button>(ViewIds.close_button)
        okButton.safeSetOnClickListener(null) {
            finish()
        }

        // A null bundle from extras?. and a missing key both end in the throw. An empty string is
        // not null, so it is accepted and shown as blank.
        mileage = intent.extras?.getString("extra-mileage")
            ?: throw IllegalArgumentException("Must provide mileage")
        mileageUnit = intent.extras?.getString("extra-mileage-unit")
            ?: throw IllegalArgumentException("Must provide mileage unit")
        fuelAmount = intent.extras?.getString("extra-fuel-amount")
            ?: throw IllegalArgumentException("Must provide fuel amount")
        fuelAmountUnit = intent.extras?.getString("extra-fuel-amount-unit")
            ?: throw IllegalArgumentException("Must provide fuel amount unit")
        distance = intent.extras?.getString("extra-distance")
            ?: throw IllegalArgumentException("Must provide distance")
        distanceUnit = intent.extras?.getString("extra-distance-unit")
            ?: throw IllegalArgumentException("Must provide distance unit")

        // This runs only after all six reads succeed, so the views never see a partial set of
        // values.
        populateViews()
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    /**
     * The six fields map one-to-one onto six TextViews. The distance value and its unit go to the
     * distance views whatever unit string the caller chose.
     */
    private fun populateViews() {
        val mileageView = findViewById<TextView>(ViewIds.mileageTextView)
        mileageView.text = mileage
        val mileageUnitView = findViewById<TextView>(ViewIds.mileageUnitsTextView)
        mileageUnitView.text = mileageUnit
        val fuelAmountView = findViewById<TextView>(ViewIds.fuelAmountTextView)
        fuelAmountView.text = fuelAmount
        val fuelAmountUnitView = findViewById<TextView>(ViewIds.fuelAmountUnitsTextView)
        fuelAmountUnitView.text = fuelAmountUnit
        val milesView = findViewById<TextView>(ViewIds.distanceTextView)
        milesView.text = distance
        val milesUnitView = findViewById<TextView>(ViewIds.distanceUnitsTextView)
        milesUnitView.text = distanceUnit
    }
}
