/*
 * Forwards every PagerAdapter call to an inner pages object and, as that object's
 * PagerAdapterDelegate, answers its questions about sign-in, ratings and the comment from state
 * kept here. The owner sets the three callbacks, feeds categories through setData and ratings
 * through setCategoryRatings, and attaches the ViewPager; the inner pages read everything back
 * through the delegate methods.
 */
package com.solbetor.mobile.station.ui.ratings.prompted

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsRatingCategory
import com.solbetor.mobile.common.interfaces.Toggleable
import com.solbetor.mobile.station.ui.ratings.PagerAdapterDelegate
import com.solbetor.mobile.station.ui.ratings.RatingToggleableView

/**
 * The prompted rating's pages: the rating screen's pages ([com.solbetor.mobile.station.ui.ratings.RatingPagerAdapter], one
 * per category, the last taking a signed-in member's comment or offering sign-in), built for the categories set, the
 * ratings and text kept here and each change handed to the screen's callbacks.
 */
class RatingPagerAdapter(private val dataManagerDelegate: DataManagerDelegate) : PagerAdapter(), PagerAdapterDelegate {
    var onRatingToggled: ((Int, Int) -> Unit)? = null
    var onLoggedOutTextClicked: (() -> Unit)? = null
    var onReviewTextChanged: ((String) -> Unit)? = null

    private var categories: List<WsRatingCategory> = emptyList()
    /**
     * Starts from the empty category list; setData replaces it with one built for the real
     * categories.
     */
    private var pages = com.solbetor.mobile.station.ui.ratings.RatingPagerAdapter(categories, this)
    private var ratings: Map<Int, Int> = emptyMap()
    private var reviewText = ""
    private var pager: ViewPager? = null

    fun setData(categories: List<WsRatingCategory>, reviewText: String) {
        this.categories = categories
        this.reviewText = reviewText
        pages = com.solbetor.mobile.station.ui.ratings.RatingPagerAdapter(categories, this)
        notifyDataSetChanged()
    }

    fun setCategoryRatings(categoryToRatingMap: Map<Int, Int>) {
        // Copied, so later changes to the caller's map show up only through another call here.
        ratings = HashMap(categoryToRatingMap)
        // Before attachTo, or after onDestroy, the ratings are only stored and read back by
        // getRatingForCategory.
        pager?.let { pages.showRatings(it) }
    }

    fun attachTo(pager: ViewPager) {
        this.pager = pager
        // Attaching again to the same pager refreshes it instead of setting the adapter a second
        // time.
        if (pager.adapter !== this) pager.adapter = this else notifyDataSetChanged()
    }

    fun onDestroy() {
        pager = null
    }

    override fun getCount() = pages.count

    override fun isViewFromObject(view: View, obj: Any) = pages.isViewFromObject(view, obj)

    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages.instantiateItem(container, position)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = pages.destroyItem(container, position, obj)

    /** A page rebuilt when the data changes (the last page after signing in). */
    override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE

    override fun isUserSignedIn() = dataManagerDelegate.isLoggedIn

    /**
     * A category with no rating reads as -1.
     */
    override fun getRatingForCategory(reviewCategoryId: Int) = ratings[reviewCategoryId] ?: -1

    override fun onRatingToggled(toggleableView: Toggleable) {
        val rating = toggleableView as RatingToggleableView
        onRatingToggled?.invoke(rating.categoryId, rating.ratingValue)
    }

    /**
     * Index of the last page: three categories give 2, none gives -1.
     */
    override fun getMaxRatingIndex() = categories.size - 1

    override fun onSignupClicked() {
        onLoggedOutTextClicked?.invoke()
    }

    override fun getComment() = reviewText

    override fun setComment(text: String) {
        // Kept here so that a rebuilt page gets the text back from getComment.
        reviewText = text
        onReviewTextChanged?.invoke(text)
    }
}
