package com.solbetor.mobile.station.ui.ratings.prompted

import com.solbetor.mobile.common.entities.responses.v2.WsRatingCategory

/** The prompted rating screen as its presenter drives it (written from [PromptedRatingActivity]'s overrides). */
interface PromptedRatingView {
    fun startLoginFlow()

    fun setStationName(name: String)
    fun setStationAddress(address: String)
    fun showAddress()
    fun hideAddress()
    fun setStationCityState(city: String, state: String)
    fun showCityState()
    fun hideCityState()

    /** The fuel brand's logo ([loadBrandImage]) and the convenience store's beside it ([loadBrandLogo]). */
    fun loadBrandImage(brandImageUrl: String)
    fun loadBrandLogo(url: String)
    fun updatePrimaryLogo()
    fun updateSecondaryLogo()
    fun resetBrandImages()
    fun showBrandImages()
    fun hideBrandImages()

    fun showLastVisitedDays(daysAgo: Int)
    fun showLastVisitedWeeks(weeksAgo: Int)
    fun showLastVisited()
    fun hideLastVisited()

    fun showProgress()
    fun hideProgress()
    fun showLoadError()

    /** The rating pages: one per category, the last also taking the review's text. */
    fun showRatingCategories(ratingCategoryList: List<WsRatingCategory>, currentReviewText: String)
    fun setCategoryRatings(categoryToRatingMap: Map<Int, Int>)
    fun attachPagerAdapter()
    fun showPager()
    fun hidePager()
    fun goToNextPage()
    fun setCurrentPage(currentPage: Int)

    fun showContinueButton()
    fun hideContinueButton()
    fun showSubmitButton()
    fun hideSubmitButton()
    fun showCloseIcon()

    fun showThanksAnimation()
    fun isThanksVisible(): Boolean
    fun showSubmitError()
    fun cancelAndFinish()
    fun finish()
}
