package com.solbetor.mobile.station.ui.ratings.prompted

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.StationRatedInfoRepositoryDelegate
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.Rating
import com.solbetor.mobile.common.entities.StationBrandType
import com.solbetor.mobile.common.entities.responses.v2.WsRatingCategory
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.webservices.ResponseCallbackAdapter
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.threeten.bp.Instant
import unnamed.ReviewRequest
import unnamed.ReviewsQueryProvider

/**
 * The rating the app asks for after a visit (written from its screen's calls): the station visited, when, and a page per
 * rating category of the station's review settings; the continue button moves on a page, the last page offers to send
 * (a visitor is offered sign-in for a comment). Closing sends the ratings given, if any, and thanks; with none it
 * cancels. A station rated here is kept as rated, so the prompt does not come back for it soon.
 */
class PromptedRatingPresenter(
    private val view: PromptedRatingView,
    private val webApiQueryProvider: WebApiQueryProvider,
    private val reviewsQueryProvider: ReviewsQueryProvider,
    private val dataManagerDelegate: DataManagerDelegate,
    private val stationRatedInfoRepository: StationRatedInfoRepositoryDelegate,
    private val responseHandler: ResponseCallbackAdapter.CommonResponseHandler
) {
    private val disposables = CompositeDisposable()
    private var stationId = 0
    private var categories: List<WsRatingCategory> = emptyList()
    private val ratings = linkedMapOf<Int, Int>()
    private var reviewText = ""
    private var currentPage = 0
    private var submitting = false

    fun start(stationId: Int, lastVisitedTime: Long) {
        this.stationId = stationId
        view.hidePager()
        view.hideContinueButton()
        view.hideSubmitButton()
        view.showCloseIcon()
        showLastVisited(lastVisitedTime)
        view.showProgress()
        disposables.add(webApiQueryProvider.getStationDetails(stationId, null).toSingle()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                view.hideProgress()
                val station = answer.payload?.station
                val categories = answer.payload?.reviewSettings?.ratingCategoryList.orEmpty()
                if (station == null || categories.isEmpty()) return@subscribe loadFailed()
                showStation(station)
                this.categories = categories
                showPages()
            }, { loadFailed() }))
    }

    private fun loadFailed() {
        view.hideProgress()
        view.showLoadError()
        view.cancelAndFinish()
    }

    /** Days up to a week ago, then weeks; nothing without a visit time. */
    private fun showLastVisited(lastVisitedTime: Long) {
        if (lastVisitedTime <= 0) return view.hideLastVisited()
        val days = ((System.currentTimeMillis() - lastVisitedTime) / DAY_MILLIS).toInt().coerceAtLeast(0)
        if (days < 7) view.showLastVisitedDays(days) else view.showLastVisitedWeeks(days / 7)
        view.showLastVisited()
    }

    private fun showStation(station: WsStation) {
        val info = station.info
        view.setStationName(info.name.orEmpty())
        if (info.address.isNullOrBlank()) view.hideAddress() else {
            view.setStationAddress(info.address)
            view.showAddress()
        }
        if (info.city.isNullOrBlank()) view.hideCityState() else {
            view.setStationCityState(info.city, info.state.orEmpty())
            view.showCityState()
        }
        // The fuel brand's logo, and the convenience store's beside it when the station has both; else the default logo.
        val brands = station.brandings.orEmpty()
        val fuel = brands.firstOrNull { it.brandType == StationBrandType.FUEL }?.brandId ?: info.gasBrandId.takeIf { it > 0 }
        val cstore = brands.firstOrNull { it.brandType == StationBrandType.CSTORE }?.brandId
        view.resetBrandImages()
        if (fuel != null) view.loadBrandImage(logo(fuel, if (fuel == info.gasBrandId) info.gasBrandVersion else 0)) else view.updatePrimaryLogo()
        if (cstore != null) view.loadBrandLogo(logo(cstore, 0))
        view.showBrandImages()
    }

    private fun logo(id: Int, version: Int) = ImageUrlBuilder.buildUrl(BrandLogo.Builder().id(id).version(version).build())

    private fun showPages() {
        view.showRatingCategories(categories, reviewText)
        refreshPages()
    }

    /** The pages again (after signing in: the last one takes a comment now); the screen's pager is subscribed to once. */
    private fun refreshPages() {
        view.attachPagerAdapter()
        view.setCategoryRatings(ratings)
        view.showPager()
        view.setCurrentPage(currentPage)
        showButtons()
    }

    private fun showButtons() {
        if (currentPage >= categories.size - 1) {
            view.hideContinueButton()
            view.showSubmitButton()
        } else {
            view.showContinueButton()
            view.hideSubmitButton()
        }
    }

    /** The page shown (the pager's selection). */
    fun onRatingSelected(rating: Int) {
        currentPage = rating
        if (categories.isNotEmpty()) showButtons()
    }

    fun ratingToggled(categoryId: Int, rating: Int) {
        ratings[categoryId] = rating
        view.setCategoryRatings(ratings)
    }

    fun reviewTextChanged(text: String) {
        reviewText = text
    }

    fun loggedOutTextClicked() = view.startLoginFlow()

    /** Signed in from the last page: it now takes the review's text. */
    fun onLoginSucceeded() {
        if (categories.isNotEmpty()) refreshPages()
    }

    /** The continue button. */
    fun onSubmitClicked() = view.goToNextPage()

    /** The close icon, the send button of the last page and the thanks' close button. */
    fun onCloseClicked() {
        when {
            view.isThanksVisible() -> view.finish()
            ratings.isEmpty() -> view.cancelAndFinish()
            !submitting -> submit()
        }
    }

    private fun submit() {
        submitting = true
        view.showProgress()
        val request = ReviewRequest().apply {
            stationId = this@PromptedRatingPresenter.stationId
            ratings = this@PromptedRatingPresenter.ratings.map { Rating(it.key, it.value) }
            comment = reviewText.takeIf { it.isNotBlank() && dataManagerDelegate.isLoggedIn }
        }
        disposables.add(reviewsQueryProvider.submitReview(request, ResponseCallbackAdapter(responseHandler))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideProgress()
                stationRatedInfoRepository.markRated(stationId, Instant.now())
                view.showThanksAnimation()
            }, {
                submitting = false
                view.hideProgress()
                view.showSubmitError()
            }))
    }

    fun onBackPressed() = disposables.clear()

    fun onDestroy() = disposables.dispose()

    private companion object {
        const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
