package unnamed

import com.solbetor.mobile.common.entities.garage.Vehicle

/** A vehicle's name and photo as the garage shows them. */
object VehicleUtils {
    @JvmStatic
    fun getVehicleNameWithNickname(vehicle: Vehicle) = VehicleNameFormatter.format(vehicle)

    /** The photo's URL for the vehicle's current photo version (a new upload gets a new URL, not a cached image). */
    @JvmStatic
    fun getVehicleImageWithSize(vehicle: Vehicle): String {
        val url = vehicle.imageUrl ?: return ""
        return if (vehicle.imageVersion > 0) url + (if ('?' in url) "&" else "?") + "v=" + vehicle.imageVersion else url
    }
}
