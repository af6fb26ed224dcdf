package unnamed

import com.google.gson.annotations.SerializedName

/** Another message of the booking page: an operation ([op], e.g. request_plate) with the plate it already knows, if any. */
data class ParkingBridgeMessage(
    @SerializedName("op") val op: String?,
    @SerializedName("plate") val plate: String? = null
)
