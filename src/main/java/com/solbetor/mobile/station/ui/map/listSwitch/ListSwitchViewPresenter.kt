package com.solbetor.mobile.station.ui.map.listSwitch

import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.StationRow

/** The map's list switch opens the find-gas list on the main screen. */
class ListSwitchViewPresenter(private val view: ListSwitchViewDelegate, private val mainScreen: StationRow?) {
    fun onClicked() {
        mainScreen?.navigateToTag(MainTags.FIND_GAS.tag)
    }
}
