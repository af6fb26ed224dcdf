package unnamed

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.entities.Rating

/** A station's rating as the reviews service takes it: the category ratings and an optional comment. */
class ReviewRequest {
    @SerializedName("StationId")
    var stationId: Int = 0

    @SerializedName("Ratings")
    var ratings: List<Rating>? = null

    @SerializedName("Comment")
    var comment: String? = null
}
