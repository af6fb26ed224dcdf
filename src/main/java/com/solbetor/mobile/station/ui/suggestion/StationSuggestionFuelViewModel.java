package com.solbetor.mobile.station.ui.suggestion;

import androidx.lifecycle.ViewModel;

import unnamed.FuelSelectionMap;

/** The fuel picker: the station's country code (the fuels' labels) and each fuel's selection, in row order. */
public class StationSuggestionFuelViewModel extends ViewModel {
    String stationCode;
    final FuelSelectionMap<Integer, Boolean> fuelSelections = new FuelSelectionMap<>();
}
