/*
 * Binds the info tab's form to StationEditInfoFragmentPresenter in both directions. When the view
 * is created, it builds the presenter and wires every field, the switch and the status view to
 * send edits to it. The delegate setters put the presenter's values back but skip values already
 * shown. Feature answers are rebuilt as selector rows in a container that hides when empty. The
 * state is picked through a dialog that passes the chosen index to a listener from the presenter.
 */
package com.solbetor.mobile.station.ui.edit.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Territory
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.utils.AddressUtils
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.di.StoredMappings
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import com.solbetor.mobile.station.ui.edit.addSelectorRow
import com.solbetor.mobile.station.ui.edit.view.StationEditIntersectionSwitch
import com.solbetor.mobile.station.ui.edit.view.StationEditStatusView
import unnamed.ViewModelDelegate

/**
 * The edit screen's info tab: the station's name, address (with the cross street when it is at an intersection), city,
 * state, postal code, brands and open status, and its gas/power/diesel answers; each edit goes to the presenter.
 */
class StationEditInfoFragment : Fragment(), StationEditInfoFragmentDelegate {
    private lateinit var presenter: StationEditInfoFragmentPresenter

    /**
     * Looks the view up on each call; requireView throws outside the span between onViewCreated
     * and onDestroyView.
     */
    private fun <T : View> view(id: Int) = requireView().findViewById<T>(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.station_edit_info, container, false)

    /**
     * The presenter is built before the listeners below, since every listener calls into it. The
     * host activity must implement ViewModelDelegate, and the StationUtilsDelegate object relies
     * only on that interface's default members.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dataManager = ServiceLocator.get().dataManagerDelegate()
        val mappings = StoredMappings(dataManager)
        presenter = StationEditInfoFragmentPresenter(viewLifecycleOwner, dataManager, this, mappings,
            object : StationUtilsDelegate {}, requireActivity() as ViewModelDelegate, AddressUtils(dataManager, mappings))
        // Each text field reports every change straight to the presenter, whose values come back
        // through the setters below.
        view<EditText>(R.id.station_edit_name).doAfterTextChanged { presenter.setName(it.toString()) }
        view<EditText>(R.id.edit_address).doAfterTextChanged { presenter.setStreetName(it.toString()) }
        view<EditText>(R.id.station_edit_cross_street).doAfterTextChanged { presenter.setCrossStreetName(it.toString()) }
        view<EditText>(R.id.station_edit_city).doAfterTextChanged { presenter.setCity(it.toString()) }
        view<EditText>(R.id.edit_zip).doAfterTextChanged { presenter.setZip(it.toString()) }
        view<EditText>(R.id.edit_fuel_brand).doAfterTextChanged { presenter.setFuelBrandName(it.toString()) }
        view<EditText>(R.id.edit_cstore_brand).doAfterTextChanged { presenter.setCstoreBrandName(it.toString()) }
        // The state is not typed: tapping the field asks the presenter to offer the choices.
        view<TextView>(R.id.edit_state).setOnClickListener { presenter.showStateOptions() }
        // The switch and the status view report each selection to the presenter;
        // showAtIntersection and showStatus set them only when the shown value differs.
        view<StationEditIntersectionSwitch>(R.id.edit_intersection).setListener { presenter.setAtIntersection(it) }
        view<StationEditStatusView>(R.id.edit_status).setListener { presenter.setStatus(it) }
    }

    /** Puts the presenter's value in a field unless the field holds it already (the field's own edits come back so). */
    private fun setText(id: Int, text: String?) {
        val field = view<TextView>(id)
        // orEmpty lets a null value match an empty field, so setting the text is skipped there.
        // Setting text would fire the field's watcher again.
        if (field.text.toString() != text.orEmpty()) field.text = text
    }

    /**
     * Empties the feature rows before the presenter adds them again, so repeating the pass does
     * not stack duplicate rows.
     */
    override fun clearFeatureFields() = view<LinearLayout>(R.id.edit_features).removeAllViews()

    override fun addFeatureEditor(country: String, feature: WsFeature, value: StationEditSelectorValue?,
                                  listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit) =
        view<LinearLayout>(R.id.edit_features).addSelectorRow(value, listener) {
            bindFeature(feature, StationEditSelectorType.AMENITY, country)
        }

    /**
     * Rows are live views updated as they are added, so there is nothing to refresh.
     */
    override fun notifyFeaturesChanged() = Unit

    override fun finishFeatureSetup() {
        val features = view<LinearLayout>(R.id.edit_features)
        // Hides the whole features block when the presenter added no rows.
        features.visibility = if (features.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Null brand names are dropped before they reach the dropdown adapter; each call replaces the
     * earlier suggestions.
     */
    override fun setFuelBrandNames(names: List<String?>) =
        view<AutoCompleteTextView>(R.id.edit_fuel_brand).setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, names.filterNotNull()))

    override fun setFuelBrandName(name: String) = setText(R.id.edit_fuel_brand, name)

    override fun setCstoreBrandName(name: String) = setText(R.id.edit_cstore_brand, name)

    override fun setName(name: String) = setText(R.id.station_edit_name, name)

    override fun setStreetName(streetName: String) = setText(R.id.edit_address, streetName)

    override fun setCrossStreetAddress(crossStreet: String) = setText(R.id.station_edit_cross_street, crossStreet)

    override fun setCity(city: String) = setText(R.id.station_edit_city, city)

    /** The state shown, and kept when it changes (a state picked from the options comes here). */
    override fun setState(state: String) {
        // The early return ends the round trip if presenter.setState calls back here with the same
        // state, for example "Ohio" while "Ohio" is shown.
        if (view<TextView>(R.id.edit_state).text.toString() == state) return
        setText(R.id.edit_state, state)
        presenter.setState(state)
    }

    override fun setZip(zip: String) = setText(R.id.edit_zip, zip)

    /** The switch tells its listener of every setting, so it is set only when it shows otherwise (the presenter's value comes back here). */
    private fun showAtIntersection(atIntersection: Boolean) {
        val switch = view<StationEditIntersectionSwitch>(R.id.edit_intersection)
        if (switch.currentSelectedValue != atIntersection) switch.setSwitch(atIntersection)
        // The cross-street field shows only at an intersection; its text is kept while it is
        // hidden.
        view<View>(R.id.station_edit_cross_street).visibility = if (atIntersection) View.VISIBLE else View.GONE
    }

    override fun showIntersection() = showAtIntersection(true)

    override fun hideIntersection() = showAtIntersection(false)

    /** The status rows' ids are the presenter's status codes (0 open, 1 closed for good, 2 closed for now). */
    private fun showStatus(status: Int) {
        val statusView = view<StationEditStatusView>(R.id.edit_status)
        // Skips an item that is already selected; for example, showStatusClosedPermanently does
        // nothing while item 1 is shown.
        if (statusView.itemId != status) statusView.selectItem(status)
    }

    override fun showStatusOpen() = showStatus(0)

    override fun showStatusClosedPermanently() = showStatus(1)

    override fun showStatusTemporarilyClosed() = showStatus(2)

    override fun setStates(states: List<String>) = Unit

    /**
     * The cities become the city field's autocomplete suggestions; any other text can still be
     * typed.
     */
    override fun setCities(cities: List<String>) =
        view<AutoCompleteTextView>(R.id.station_edit_city).setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, cities))

    /**
     * Opens a single-choice dialog of state names with selectedIndex checked (-1 checks none).
     * Tapping a name passes its index to listener and then dismisses the dialog.
     */
    override fun setStateOptions(states: List<Territory>, selectedIndex: Int, listener: (Int) -> Unit) {
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(states.map { it.stateName }.toTypedArray(), selectedIndex) { dialog, position ->
                listener(position)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Moves focus to the name field so editing starts there.
     */
    override fun openEditor() {
        view<EditText>(R.id.station_edit_name).requestFocus()
    }
}
