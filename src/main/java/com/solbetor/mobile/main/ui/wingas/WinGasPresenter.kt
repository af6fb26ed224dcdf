/*
 * Runs a tabbed screen: picks the tab list from a country code, keeps the selected position and
 * tag in a view model that is fetched from Dagger only on first use, and tells the view which tab
 * to show or refresh. Tab selections update the view model and log one analytics event per actual
 * change of position. restoreInitialTab is what registers the presenter as a lifecycle observer,
 * so onStart only shows the current tab once that call has happened.
 */
package com.solbetor.mobile.main.ui.wingas

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.analytics.events.ChallengesEvent
import com.solbetor.mobile.analytics.events.EnterToWinEvent
import com.solbetor.mobile.analytics.events.PointsEvent
import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.ui.BasePresenter
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import dagger.Lazy

class WinGasPresenter(
    private val _viewModel: Lazy<WinGasViewModel>,
    private val delegate: WinGasView,
    private val lifecycleOwner: LifecycleOwner,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    initialTag: String?,
    countryCode: String?
) : BasePresenter(), DefaultLifecycleObserver, Refreshable {

    /**
     * Wraps the Dagger Lazy in a Kotlin lazy so get() runs once, on the first read of viewModel.
     */
    private val viewModelLazy = lazy { _viewModel.get() }

    private val viewModel: WinGasViewModel by viewModelLazy

    /**
     * Any code other than "AU", including null, gets three tabs; "AU" drops PRIZE_DRAW, so POINTS
     * sits at index 1 there instead of 2.
     */
    private val tabs: List<WinGasTab> = when (countryCode) {
        "AU" -> listOf(WinGasTab.CHALLENGES, WinGasTab.POINTS)
        else -> listOf(WinGasTab.PRIZE_DRAW, WinGasTab.CHALLENGES, WinGasTab.POINTS)
    }

    val tabCount: Int
        get() = tabs.size

    // Tag designating the tab that should be initially visible
    private val initialTag: String? = initialTag

    // Returns the index of the tab corresponding to the tag, or 0 by default
    private fun indexOfTag(tag: String?) = tabs.indices.firstOrNull { tag == tabs[it].tag } ?: 0

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Show the currently selected tab
        delegate.showTab(viewModel.currentPosition())
    }

    /**
     * Positions at or past the end map to PRIZE_DRAW; a negative position throws from the list
     * lookup.
     */
    fun getTab(position: Int) = if (position < tabs.size) tabs[position] else WinGasTab.PRIZE_DRAW

    /**
     * When the stored tag already equals initialTag the view model keeps its position; otherwise
     * the position is rewritten, and a tag matching no tab resets it to 0. The observer is
     * registered on every call, whichever branch runs.
     */
    fun restoreInitialTab() {
        if (viewModel.currentTag() != initialTag) {
            viewModel.updateTag(initialTag)
            viewModel.updatePosition(indexOfTag(initialTag))
            delegate.showTab(viewModel.currentPosition())
        }
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun clearTag() {
        viewModel.updateTag(null)
    }

    fun onScrollStateChanged(state: Int) {
        // 1 is the dragging scroll state
        viewModel.setDragging(state == 1)
    }

    fun onTabSelected(position: Int) {
        // Captured before updatePosition; read afterwards it would compare the new position with
        // itself and never log or refresh.
        val tabChanged = viewModel.currentPosition() != position
        viewModel.setDragging(false)
        viewModel.updatePosition(position)
        if (tabChanged) {
            // CHALLENGES only signals the change, while the other two tabs also refresh their
            // content first.
            when (getTab(position)) {
                WinGasTab.PRIZE_DRAW -> {
                    analyticsDelegate.logEvent(EnterToWinEvent(analyticsSource, "Tab_Button"))
                    delegate.refreshTab(viewModel.currentPosition())
                    delegate.onTabChanged()
                }
                WinGasTab.CHALLENGES -> {
                    analyticsDelegate.logEvent(ChallengesEvent(analyticsSource, "Tab_Button"))
                    delegate.onTabChanged()
                }
                WinGasTab.POINTS -> {
                    analyticsDelegate.logEvent(PointsEvent(analyticsSource, "Tab_Button", "Yes"))
                    delegate.refreshTab(viewModel.currentPosition())
                    delegate.onTabChanged()
                }
            }
        }
    }

    override fun refresh() {
        delegate.refreshTab(viewModel.currentPosition())
    }

    fun forwardActivityResult(resultCode: Int, data: Intent?) {
        // Only the challenges tab consumes activity results
        if (tabs[viewModel.currentPosition()] == WinGasTab.CHALLENGES) {
            delegate.deliverActivityResult(viewModel.currentPosition(), resultCode, data)
        }
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
