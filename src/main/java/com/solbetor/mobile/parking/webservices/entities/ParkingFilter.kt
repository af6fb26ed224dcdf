package com.solbetor.mobile.parking.webservices.entities

/** A parking search filter (a row of FiltersDatabase's `filters`): a facility [name] under its [section], chosen or not. */
data class ParkingFilter(val id: String, val name: String, val section: String, val isSelected: Boolean)
