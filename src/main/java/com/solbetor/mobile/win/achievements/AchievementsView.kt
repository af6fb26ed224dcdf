package com.solbetor.mobile.win.achievements

import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.win.achievements.details.AchievementsDetailsInfo

/** The achievements screen, as AchievementsPresenter drives it (the calls the screen implements). */
interface AchievementsView {
    /** Whether a load is already showing its progress (the presenter starts no second one). */
    fun isFetching(): Boolean
    fun showLoading()
    fun hideLoading()
    fun showError(errorType: ErrorType)
    fun setDetailsInfo(detailsInfo: AchievementsDetailsInfo?)
    fun openDetails(achievementsDetailsInfo: AchievementsDetailsInfo, position: Int)
    fun scrollToPosition(positionInRowModelList: Int)
    /** The rows drawn again (after the details screen, whose shared images changed places). */
    fun refreshRows()
    /** The screen's own (its overrides): the no-network error shown when offline, the enter transition held for the grid. */
    fun handleNoNetwork(): Boolean
    fun waitForLayoutBeforeTransition()
}
