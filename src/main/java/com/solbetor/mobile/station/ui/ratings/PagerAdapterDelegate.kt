package com.solbetor.mobile.station.ui.ratings

import com.solbetor.mobile.common.interfaces.Toggleable

/** What the rating pages ask of and tell the screen: the ratings given, the comment, the sign-up link. */
interface PagerAdapterDelegate {
    fun isUserSignedIn(): Boolean

    /** -1 while the category has no rating. */
    fun getRatingForCategory(reviewCategoryId: Int): Int

    fun onRatingToggled(toggleableView: Toggleable)

    fun getMaxRatingIndex(): Int

    fun onSignupClicked()

    fun getComment(): String

    fun setComment(text: String)
}
