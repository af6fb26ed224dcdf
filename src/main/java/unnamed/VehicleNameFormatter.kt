package unnamed

import com.solbetor.mobile.common.entities.garage.Vehicle

/** A vehicle's name as the garage shows it: its nickname, else year, make and model. */
object VehicleNameFormatter {
    @JvmStatic
    fun format(vehicle: Vehicle): String =
        vehicle.nickname?.takeIf { it.isNotBlank() } ?: listOfNotNull(vehicle.year.toString(), vehicle.make, vehicle.model).joinToString(" ")

    @JvmStatic
    fun getDisplayName(vehicle: Vehicle) = format(vehicle)
}
