package com.solbetor.mobile.parking.components.search

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** The parking search bar (ParkingSearchView) as its presenter drives it: the window's pickers and the place search. */
interface FilterSectionView {
    fun onSearchClicked()
    fun showStartDatePicker(date: LocalDate)
    fun showStartTimePicker(time: LocalTime)
    fun showEndDatePicker(date: LocalDate)
    fun showEndTimePicker(time: LocalTime)
}
