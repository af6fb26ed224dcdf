package unnamed

/** The years the add-vehicle form's year picker offers. */
enum class VehicleYearRange {
    DEFAULT;

    fun minYear() = VehicleYears.FIRST_YEAR

    fun maxYear() = VehicleYears.currentYear()
}
