package unnamed

import com.google.gson.annotations.SerializedName

/** A reply to a review, by a member or by the station's brand (brandId > 0). */
class ReviewReply(
    @SerializedName("MemberId") val userName: String? = null,
    @SerializedName("Date") val date: String? = null,
    @SerializedName("Reply") val text: String? = null,
    @SerializedName("BrandId") val brandId: Int = 0
)
