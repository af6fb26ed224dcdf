/*
 * Loads a member's achievement groups through an Rx query, flattens them into header and
 * achievement rows, and hands them to the view. The pending query and the built rows are both kept
 * in a view model, so they outlive the presenter. The presenter observes the lifecycle: onResume
 * chooses between fetching and reusing cached rows, and onDestroy disposes the subscription. The
 * error container's action retries the fetch, and results from the details screen drive scrolling.
 */
package com.solbetor.mobile.win.achievements

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.AchievementDetailsEvent
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.common.ui.ListErrorContainer
import com.solbetor.mobile.win.achievements.achievementview.AchievementRow
import com.solbetor.mobile.win.achievements.details.AchievementsDetailsInfo
import com.solbetor.mobile.win.achievements.headerview.HeaderRow
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate
import unnamed.WinQueryProvider

class AchievementsPresenter(
    private val delegate: AchievementsView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val winQueryProvider: WinQueryProvider,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner,
    private val memberId: String?
) : DefaultLifecycleObserver, ListErrorContainer.ErrorActionListener {

    /**
     * Resolved on first access, so the view model is looked up only when it is first needed.
     */
    private val viewModel: AchievementsViewModel by lazy {
        viewModelDelegate.getViewModel(AchievementsViewModel::class.java) as AchievementsViewModel
    }
    /**
     * These three positions are filled from the details result extras in handleActivityResult, and
     * each defaults to 0 when its key is absent.
     */
    private var originPosition = 0
    var reenterState: Bundle? = null
    private var currentPosition = 0
    private var currentRowPosition = 0
    private var disposable: Disposable? = null

    val detailsInfo: AchievementsDetailsInfo?
        get() = viewModel.getDetailsInfo()

    init {

        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Rebuilds the rows from scratch: each group adds a header and then one row per achievement,
     * all sharing one transition name. For example, groups of 3 and 2 give header, 3 rows, header,
     * 2 rows, 7 in all. A null group list leaves the info empty.
     */
    private fun buildDetailsInfo() {
        viewModel.setDetailsInfo(AchievementsDetailsInfo())
        val achievementGroups = viewModel.getAchievementGroups()

        achievementGroups?.forEach {
            viewModel.getDetailsInfo()?.addHeader(HeaderRow(it.title))
            it.achievements?.forEach { achievement ->
                viewModel.getDetailsInfo()?.addAchievement(
                    AchievementRow(achievement),
                    "transition_achievement_image"
                )
            }
        }
    }

    private fun fetchAchievements() {
        // While the view reports a fetch in progress, retries and resumes start no second
        // subscription.
        if (delegate.isFetching()) {
            return
        }
        // A non-null stored Single means an earlier fetch had not finished, so it is subscribed
        // again rather than replaced.
        if (viewModel.getSingle() == null) {
            viewModel.setSingle(winQueryProvider.achievements(memberId).firstOrError()
            )
        }

        disposable = viewModel.getSingle()
            ?.subscribeOn(SchedulerProvider.io())
            ?.observeOn(SchedulerProvider.main())
            ?.doOnSubscribe { delegate.showLoading() }
            ?.doFinally{ viewModel.setSingle(null) }
            ?.let {
                SubscriptionHelper.subscribe(
                    it,
                    { _ ->
                        disposable?.dispose()
                        delegate.hideLoading()
                        delegate.showError(ErrorType.NoAchievementResults)
                    },
                    { response ->
                        disposable?.dispose()
                        delegate.hideLoading()
                        val achievementGroups = response.payload?.achievements
                        // Only an empty list shows the error; a null list is stored and builds
                        // empty details info.
                        if (achievementGroups?.size == 0) {
                            delegate.showError(ErrorType.NoAchievementResults)
                        } else {
                            viewModel.setAchievementGroups(achievementGroups)
                            buildDetailsInfo()
                            viewModel.getDetailsInfo()?.let {
                                delegate.setDetailsInfo(it)
                            }
                        }
                    }
                )
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val detailsInfo = viewModel.getDetailsInfo()

        // A pending query is resumed first. With none pending, built rows are shown directly, and
        // only a missing result triggers a fetch.
        if (viewModel.getSingle() != null) {
            fetchAchievements()
        } else if (detailsInfo == null) {
            fetchAchievements()
        } else {
            delegate.setDetailsInfo(detailsInfo)
        }
    }

    fun onAchievementClicked(title: String?, position: Int) {
        // A null title is tracked as an empty string.
        analyticsDelegate.track(AchievementDetailsEvent(analyticsSource, "Cell", title ?: ""))
        delegate.openDetails(viewModel.getDetailsInfo()!!, position)

    }

    fun handleActivityResult(resultCode: Int, data: Intent?){
        if (resultCode == Activity.RESULT_OK) {
            reenterState = Bundle(data?.extras)
            currentRowPosition =
                reenterState?.getInt("achievement_details_current_position_in_row_model_list", 0) ?: 0
            originPosition =
                reenterState?.getInt("achievement_details_origin_position", 0) ?: 0
            currentPosition =
                reenterState?.getInt("achievement_details_current_position", 0) ?: 0
            // Scrolls only when the user paged to a different achievement in details; for example,
            // origin 2 and current 5 scroll to the stored row position. Rows are refreshed in
            // every OK case.
            if (originPosition != currentPosition) {
                delegate.scrollToPosition(currentRowPosition)
            }
            delegate.refreshRows()
        }
    }

    override fun onErrorAction(errorContainer: ListErrorContainer, errorType: ErrorType) {
        // Every error action retries, whatever the error type.
        fetchAchievements()
    }
}
