/*
 * Runs a paged station-rating flow of category rating pages and a comment page, keeping all
 * answers and progress in a StationRatingViewModel fetched lazily through viewModelDelegate.
 * Registering as a lifecycle observer makes onCreate either resume a pending submission held in
 * the view model or fill the screen from wsReviewSettings. Toggle, page and comment callbacks from
 * the view update the view model's maps and then refresh the buttons and warnings. Submitting sets
 * 0 for every unrated category, logs an analytics event and sends a ReviewRequest through
 * reviewsQueryProvider, on an io thread with results on the main thread. Success marks the station
 * rated and shows the thanks animation; cancelling logs a cancel event unless thanks is already
 * shown.
 */
package com.solbetor.mobile.station.ui.ratings

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.SignupPromptEvent
import com.solbetor.mobile.analytics.events.StationRatingCanceledEvent
import com.solbetor.mobile.analytics.events.StationRatingSubmittedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.Rating
import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.interfaces.Toggleable
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.ListUtils
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.di.StationRatedInfoRepositoryDelegate
import com.solbetor.mobile.webservices.ResponseCallbackAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.threeten.bp.Instant
import unnamed.AnalyticsDelegate
import unnamed.ReviewRequest
import unnamed.ReviewsQueryProvider
import unnamed.ViewModelDelegate

class StationRatingPresenter constructor(
    private val delegate: StationRatingView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val networkUtilsDelegate: NetworkUtils,
    private val analyticsDelegate: AnalyticsDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val stationRatedInfoRepository: StationRatedInfoRepositoryDelegate,
    private val defaultCommonResponseHandlerDelegate: ResponseCallbackAdapter.CommonResponseHandler,
    private val reviewsQueryProvider: ReviewsQueryProvider,
    private val wsReviewSettings: WsReviewSettings?,
    private val station: WsStation?,
    private val hasReviews: Boolean,
    private val rateValue: Int,
    lifecycleOwner: LifecycleOwner) : PagerAdapterDelegate, DefaultLifecycleObserver {
    /**
     * Current subscription to the submit request; it is disposed before each new subscription and
     * when the lifecycle is destroyed.
     */
    private var disposable: Disposable? = null
    /**
     * Resolved on first use, so nothing may touch viewModel before viewModelDelegate can supply
     * it.
     */
    private val viewModel: StationRatingViewModel by lazy { viewModelDelegate.getViewModel(StationRatingViewModel::class.java) as StationRatingViewModel }

    /**
     * Forwards app messages and reward messages to the default handler but drops plain response
     * messages, so the presenter's own UI is the only feedback on the request result.
     */
    private val responseHandlerImpl = object : ResponseCallbackAdapter.CommonResponseHandler {
        override fun onAppMessage(appMessage: AppMessage?) = defaultCommonResponseHandlerDelegate.onAppMessage(appMessage)

        override fun onChallengeAndPriceRewards(challengeAndPriceRewardsMessage: ChallengeAndPriceRewardsMessage?) =
            defaultCommonResponseHandlerDelegate.onChallengeAndPriceRewards(challengeAndPriceRewardsMessage)

        override fun onResponseMessage(responseMessage: String, status: Int) = Unit
    }

    /**
     * Once the observer is added, onCreate runs when the owner reaches CREATED, or at once if it
     * is already past that state.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun isUserSignedIn(): Boolean = dataManagerDelegate.isLoggedIn

    /**
     * -1 means the category has no rating yet; a submit gives each category left unrated 0.
     */
    override fun getRatingForCategory(reviewCategoryId: Int): Int = viewModel.categoryToRatingMap[reviewCategoryId] ?: -1

    /**
     * Ignores toggles from any view that is not a RatingToggleableView.
     */
    override fun onRatingToggled(toggleableView: Toggleable) {
        if (toggleableView !is RatingToggleableView) {
            return
        }

        val ratingToggle = toggleableView as RatingToggleableView?

        if (ratingToggle!!.isToggleOn()) {
            viewModel.categoryToRatingMap[ratingToggle.categoryId] = ratingToggle.ratingValue
            // Spaces become underscores for analytics, so "Fuel Quality" is stored as
            // "Fuel_Quality".
            viewModel.selectedCategoryNames[ratingToggle.categoryId] = ratingToggle.categoryName!!.replace(" ", "_")
        } else {
            viewModel.categoryToRatingMap.remove(ratingToggle.categoryId)
            viewModel.selectedCategoryNames.remove(ratingToggle.categoryId)
        }

        // The pager advances after every toggle, including one that clears a rating.
        delegate.goToNextPage()
        updateNextButton()
    }

    /**
     * Last category index, so four categories give 3; with no settings it is -1, which no page
     * matches.
     */
    override fun getMaxRatingIndex(): Int = (viewModel.reviewSettings?.ratingCategoryList?.size ?: 0) - 1

    /**
     * Exits the screen when settings are null or have no categories, since every page is built
     * from that list.
     */
    fun populateFromSettings() {
        if (wsReviewSettings != null && !ListUtils.isEmpty(wsReviewSettings.ratingCategoryList)) {

            viewModel.reviewSettings = wsReviewSettings
            viewModel.station = station
            viewModel.hasReviews = hasReviews
            viewModel.rateValue = rateValue

            // A view model that already holds ratings from earlier, without a rating in progress,
            // resumes on page 1 and is marked completed.
            if(!viewModel.isRatingStarted && viewModel.getRatingCount() != 0) {
                viewModel.currentPage = 1
                viewModel.completed = true
            }

            val firstCategory = wsReviewSettings.ratingCategoryList[0]

            // The rating passed in always overwrites the first category's entry, even one restored
            // from the view model.
            viewModel.categoryToRatingMap[firstCategory.id] = rateValue
            viewModel.selectedCategoryNames[firstCategory.id] = firstCategory.name.replace(" ", "_")

            delegate.setRatingCategories(viewModel.reviewSettings?.ratingCategoryList?: listOf(), this)
            // The pager is always built with 5 pages, whatever the category count.
            delegate.setupPager(5, viewModel.currentPage)
            refreshView()

            delegate.setStationName(viewModel.station?.info?.name?:"")
            delegate.setStationAddress(viewModel.station?.info?.address?:"")

            putFirstCategoryName()
        } else {
            ErrorReporter.report(IllegalArgumentException("Station ${station?.id} has null review settings."))
            delegate.finish()
        }
    }

    /**
     * categoryNames records every category the user has seen, which the submit and cancel
     * analytics events report.
     */
    private fun putFirstCategoryName() {
        viewModel.reviewSettings?.ratingCategoryList?.firstOrNull()?.let {
            viewModel.categoryNames[it.id] = it.name.replace(" ", "_")
        }
    }

    fun onBackPressed() {
        // The discard dialog appears only once the user has moved past the first page and the
        // rating is not complete.
        if (viewModel.currentPage > 0 && !viewModel.isComplete) {
            delegate.showDiscardDialog()
        } else {
            handleCancel()
        }
    }

    fun onCancelClicked() {
        handleCancel()
    }

    override fun onSignupClicked() {
        analyticsDelegate.track(SignupPromptEvent(delegate.getAnalyticsSource(), "Cell"))
        delegate.startIntentPicker()

    }

    /**
     * Positions past the category list are the comment page, logged under key Integer.MAX_VALUE,
     * so three categories make position 3 log "Comment".
     */
    fun onCategoryPageChanged(position: Int) {
        viewModel.currentPage = position

        refreshView()

        val categories = viewModel.reviewSettings?.ratingCategoryList?:listOf()

        if (position < categories.size) {
            categories[position].let {
                viewModel.categoryNames[it.id] = it.name?.replace(" ", "_")
            }
        } else {
            viewModel.categoryNames[Integer.MAX_VALUE] = "Comment"
        }
    }

    /**
     * A completed rating just closes; the last category index submits; any earlier page moves
     * forward.
     */
    fun onSubmitClicked() {
        if (viewModel.isComplete) {
            finishAfterSave()
        } else if (viewModel.currentPage == getMaxRatingIndex()) {
            delegate.showRatingIncomplete()
            submitRatings("Button")
        } else {
            delegate.goToNextPage()
        }

    }

    /**
     * Rebuilds the pages from settings and switches from thanks back to the rating pages.
     */
    fun onRetry() {
        populateFromSettings()
        delegate.showRatingsHideThanks()
    }

    override fun getComment(): String {
        return viewModel.comment ?: ""
    }

    override fun setComment(text: String) {
        viewModel.comment = text
        refreshView()
    }

    /**
     * Needs the network first and shows an error toast without it.
     */
    private fun submitRatings(uiSource: String) {
        if (!networkUtilsDelegate.isNetworkAvailable()) {
            delegate.showErrorToast()
            return
        }

        if (isUserSignedIn()) {
            // A signed-in user with neither ratings nor a comment leaves without sending anything.
            if (viewModel.categoryToRatingMap.keys.isEmpty() && StringUtils.isEmpty(viewModel.comment)) {
                delegate.dismissSubmissionFragment()
                delegate.finish()
                return
            }
        } else {
            if (viewModel.categoryToRatingMap.keys.isEmpty()) {
                delegate.dismissSubmissionFragment()
                delegate.finish()
                return
            }

            // Anonymous users always submit without a comment.
            viewModel.comment = null
        }

        // Zero-filling and the submit event run only when no request is pending, so resubscribing
        // to a request already in flight does not log a second event.
        if (viewModel.responseObservable == null) {
            viewModel.reviewSettings?.ratingCategoryList?.forEach {
                var categoryFound = false

                // return@forEach only skips to the next rating, so the whole list is scanned; with
                // categories 1, 2, 3 and ratings {1: 4}, categories 2 and 3 get 0.
                buildRatingList().forEach { rating ->
                    if (rating.categoryId == it.id) {
                        categoryFound = true
                        return@forEach
                    }
                }

                if (!categoryFound) {
                    viewModel.categoryToRatingMap[it.id] = 0
                }
            }

            trackSubmittedRating(uiSource)
        }

        subscribeToReviews()
    }

    /**
     * One Rating per map entry, built anew from the map on each call.
     */
    private fun buildRatingList(): MutableList<Rating> {
        return viewModel.categoryToRatingMap.map { Rating(it.key, it.value) }.toMutableList()
    }

    private fun trackSubmittedRating(uiSource: String) {
        val categoryIds = ListUtils.join(viewModel.categoryNames.values, ",").replace(" ", "_")
        val selectedCategoryIds = ListUtils.join(viewModel.selectedCategoryNames.values, ",").replace(" ", "_")
        val analyticsSource = delegate.getAnalyticsSource()
        // Throws if the view model has no station.
        val stationId = viewModel.station!!.id
        val withComment = !StringUtils.isEmpty(viewModel.comment)
        val isOnSale = dataManagerDelegate.isUsernameDefaultAssigned()

        analyticsDelegate.track(StationRatingSubmittedEvent(analyticsSource, uiSource, stationId, false, categoryIds,
                selectedCategoryIds, withComment, isOnSale))
    }

    /**
     * The request observable is built once and kept in the view model, so onCreate can resubscribe
     * to it rather than send it again.
     */
    private fun subscribeToReviews() {
        if (viewModel.responseObservable == null) {
            viewModel.responseObservable = reviewsQueryProvider.submitReview(ReviewRequest().apply {
                // A blank comment is sent as null.
                comment = if (viewModel.comment.isNullOrBlank()) {
                    null
                } else {
                    viewModel.comment
                }

                ratings = buildRatingList()

                // Falls back to station id 0 when no station is set.
                stationId = viewModel.station?.id?:0

            }, ResponseCallbackAdapter(responseHandlerImpl)).toObservable()

        }

        // Keeps only one subscription to the request at a time.
        disposable?.dispose()

        // The submission fragment is shown on subscribe and removed in doFinally on success, error
        // or disposal.
        disposable = viewModel.responseObservable?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnSubscribe { delegate.showSubmissionFragment() }
                ?.doFinally {
                    delegate.dismissSubmissionFragment()
                }?.subscribe({ response ->
                    viewModel.responseObservable = null
                    viewModel.saved = true
                    showCompletionAnimation()

                    // Records the time of the rating for this station, or for id 0 when there is
                    // no station.
                    stationRatedInfoRepository.markRated(viewModel.station?.id?:0, Instant.now())

                    disposable?.dispose()
                }, {
                    // On error the cached request is dropped, so a retry fills zeros, logs the
                    // event and builds the request again.
                    viewModel.responseObservable = null
                    delegate.showErrorToast()
                    disposable?.dispose()
                })
    }

    /**
     * Logs a cancel event only while thanks is not shown; after thanks the result is reported as
     * success instead, and both paths finish.
     */
    private fun handleCancel() {
        if (!delegate.isThanksShown()) {
            delegate.dismissSubmissionFragment()

            val categoryIds = ListUtils.join(viewModel.categoryNames.values, ",").replace(" ", "_")
            val selectedCategoryIds = ListUtils.join(viewModel.selectedCategoryNames.values, ",").replace(" ", "_")
            // Throws if the view model has no station.
            analyticsDelegate.track(StationRatingCanceledEvent(delegate.getAnalyticsSource(), "Back_Button", viewModel.station!!.id, categoryIds, selectedCategoryIds))
        } else {
            delegate.setResultSuccess()
        }

        delegate.finish()
    }


    private fun finishAfterSave() {
        delegate.setResultSuccess()
        delegate.finish()
    }

    /**
     * Resets the views first, then sets the submit button, the incomplete warning and the thanks
     * or rating display.
     */
    private fun refreshView() {
        delegate.resetViews()
        updateNextButton()

        showIncompleteWarning()

        showCompletionAnimation()
    }

    /**
     * Signed-in users see submit only on the last category index with a rating or comment;
     * anonymous users see it whenever any category is rated.
     */
    private fun updateNextButton() {
        if (isUserSignedIn()) {
            if (viewModel.currentPage == getMaxRatingIndex() && (viewModel.categoryToRatingMap.isNotEmpty() || !StringUtils.isEmpty(viewModel.comment))) {
                delegate.showSubmitButton()
            } else {
                delegate.hideSubmitButton()
            }
        } else {
            if (!viewModel.categoryToRatingMap.isEmpty()) {
                delegate.showSubmitButton()
            } else {
                delegate.hideSubmitButton()
            }
        }
    }

    private fun showCompletionAnimation() {
        if (viewModel.isComplete) {
            // Passes whether the station has reviews along with the name of the animation asset.
            delegate.showThanksAnimation(viewModel.hasReviews, "Ratings-Done.json")
        } else {
            delegate.showRatingsHideThanks()
        }
    }

    /**
     * Shown only on pages before the last category index.
     */
    private fun showIncompleteWarning() {
        if (viewModel.currentPage < getMaxRatingIndex()) {
            delegate.showRatingIncomplete()
        }
    }

   /**
    * Ends only this subscription; a pending request stays in the view model for onCreate to pick
    * up.
    */
   override fun onDestroy(owner: LifecycleOwner) {
       super.onDestroy(owner)

       disposable?.dispose()
   }

    /**
     * These lifecycle overrides only call the default implementations.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Resubscribes to a pending request if the view model has one, otherwise builds the pages from
     * settings.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        if (viewModel.responseObservable != null) {
            subscribeToReviews()
        } else {
            populateFromSettings()
        }
    }
}
