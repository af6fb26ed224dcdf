/*
 * Shows a review in a station details list with the rating faces and the "more" container hidden,
 * plus a "view replies" button when the review has replies. It reuses ReviewItem's binding and
 * then adjusts visibility through AnimatorHelper. The layout constructor hides all three extras,
 * while the convenience constructor binds through ReviewItem and then runs bindReplies.
 */
package com.solbetor.mobile.station.ui.reviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.station.R

import unnamed.Review
import unnamed.ReviewReply

class ReviewItemStationDetails : ReviewItem {

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        AnimatorHelper.hide(findViewCached(R.id.itemFacesContainer) as LinearLayout,
                findViewCached(R.id.review_more_container) as LinearLayout,
                findViewCached(R.id.viewRepliesButton) as TextView)
    }

    /**
     * Runs after ReviewItem has bound the review, whose setHeaderImage may have shown the faces,
     * so they are hidden again; the other constructor's body does not run on this path.
     */
    private fun bindReplies(review: Review) {
        AnimatorHelper.hide(findViewCached(R.id.itemFacesContainer) as LinearLayout,
                findViewCached(R.id.review_more_container) as LinearLayout)
        val repliesList: List<ReviewReply>? = review.replies()
        // The reply count picks the plural form and fills its placeholder, e.g. 3 replies gives
        // the view_replies form for 3.
        if (!CollectionUtils.isNullOrEmpty(repliesList)) {
            (findViewCached(R.id.viewRepliesButton) as TextView).text =
                    resources.getQuantityString(R.plurals.view_replies, repliesList?.size ?: 0, repliesList?.size ?: 0)
            AnimatorHelper.show(findViewCached(R.id.viewRepliesButton) as TextView)
        }
    }

    /**
     * Convenience constructor
     *
     * @param context          context for View, must not be null
     * @param review           review for View, must not be null
     * @param enableDivider    indicates if line separator is shown
     * @param maxLines         Indicates max comment lines
     */
    constructor(context: Context,
                review: Review,
                enableDivider: Boolean,
                maxLines: Int?) : super(context, review, enableDivider, maxLines) {
        bindReplies(review)
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * ReviewItem's constructor already calls this override; the null initializer of viewCache runs
     * afterwards, so the map built then is dropped and rebuilt on the next lookup.
     */
    override fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(viewId) { this.findViewById(viewId) }
    }
}
