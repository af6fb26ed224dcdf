/*
 * Shows one review as a row: user name, formatted date, avatar, text, a thumbs-up icon with an
 * agree count, a rating face strip and a "more" button. A Review is bound through bind or the
 * convenience constructor, which fills the child views and keeps the review for later clicks. A
 * thumbs-up click asks the ReviewItemListener for permission before the flag and icon change and
 * the bounce animation plays, while a "more" click just forwards the review. Every child lookup
 * goes through findViewCached, which stores the result of findViewById per id and is open so a
 * subclass can supply its own cache.
 */
package com.solbetor.mobile.station.ui.reviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.DateParser
import com.solbetor.mobile.station.R

import unnamed.DisposableBag
import unnamed.Review

open class ReviewItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setReviewItemListener is called; while it is null, thumbs-up clicks change
     * nothing and "more" clicks are ignored.
     */
    private var listener: ReviewItemListener? = null
    private val clickHelper: DisposableBag = DisposableBag()
    /**
     * The last review bound, null before the first bind; the listener callbacks and the count
     * animation read it.
     */
    private var review: Review? = null
    /**
     * Tracks whether the thumbs-up icon shows as selected; thumbsUpClicked flips it to express the
     * requested state.
     */
    private var thumbsUpSelected = false

    interface ReviewItemListener {
        fun onMoreClicked(review: Review?)

        /**
         * Return true to accept the toggle, after which the icon switches and the bounce plays;
         * false leaves the flag and icon as they were.
         */
        fun onThumbsUpToggleRequested(review: Review?): Boolean
    }

    init {
        // Attaches the layout to this view itself, so every id below is found among its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_review_item, this, true)
        // Each view here is looked up through findViewCached, so the cache fills during
        // construction; for a subclass these calls already reach its override.
        clickHelper.add(
                findViewCached(R.id.review_item_user_photo) as CircularImageView,
                findViewCached(R.id.review_item_user_icon) as ImageView,
                findViewCached(R.id.review_item_user_name) as TypeFaceTextView,
                findViewCached(R.id.review_item_date) as TextView,
                findViewCached(R.id.review_thumbs_up_count) as TextView,
                findViewCached(R.id.review_thumbs_up) as ImageView,
                findViewCached(R.id.review_item_text) as TextView,
                findViewCached(R.id.reviews_dotted_divider) as ImageView,
                findViewCached(R.id.itemFacesContainer) as LinearLayout,
                findViewCached(R.id.itemFaceFirst) as ImageView,
                findViewCached(R.id.itemFaceMiddle) as ImageView,
                findViewCached(R.id.itemFaceLast) as ImageView,
                findViewCached(R.id.review_more_button) as ImageView,
                findViewCached(R.id.review_more_container) as LinearLayout
        )
        ViewUtils.setClickAction(findViewCached(R.id.review_thumbs_up) as ImageView, clickHelper, this::thumbsUpClicked)
        ViewUtils.setClickAction(findViewCached(R.id.review_more_button) as ImageView, clickHelper, this::onMoreClick)

        ViewUtils.styleTextButton((findViewCached(R.id.viewRepliesButton) as TextView))
    }

    /**
     * Runs two stages back to back: the thumbs-up icon shrinks from 1.5x to normal size on both
     * axes over 300 ms, then the count text grows from 0.3x to normal over another 300 ms. A
     * review must be bound, because the count stage dereferences it.
     */
    private fun playThumbsUpBounce() {
        val bounceAnimatorSet = AnimatorSet()
        val scaleAnimatorSet = AnimatorSet()

        val bounceAnimXAgreeCount = ObjectAnimator.ofFloat(findViewCached(R.id.review_thumbs_up_count), "scaleX", 0.3f, 1.0f)
        bounceAnimXAgreeCount.duration = 300
        bounceAnimXAgreeCount.interpolator = bounceInterpolator
        val bounceAnimYAgreeCount = ObjectAnimator.ofFloat(findViewCached(R.id.review_thumbs_up_count), "scaleY", 0.3f, 1.0f)
        bounceAnimYAgreeCount.duration = 300
        bounceAnimYAgreeCount.interpolator = bounceInterpolator
        bounceAnimYAgreeCount.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                (findViewCached(R.id.review_thumbs_up_count) as TextView).setTextColor(
                        ContextCompat.getColor(context, R.color.thumbs_up_count_highlight))
                // Read when the count stage starts, so the review's value at that moment is shown;
                // 1000 or more is shown in whole thousands by integer division, e.g. 2500 gives
                // "2" in agree_total_k_label.
                val thumbsUpCount = review!!.agreeCount()

                // A zero count is removed with GONE here, whereas bindReview keeps its space with
                // INVISIBLE.
                if (thumbsUpCount > 0) {
                    (findViewCached(R.id.review_thumbs_up_count) as TextView).visibility = View.VISIBLE
                } else {
                    (findViewCached(R.id.review_thumbs_up_count) as TextView).visibility = View.GONE
                }

                if (thumbsUpCount >= 1000) {
                    (findViewCached(R.id.review_thumbs_up_count) as TextView).text =
                            String.format(context.getString(R.string.agree_total_k_label), (thumbsUpCount / 1000).toString())
                } else {
                    (findViewCached(R.id.review_thumbs_up_count) as TextView).text = thumbsUpCount.toString()
                }
            }

            // Returns the count to its normal color once its animation finishes, ending the
            // highlight set at the start.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                (findViewCached(R.id.review_thumbs_up_count) as TextView).setTextColor(
                        ContextCompat.getColor(context, R.color.thumbs_up_count_default))
            }
        })

        val bounceAnimX = ObjectAnimator.ofFloat(findViewCached(R.id.review_thumbs_up), "scaleX", 1.5f, 1.0f)
        bounceAnimX.duration = 300
        bounceAnimX.interpolator = bounceInterpolator
        val bounceAnimY = ObjectAnimator.ofFloat(findViewCached(R.id.review_thumbs_up), "scaleY", 1.5f, 1.0f)
        bounceAnimY.duration = 300
        bounceAnimY.interpolator = bounceInterpolator

        // before() makes the count stage wait until both icon animators finish, so the whole
        // bounce takes 600 ms.
        scaleAnimatorSet.play(bounceAnimXAgreeCount).with(bounceAnimYAgreeCount)
        bounceAnimatorSet.play(bounceAnimX).with(bounceAnimY)
                .before(scaleAnimatorSet)

        bounceAnimatorSet.start()
    }

    /**
     * Passes the currently bound review, null if nothing was bound, and does nothing when no
     * listener is set.
     */
    private fun onMoreClick() {
        listener?.let {
            it.onMoreClicked(review)
        }
    }

    /**
     * Stores the review first so later clicks and animations refer to it, then sets each displayed
     * part, so a reused item keeps nothing from an earlier review.
     */
    private fun bindReview(review: Review, enableDivider: Boolean) {
        this.review = review
        (findViewCached(R.id.review_item_user_name) as TypeFaceTextView).text = review.userName()
        (findViewCached(R.id.review_item_date) as TextView).setText(DateParser.formatDate(review.date()))

        findViewCached(R.id.actionsContainer)!!.visibility = VISIBLE
        // Zero agrees hides the count but keeps its space; 1000 or more shows whole thousands,
        // e.g. 1999 gives "1" in agree_total_k_label; any other value is shown as is.
        if (review.agreeCount() == 0) {
            (findViewCached(R.id.review_thumbs_up_count) as TextView).visibility = View.INVISIBLE
        } else if (review.agreeCount() >= 1000) {
            val thumbsUpCount = review.agreeCount() / 1000
            (findViewCached(R.id.review_thumbs_up_count) as TextView).text =
                    String.format(resources.getString(R.string.agree_total_k_label), thumbsUpCount.toString())
            (findViewCached(R.id.review_thumbs_up_count) as TextView).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.review_thumbs_up_count) as TextView).text = review.agreeCount().toString()
            (findViewCached(R.id.review_thumbs_up_count) as TextView).visibility = View.VISIBLE
        }

        // Going through selectThumbsUp or deselectThumbsUp keeps thumbsUpSelected in step with the
        // icon, which thumbsUpClicked relies on when it flips the flag.
        if (review.isAgreed()) {
            selectThumbsUp()
        } else {
            deselectThumbsUp()
        }

        if (enableDivider) {
            (findViewCached(R.id.reviews_dotted_divider) as ImageView).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.reviews_dotted_divider) as ImageView).visibility = View.GONE
        }

        (findViewCached(R.id.review_item_text) as TextView).text = review.text()

        // The user icon is always hidden and the photo view shown; only the image loaded into the
        // photo differs.
        ViewUtils.setGone(findViewCached(R.id.review_item_user_icon) as ImageView)
        ViewUtils.setVisible(findViewCached(R.id.review_item_user_photo) as CircularImageView)
        // A null or empty URL loads the placeholder drawable directly; otherwise the URL is loaded
        // with that same drawable given as both placeholder and error image.
        if (!TextUtils.isEmpty(review.userPhotoUrl())) {
            ImageLoaderFactory.with(ServiceLocator.getInstance().getContext()).asBitmap().load(review.userPhotoUrl())
                    .placeholder(R.drawable.ic_user_photo_placeholder).error(R.drawable.ic_user_photo_placeholder).dontAnimate()
                    .into((findViewCached(R.id.review_item_user_photo) as CircularImageView).target)
        } else {
            ImageLoaderFactory.with(ServiceLocator.getInstance().getContext()).asBitmap().load(R.drawable.ic_user_photo_placeholder)
                    .error(R.drawable.ic_user_photo_placeholder).dontAnimate()
                    .into((findViewCached(R.id.review_item_user_photo) as CircularImageView).target)
        }

        setHeaderImage(review.overallRating())
    }

    private fun setHeaderImage(overallRating: Int) {
        // Ratings map in reverse: 1 selects the last face and 3 the first. 0 and any other value
        // hide the whole container, while 1 to 3 show it.
        (findViewCached(R.id.itemFacesContainer) as LinearLayout).visibility = View.VISIBLE
        // The container is made visible before this switch, so each call undoes a GONE left by an
        // earlier unrated review.
        when (overallRating) {
            1 -> {
                (findViewCached(R.id.itemFaceFirst) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_first))
                (findViewCached(R.id.itemFaceMiddle) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_middle))
                (findViewCached(R.id.itemFaceLast) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_last_selected))
            }
            2 -> {
                (findViewCached(R.id.itemFaceFirst) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_first))
                (findViewCached(R.id.itemFaceMiddle) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_middle_selected))
                (findViewCached(R.id.itemFaceLast) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_last))
            }
            3 -> {
                (findViewCached(R.id.itemFaceFirst) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_first_selected))
                (findViewCached(R.id.itemFaceMiddle) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_middle))
                (findViewCached(R.id.itemFaceLast) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_face_last))
            }
            0 -> (findViewCached(R.id.itemFacesContainer) as LinearLayout).visibility = View.GONE
            else ->
                // Unknown rating, hide the faces
                (findViewCached(R.id.itemFacesContainer) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Select the thumbs up.
     */
    fun selectThumbsUp() {
        thumbsUpSelected = true
        (findViewCached(R.id.review_thumbs_up) as ImageView).setImageResource(R.drawable.ic_thumbs_up_selected)
    }

    /**
     * Deselect the thumbs up.
     */
    fun deselectThumbsUp() {
        thumbsUpSelected = false
        (findViewCached(R.id.review_thumbs_up) as ImageView).setImageResource(R.drawable.ic_thumbs_up)
    }

    /**
     * Toggle the view state of the thumbs up,
     * this will notify the currently registered listener, if any,
     * and if the listener accepts the change, updates the icon and plays the bounce animation
     */
    fun thumbsUpClicked() {
        // The flag is flipped first to the requested state. If the listener accepts, the icon
        // follows it and the bounce plays; if not, the flip is reverted and the icon is untouched.
        // E.g. unselected, click, listener returns true: the flag becomes true, selectThumbsUp
        // runs and the bounce plays.
        if (listener != null) {
            thumbsUpSelected = !thumbsUpSelected
            if (listener!!.onThumbsUpToggleRequested(review)) {
                if (thumbsUpSelected) {
                    selectThumbsUp()
                } else {
                    deselectThumbsUp()
                }
                playThumbsUpBounce()
            } else {
                thumbsUpSelected = !thumbsUpSelected
            }
        }
    }

    /**
     * Bind review to view
     *
     * @param review         Review to be displayed, set values when appropriate
     * @param enableDivider  Indicates if line separator is shown
     * @param maxLines       Number of maximum lines of the comment text view
     *
     */
    fun bind(review: Review, enableDivider: Boolean, maxLines: Int) {
        // bindReview leaves maxLines alone, so this is the only place the text line limit is set.
        bindReview(review, enableDivider)
        (findViewCached(R.id.review_item_text) as TextView).maxLines = maxLines
    }

    /**
     * Set item listener
     *
     * @param listener ReviewItemListener
     */
    fun setReviewItemListener(listener: ReviewItemListener) {
        this.listener = listener
    }

    /**
     * Convenience constructor
     *
     * @param context       Context for View, must not be null
     * @param review        Review for View, must not be null
     * @param enableDivider Indicates if line separator is shown
     * @param maxLines      Indicates max comment lines
     */
    constructor(context: Context, review: Review, enableDivider: Boolean, maxLines: Int?
    ) : this(context) {
        // A null maxLines becomes Integer.MAX_VALUE, leaving the text without a practical line
        // limit; the primary constructor has already inflated the layout when bind runs.
        val commentLines: Int = maxLines ?: java.lang.Integer.MAX_VALUE
        bind(review, enableDivider, commentLines)
    }

    /**
     * Created on the first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Calls findViewById only on the first request for an id and reuses the stored reference
     * afterwards, which stays correct only while the inflated children are not replaced.
     */
    open fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(viewId) { this.findViewById(viewId) }
    }

    companion object {
        /**
         * One instance shared by all items; it makes each scale change start fast and slow toward
         * its end.
         */
        private val bounceInterpolator = DecelerateInterpolator()
    }
}
