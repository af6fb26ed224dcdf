package com.solbetor.mobile.parking.components.search

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import unnamed.AppState

/** The search bar: each picker opens on the parking window's value and the choice becomes the window's (AppState); the bar opens the place search. */
internal class ParkingSearchPresenter(private val view: FilterSectionView) {

    fun startDateClicked() = view.showStartDatePicker(AppState.startDate.value ?: LocalDate.now())

    fun startTimeClicked() = view.showStartTimePicker(AppState.startTime.value ?: LocalTime.now())

    fun endDateClicked() = view.showEndDatePicker(AppState.endDate.value ?: LocalDate.now())

    fun endTimeClicked() = view.showEndTimePicker(AppState.endTime.value ?: LocalTime.now())

    fun onSearchBarClicked() = view.onSearchClicked()

    fun onStartDateSelected(date: LocalDate) {
        AppState.startDate.value = date
    }

    fun onStartTimeSelected(time: LocalTime) {
        AppState.startTime.value = time
    }

    fun onEndDateSelected(date: LocalDate) {
        AppState.endDate.value = date
    }

    fun onEndTimeSelected(time: LocalTime) {
        AppState.endTime.value = time
    }
}
