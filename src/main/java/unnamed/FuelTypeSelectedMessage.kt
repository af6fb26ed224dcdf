package unnamed

/** Posted on the event bus when a fuel type is chosen: its group id and its local name (null when unknown). */
data class FuelTypeSelectedMessage(val fuelType: Int, val fuelName: String?)
