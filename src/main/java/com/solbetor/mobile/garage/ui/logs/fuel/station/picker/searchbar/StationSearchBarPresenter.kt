package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar

import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.CancelButtonClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchBarClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchTextChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * The picker's search bar: at rest it names the place the map shows ("Current Location" at first); a tap starts
 * editing the text typed before (cancel button and keyboard shown), typing is passed on, cancel ends editing.
 */
class StationSearchBarPresenter(private val view: SearchBarContract, private val bus: EventBus) {
    var isEditing = false
        private set
    private var query = ""

    fun initialize() {
        view.disableSearchEdit()
        view.hideCancelButton()
        view.setSearchText(view.getCurrentLocationText(), -1)
    }

    fun onSearchEditClick() {
        if (!isEditing) bus.post(SearchBarClickedEvent())
    }

    fun onCancelButtonClick() = bus.post(CancelButtonClickedEvent())

    fun onSearchTextChanged(text: CharSequence?) {
        query = text?.toString().orEmpty()
        bus.post(SearchTextChangedEvent(query))
    }

    fun startEditing() {
        isEditing = true
        view.setSearchText(query, query.length)
        view.enableSearchEdit()
        view.showCancelButtonAnimated()
        view.showKeyboard()
    }

    /** Ends editing; the bar names [place] (the current location when null). */
    fun stopEditing(place: String?) {
        isEditing = false
        view.hideKeyboard()
        view.disableSearchEdit()
        view.hideCancelButtonAnimated()
        view.setSearchText(place ?: view.getCurrentLocationText(), -1)
    }
}
