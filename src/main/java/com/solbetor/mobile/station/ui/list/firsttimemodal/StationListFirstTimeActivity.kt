/*
 * Modal screen that lists fuel types as tappable rows, which the presenter adds one at a time
 * through addFuelTypeRow. A tap colours the row and passes its fuel type id to the presenter,
 * which can then call openStationList or restartApp. The id travels as the row's string tag: it is
 * set when the row is added and parsed back on click.
 */
package com.solbetor.mobile.station.ui.list.firsttimemodal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.station.R
import javax.inject.Inject
import unnamed.AnalyticsSource

class StationListFirstTimeActivity : BaseActivity(), StationListFirstTimeView, View.OnClickListener {

    @Inject
    lateinit var presenter: StationListFirstTimePresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override fun getLayoutId() = R.layout.activity_station_list_first_time
    override val analyticsContext = "Stations_List"
    override val screenName = "Station_List_Select_Fuel_Modal"

    override fun addFuelTypeRow(fuelName: String, fuelTypeId: Int) {
        val fuelTypeRow = FuelTypeRow(this)
        // The id is stored as a string tag so onClick can parse it back; any view given this
        // activity as its click listener needs a numeric tag.
        fuelTypeRow.tag = fuelTypeId.toString()
        fuelTypeRow.setOnClickListener(this)
        fuelTypeRow.setFuelType(fuelName)
        findViewById<LinearLayout>(R.id.fuel_types_container).addView(fuelTypeRow)
    }

    override fun onClick(view: View) {
        // Example: a row added with id 7 has tag "7", and a tap calls onFuelTypeSelected(7). A tag
        // that does not parse as an Int throws NumberFormatException here.
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_primary_text_material_dark))
        presenter.onFuelTypeSelected(view.tag.toString().toInt())
    }

    override fun openStationList() {
        startActivity(intentDelegate.getStationListIntent(this))
        // Finishing removes the modal, so back from the station list does not return to it.
        finish()
    }

    /**
     * CLEAR_TASK combined with NEW_TASK starts the main screen as the root of a fresh task and
     * drops every activity in the current one.
     */
    override fun restartApp() = startActivity(intentDelegate.getMainIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))

    override val analyticsSource: AnalyticsSource
        get() = this

    companion object {

        fun createIntent(context: Context) = Intent(context, StationListFirstTimeActivity::class.java)
    }
}
