/*
 * Shows a form for entering a fuel station by hand and hands each edit to
 * `ManualStationPresenter`, which validates it and calls back through `ManualStationView`. Typed
 * fields (name, address, city) stream their text to the presenter. State and country are not
 * typed: tapping them asks the presenter to open a single-choice dialog, and the chosen index
 * comes back the same way. On a valid submit, `finishWithStation` returns the station to the
 * caller as the activity result. All input subscriptions live in one container that is disposed
 * with the activity.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.manual

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils as ViewHelper
import com.google.android.material.appbar.AppBarLayout

import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds
import unnamed.clicks
import unnamed.textChanges

class ManualStationEntryActivity : BaseActivity(), ManualStationView {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ManualStationEntryActivity::class.java)
    }

    override fun getLayoutId(): Int = LayoutIds.activity_manual_station_entry
    override fun getToolbar(): Toolbar? = findViewById(ViewIds.toolbar)
    override fun getAppBarLayout(): AppBarLayout? = findViewById(ViewIds.appBarLayout)
    override val analyticsSource: AnalyticsSource get() = asActivity()
    override val screenName: String = "Garage_Manual_Station_Entry"
    override val analyticsContext: String = "Garage"

    /**
     * Must be assigned before `onCreate` runs, because `onCreate` calls
     * `presenter.onViewCreated()` straight away; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var presenter: ManualStationPresenter

    /**
     * Holds the subscriptions made in `bindInputs`, so that `onDestroy` can stop every one of them
     * at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * These getters call `findViewById` on every access instead of caching the view, so they only
     * work after the layout has been set.
     */
    private val submitButton: StyledAppCompatButton get() = findViewById(ViewIds.submitButton)
    private val editTextStationName: EditText get() = findViewById(ViewIds.stationNameEditText)
    private val editTextCity: EditText get() = findViewById(ViewIds.cityEditText)
    private val editTextStates: EditText get() = findViewById(ViewIds.stateEditText)
    private val editTextCountry: EditText get() = findViewById(ViewIds.countryEditText)

    fun asActivity() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onViewCreated()
    }

    override fun bindInputs() {
        // Text fields send their content as a `String` on each change. The state and country
        // fields send only the tap, and the presenter answers with `showStatePicker` or
        // `showCountryPicker`.
        disposables.addAll(
            RxUtils.applySchedulers(findViewById<EditText>(ViewIds.stationNameEditText).textChanges())
                .subscribe { presenter.onStationNameChanged(it.toString()) },
            RxUtils.applySchedulers(findViewById<EditText>(ViewIds.stationAddressEditText).textChanges())
                .subscribe { presenter.onStationAddressChanged(it.toString()) },
            RxUtils.applySchedulers(findViewById<EditText>(ViewIds.cityEditText).textChanges())
                .subscribe { presenter.onCityChanged(it.toString()) },
            RxUtils.applySchedulers(findViewById<EditText>(ViewIds.stateEditText).clicks())
                .subscribe { presenter.onStateClicked() },
            RxUtils.applySchedulers(findViewById<EditText>(ViewIds.countryEditText).clicks())
                .subscribe { presenter.onCountryClicked() }
        )
    }

    override fun bindSubmitButton() {
        ViewHelper.bindClick(submitButton, null, presenter::submitStation)
    }

    override fun showCityError() {
        editTextCity.error = resources.getString(StringIds.error_city)
    }

    override fun clearState() {
        editTextStates.setText("")
    }

    override fun showStateError() {
        editTextStates.error = resources.getString(StringIds.error_state)
    }

    /**
     * Clears any error that `showStateError` set, so picking a state removes the earlier
     * validation message.
     */
    override fun setState(state: String) {
        editTextStates.apply {
            setText(state)
            error = null
        }
    }

    override fun setCountry(country: String) {
        editTextCountry.setText(country)
    }

    override fun showStationNameError() {
        editTextStationName.error = resources.getString(StringIds.error_station_name)
    }

    override fun finishWithStation(manualStation: ManualStation) {
        // The caller must read result code 101 and the extra key "manual-station-data" to get the
        // `ManualStation`.
        val data = Intent()
        data.putExtra("manual-station-data", manualStation)
        setResult(101, data)
        finish()
    }

    override fun showStatePicker(
        values: Array<String>,
        selectedStateIndex: Int
    ) {
        // Hides the soft keyboard left open by a text field so it does not cover the dialog list.
        KeyboardUtils.hideKeyboard(this)

        // `selectedStateIndex` pre-checks a row, and -1 checks none. The tapped row's index goes
        // to the presenter: tapping the third entry passes 2.
        AlertDialog.Builder(this)
            .setSingleChoiceItems(
                values,
                selectedStateIndex
            ) { dialog, which ->
                presenter.onStateSelected(which)
                // Dismissing in the same callback lets one tap both select a state and close the
                // dialog.
                dialog.dismiss()
            }
            .show()
    }

    override fun showCountryPicker(
        values: Array<String>,
        selectedCountryIndex: Int
    ) {
        KeyboardUtils.hideKeyboard(this)

        AlertDialog.Builder(this)
            .setSingleChoiceItems(
                values,
                selectedCountryIndex
            ) { dialog, which ->
                presenter.onCountrySelected(which)
                dialog.dismiss()
            }
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed after `super.onDestroy()`, so no text or click event reaches the presenter once
        // the activity is gone.
        disposables.dispose()
    }
}
