/*
 * Builds one rating page per category and shows each category's rating from the delegate. Each
 * page is tagged with its category id and holds five toggles for the values 1 to 5. A click turns
 * on only the clicked toggle and reports it to the delegate. showRatings re-marks the toggles from
 * the delegate's ratings. The page whose position equals getMaxRatingIndex also shows either the
 * comment box or the sign-up link, depending on whether the user is signed in.
 */
package com.solbetor.mobile.station.ui.ratings

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.solbetor.mobile.common.entities.responses.v2.WsRatingCategory
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.R

/**
 * The rating pages: one per category, with ratings 1 to 5 to pick one of; the last page also takes a comment from a
 * signed-in member, or offers sign-up to anyone else.
 */
class RatingPagerAdapter(private val categories: List<WsRatingCategory>, private val delegate: PagerAdapterDelegate) : PagerAdapter() {
    override fun getCount() = categories.size

    /**
     * instantiateItem returns the page view itself, so the key and the view are the same object.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val category = categories[position]
        val page = LayoutInflater.from(container.context).inflate(R.layout.page_station_rating, container, false)
        // showRatings reads this tag back as an Int to ask the delegate for the category's rating.
        page.tag = category.id
        page.findViewById<TextView>(R.id.ratingCategoryName).text = category.name
        val values = page.findViewById<LinearLayout>(R.id.ratingValues)
        for (value in 1..5) {
            // Each toggle has layout weight 1, so the five share the row's width equally.
            values.addView(RatingToggleableView(container.context).apply {
                categoryId = category.id
                ratingValue = value
                categoryName = category.name
                text = value.toString()
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                setOnClickListener {
                    // Exactly one toggle is on after a click. For example, clicking 4 turns 4 on
                    // and turns 1, 2, 3 and 5 off.
                    for (i in 0 until values.childCount) (values.getChildAt(i) as RatingToggleableView).setToggleOn(values.getChildAt(i) === this)
                    delegate.onRatingToggled(this)
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        if (position == delegate.getMaxRatingIndex()) {
            if (delegate.isUserSignedIn()) {
                page.findViewById<EditText>(R.id.ratingComment).apply {
                    // The saved comment is set before the watcher is added, so restoring it does
                    // not echo back through setComment.
                    setText(delegate.getComment())
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
                        // Every edit is written through to the delegate, so the comment survives
                        // the page being destroyed and rebuilt.
                        override fun afterTextChanged(s: Editable) = delegate.setComment(s.toString())
                    })
                    show()
                }
            } else {
                page.findViewById<TextView>(R.id.ratingSignUp).apply {
                    setOnClickListener { delegate.onSignupClicked() }
                    show()
                }
            }
        }
        container.addView(page)
        // A rebuilt page marks its rating at once. A rating of 3 turns on the toggle with value 3,
        // and -1 leaves all five off.
        showRatings(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    /** Marks on each page shown the rating its category has. */
    fun showRatings(pager: ViewGroup) {
        // Covers only the pages the pager currently holds as children.
        for (i in 0 until pager.childCount) showRatings(pager.getChildAt(i))
    }

    private fun showRatings(page: View) {
        // A child without a rating row is skipped.
        val values = page.findViewById<LinearLayout>(R.id.ratingValues) ?: return
        val rating = delegate.getRatingForCategory(page.tag as Int)
        for (i in 0 until values.childCount) (values.getChildAt(i) as RatingToggleableView).apply { setToggleOn(ratingValue == rating) }
    }
}
