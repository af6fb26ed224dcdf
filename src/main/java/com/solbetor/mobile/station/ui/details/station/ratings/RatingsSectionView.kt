/*
 * Renders a station's rating section: a summary line, the best-bets and watch-outs category lists,
 * and a row of star buttons with a rate-station link. The layout is inflated in init, where each
 * button click is bound to a presenter method and its subscription held in disposables until
 * disposeSubscriptions. The contract methods choose between a two-list layout and a single-column
 * grid, both filled from one WsStationRating.
 */
package com.solbetor.mobile.station.ui.details.station.ratings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating
import com.solbetor.mobile.common.interfaces.Callback
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimationUtils2
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.ui.components.GbRatingBar
import unnamed.DisposableBag
import unnamed.ViewBinder
import java.util.Locale

/**
 * attrs has no default, so every generated constructor takes context and attrs; defStyle falls
 * back to the style attribute of attrs, or 0 when attrs is null.
 */
class RatingsSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = attrs?.styleAttribute ?: 0) : LinearLayout(context, attrs, defStyle), RatingsSectionContract {
    companion object {
        /**
         * Length in milliseconds of the fade used by hideInlineRatingAnimated.
         */
        private const val FADE_DURATION_MS = 300
    }

    internal lateinit var presenter: RatingsSectionPresenter
    private var disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.ratings_section_view, this, true)
        orientation = VERTICAL
        ViewBinder.bind(this)
        // Each star button maps to its own presenter method, so the rating is fixed by which
        // button was tapped rather than passed as a value.
        ViewUtils.bindClick(findViewById<LinearLayout>(StationIds.rateThreeStarsButton), disposables, presenter::rateThreeStars)
        ViewUtils.bindClick(findViewById<LinearLayout>(StationIds.rateTwoStarsButton), disposables, presenter::rateTwoStars)
        ViewUtils.bindClick(findViewById<LinearLayout>(StationIds.rateOneStarButton), disposables, presenter::rateOneStar)
        ViewUtils.bindClick(findViewById<AppCompatTextView>(StationIds.rateStationLink), disposables, presenter::openRateStation)
    }

    /**
     * Callback for a submitted rating; review settings and station may be null, so implementers
     * must handle missing values.
     */
    interface RatingSubmitListener {
        fun onRatingSubmitted(rating: Int, reviewSettings: WsReviewSettings?, station: WsStation?, shouldAutomaticallyOpen: Boolean, counter: Int)
    }

    private fun showStarValue(starValue: Float) {
        // Locale.US keeps a dot as decimal separator whatever the device locale; one decimal place
        // rounds, e.g. 3.46 becomes "3.5" and 4 becomes "4.0".
        val decimalFormat = String.format(Locale.US,"%.1f", starValue)
        findViewById<TextView>(StationIds.ratingsValue).text = decimalFormat
    }

    private fun showBestBets(bestBetsList: ArrayList<WsStationRating.WsRatingCategoryRow>) {
        // A default LinearLayoutManager stacks rows vertically; setting a new adapter on each call
        // replaces the list shown before.
        findViewById<RecyclerView>(StationIds.bestBetsContainer).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(StationIds.bestBetsContainer).adapter = FilterSectionView(context, bestBetsList)
    }

    private fun showBestBetsSingleColumn(bestBetsList: ArrayList<WsStationRating.WsRatingCategoryRow>) {
        // Both categories share one single-column title and grid, so the title text and colour are
        // what tell which list is shown.
        findViewById<TypeFaceTextView>(StationIds.singleColumnTitle).text = resources.getString(StringRes.best_bets_title)
        findViewById<TypeFaceTextView>(StationIds.singleColumnTitle).setTextColor(resources.getColor(StationColors.best_bets_title_color))
        findViewById<RecyclerView>(StationIds.singleColumnContentContainer).adapter = FilterSectionView(context, bestBetsList)
        // Two spans put items two per row, e.g. five items fill three grid rows.
        findViewById<RecyclerView>(StationIds.singleColumnContentContainer).layoutManager = GridLayoutManager(context, 2)
    }

    private fun showWatchOuts(watchOuts: ArrayList<WsStationRating.WsRatingCategoryRow>) {
        findViewById<RecyclerView>(StationIds.watchOutContainer).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(StationIds.watchOutContainer).adapter = FilterSectionView(context, watchOuts)
    }

    private fun showWatchOutsSingleColumn(watchOuts: ArrayList<WsStationRating.WsRatingCategoryRow>) {
        findViewById<TypeFaceTextView>(StationIds.singleColumnTitle).text = resources.getString(StringRes.watch_outs_title)
        findViewById<TypeFaceTextView>(StationIds.singleColumnTitle).setTextColor(resources.getColor(StationColors.watch_outs_title_color))
        findViewById<RecyclerView>(StationIds.singleColumnContentContainer).adapter = FilterSectionView(context, watchOuts)
        findViewById<RecyclerView>(StationIds.singleColumnContentContainer).layoutManager = GridLayoutManager(context, 2)
    }

    override fun showRatingContent(stationRating: WsStationRating) {
        // Hides the single-column container first so only one layout is visible, then fills both
        // lists even if one is empty.
        ViewUtils.hide(findViewById<LinearLayout>(StationIds.singleColumnContainer))
        ViewUtils.show(findViewById<LinearLayout>(StationIds.linearLayoutBestOutRatings))
        val bestBetsList = stationRating.bestBets
        showBestBets(bestBetsList)
        val watchOutsList = stationRating.watchOuts
        showWatchOuts(watchOutsList)
    }

    override fun showInlineRating() {
        ViewUtils.show(findViewById<LinearLayout>(StationIds.linearLayoutRatings))
    }

    override fun hideProgress() {
        ViewUtils.hide(findViewById<FrameLayout>(StationIds.progressBar))
    }

    override fun hideInlineRatingAnimated() {
        // The hide call runs in the fade's completion callback, so it happens after the fade
        // rather than at once.
        AnimationUtils2.fadeOut(findViewById<LinearLayout>(StationIds.linearLayoutRatings), FADE_DURATION_MS, object : Callback<Any?> {
            override fun onComplete(data: Any?) {
                ViewUtils.hide(findViewById<LinearLayout>(StationIds.linearLayoutRatings))
            }
        })
    }

    override fun showSingleColumnContent(stationRating: WsStationRating) {
        ViewUtils.hide(findViewById<LinearLayout>(StationIds.linearLayoutBestOutRatings))
        ViewUtils.show(findViewById<LinearLayout>(StationIds.singleColumnContainer))
        // Best bets are chosen whenever that list has items; otherwise watch-outs are shown with
        // no check that they have any.
        if (!CollectionUtils.isEmpty(stationRating.bestBets)) {
            showBestBetsSingleColumn(stationRating.bestBets)
        } else {
            showWatchOutsSingleColumn(stationRating.watchOuts)
        }
    }

    override fun showRatingSummary(stationRating: WsStationRating) {
        showStarValue(stationRating.starValue)
        findViewById<GbRatingBar>(StationIds.ratingsBarContainer).setRating(stationRating.starValue)
        // The count is wrapped in parentheses, e.g. 12 is shown as "(12)".
        findViewById<TypeFaceTextView>(StationIds.ratingsCount).text = String.format("(%s)", stationRating.ratingCount)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show() {
        ViewUtils.show(this)
    }

    override fun showMessage(message: String) {
        ToastFactory.INSTANCE.showToast(context, message, 3500)
    }

    override fun showMessageResource(message: Int) {
        ToastFactory.INSTANCE.showToast(context, message, 3500)
    }

    /**
     * Releases the click bindings made in init; nothing in this class calls it, so the owner must
     * call it when the view is done.
     */
    override fun disposeSubscriptions() {
        disposables.dispose()
    }
}
