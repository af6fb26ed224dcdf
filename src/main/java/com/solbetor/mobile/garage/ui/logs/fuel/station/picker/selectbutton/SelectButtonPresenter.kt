package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton

import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SelectButtonClickedEvent
import org.greenrobot.eventbus.EventBus

/** The select button: it picks the station shown, or, with none picked, offers to enter one by hand. */
class SelectButtonPresenter(private val view: SelectButtonDelegate, private val bus: EventBus) {

    fun initialize() = setStationSelected(false)

    fun setStationSelected(selected: Boolean) {
        if (selected) view.showStationSelectedText() else view.showStationUnselectedText()
    }

    fun handleStationSelection() = bus.post(SelectButtonClickedEvent())
}
