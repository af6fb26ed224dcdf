package unnamed

import com.google.gson.annotations.SerializedName

/** The quote the booking page posts when the member books it: what the payment step charges for (a message without quote_id is another kind: Gson leaves it null). */
data class ParkingQuote(
    @SerializedName("quote_id") val quoteId: String,
    @SerializedName("final_price") val finalPrice: String,
    @SerializedName("add_on_ids") val addOnIds: String? = null
)
