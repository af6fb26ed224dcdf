package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A price-gouging report (`POST /<region>/prices/photo/gouging`): the station, the member's comment, where the member
 * was and the photo of the prices (a JPEG, Base64), the last three set by the report handler as it sends it.
 */
class PriceGougingRequest(
    @SerializedName("StationId") val stationId: Int,
    @SerializedName("Comment") val comment: String
) {
    @SerializedName("Latitude") var latitude: Double? = null
    @SerializedName("Longitude") var longitude: Double? = null
    @SerializedName("Photo") var photo: String? = null
}
