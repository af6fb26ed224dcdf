package com.solbetor.mobile.common

/** The station rating filter's names: 0 is no minimum, n is n stars or more. */
object RatingUtils {
    @JvmStatic
    fun ratingName(ratingType: Int) = if (ratingType <= 0) "Any" else "$ratingType+ Stars"

    @JvmStatic
    fun toString(ratingType: Int) = ratingName(ratingType)
}
