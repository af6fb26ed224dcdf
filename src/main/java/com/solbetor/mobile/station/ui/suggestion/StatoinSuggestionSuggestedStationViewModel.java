package com.solbetor.mobile.station.ui.suggestion;

import androidx.lifecycle.ViewModel;

import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo;

/** A matching station's row: the station it shows. */
public class StatoinSuggestionSuggestedStationViewModel extends ViewModel {
    WsEditStationInfo station;
}
