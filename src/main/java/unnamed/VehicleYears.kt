package unnamed

import java.util.Calendar

/** The model years a vehicle can have: this year back to the first with a 17-character VIN. */
object VehicleYears {
    const val FIRST_YEAR = 1981

    fun currentYear() = Calendar.getInstance().get(Calendar.YEAR)

    /** Newest first. */
    fun years(): List<Int> = (currentYear() downTo FIRST_YEAR).toList()
}
