package com.solbetor.mobile.station.ui.map.listSearchButton

import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.StationRow

/** The map's search button opens the main screen's search. */
class ListSearchButtonPresenter(private val view: ListSearchButtonDelegate, private val mainScreen: StationRow?) {
    fun onClicked() {
        mainScreen?.navigateToTag(MainTags.SEARCH.tag)
    }
}
