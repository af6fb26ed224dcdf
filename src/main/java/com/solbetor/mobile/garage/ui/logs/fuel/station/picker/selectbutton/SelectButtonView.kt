/*
 * Shows the picker's select button and relays its taps to SelectButtonPresenter. The init block
 * inflates the layout, injects the presenter, sets the unselected text and attaches a debounced
 * click. The presenter then calls back through SelectButtonDelegate to switch the button's label.
 * The ViewModel lookups are forwarded to the delegate ViewModelUtils finds for this view.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.utils.ViewModelUtils
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.Destroyable
import unnamed.DisposableBag
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewBinder
import unnamed.ViewIds3
import unnamed.ViewModelDelegate

/**
 * View class for the "select" button for selected / unselected stations in the station picker (the current copy of
 * garage/logs/fuel/station/picker/selectbutton/SelectButtonView on AndroidX; a double tap selects once).
 */
class SelectButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Destroyable, SelectButtonDelegate, ViewModelDelegate {

    /**
     * Holds the debounced-click subscription so onDestroy can release it.
     */
    private val disposables = DisposableBag()

    /**
     * Must be assigned by ViewBinder.inject before init calls initialize, or the lateinit access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: SelectButtonPresenter

    /**
     * Looks the button up on every access, so it resolves only after the inflate in init has added
     * it.
     */
    private val stationSelectButton: Button get() = findViewById(ViewIds3.stationSelectButton)

    /**
     * Order matters: inflate first so the button exists, then inject so the presenter is set, and
     * only then initialize and bind the click.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds3.component_station_picker_select_button, this, true)
        ViewBinder.inject(this)
        presenter.initialize()
        ViewUtils.setDebouncedClick(stationSelectButton, disposables) { presenter.handleStationSelection() }
    }

    /**
     * Clears the click subscription. After this, taps no longer reach the presenter.
     */
    override fun onDestroy() = disposables.clear()

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel =
        ViewModelUtils.getViewModelDelegate(this).getViewModel(clazz)

    override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel =
        ViewModelUtils.getViewModelDelegate(this).getViewModelFromFactory(clazz, factory)

    /**
     * Shown when a station is selected, as SelectButtonPresenter.setStationSelected(true) decides.
     */
    override fun showStationSelectedText() {
        stationSelectButton.text = context.getString(StringIds2.label_station_picker_select_button_select_text)
    }

    override fun showStationUnselectedText() {
        stationSelectButton.text = context.getString(StringIds2.label_station_picker_select_button_unselect_text)
    }
}
