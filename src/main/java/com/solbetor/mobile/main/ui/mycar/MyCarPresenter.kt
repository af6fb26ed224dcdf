/*
 * Drives the My Car pager. The tab list is fixed at construction from the country code and the
 * parking feature, and the presenter maps between positions, tags and tabs. The current position,
 * tag and dragging flag are kept in MyCarViewModel rather than here. initialize() must run first:
 * it picks the start tab, selects it and registers this observer, so onResume reselects that tab
 * and shows the CAR toasts. The pager callbacks update the dragging flag and position, and send a
 * home event when the selection moves to parking or drives.
 */
package com.solbetor.mobile.main.ui.mycar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.analytics.events.FeatureApiEvent
import com.solbetor.mobile.analytics.events.ParkingHomeEvent
import com.solbetor.mobile.common.di.ToastManagerDelegate
import com.solbetor.mobile.common.entities.responses.BottomBarNotificationBadge
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.main.ui.MainViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DrivesHomeEvent
import javax.inject.Provider
import dagger.Lazy

class MyCarPresenter(
    private val tabDelegate: TabDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val _mainViewModel: Lazy<MainViewModel>,
    private val _viewModel: Lazy<MyCarViewModel>,
    private val analyticsSource: AnalyticsSource,
    private val parkingFeature: Provider<ParkingFeature>,
    private val initialTag: String?,
    private val countryUtilsDelegate: AppUtils,
    private val lifecycleOwner: LifecycleOwner,
    private val toastManagerDelegate: ToastManagerDelegate
) : DefaultLifecycleObserver, Refreshable {

    /**
     * "AU" gives [DRIVES] and "CA" gives [DRIVES, VEHICLES]. Other countries get [DRIVES, PARKING,
     * VEHICLES] when parking is enabled, otherwise [DRIVES, VEHICLES]. DRIVES is therefore always
     * at index 0.
     */
    private val tabs =
        ArrayList<MyCarTab>().apply {
            when (countryUtilsDelegate.currentCountry().twoCharCode) {
                "AU" -> add(MyCarTab.DRIVES)
                "CA" -> {
                    add(MyCarTab.DRIVES)
                    add(MyCarTab.VEHICLES)
                }
                else -> if (parkingFeature.get().isEnabled()) {
                    add(MyCarTab.DRIVES)
                    add(MyCarTab.PARKING)
                    add(MyCarTab.VEHICLES)

                    if (parkingFeature.get().isEligible) {
                        // Sent once per presenter and only when parking is both enabled and
                        // eligible; a null name or variant is sent as an empty string.
                        analyticsDelegate.sendEvent(FeatureApiEvent(analyticsSource, "App", parkingFeature.get().name.orEmpty(), parkingFeature.get().variant.orEmpty(), emptyMap()))
                    }
                } else {
                    add(MyCarTab.DRIVES)
                    add(MyCarTab.VEHICLES)
                }
            }
        }
    private val viewModel: MyCarViewModel by lazy { _viewModel.get() }
    private val mainViewModel: MainViewModel by lazy { _mainViewModel.get() }

    fun getBottomBarBadge(): BottomBarNotificationBadge? {
        return mainViewModel.getBottomBarNotification()?.profileTab?.drives?.badge
    }

    /**
     * position must be a valid index into tabs.
     */
    private fun tagAt(position: Int): String? {
        return tabs[position].tag
    }

    private fun trackingSource(position: Int): String {
        // Must read the stored position before onPageSelected overwrites it. For example, dragging
        // with stored 0 and new 1 gives "Swipe", while a tap, or a drag back to 0, gives
        // "Tab_Button".
        return if (viewModel.isDragging() && position != viewModel.getCurrentPosition()) {
            "Swipe"
        } else {
            "Tab_Button"
        }
    }

    val tabCount: Int
        get() = tabs.size

    /**
     * Returns the first matching index, and 0 (DRIVES) when nothing matches.
     */
    fun indexOfTag(tag: String?): Int {
        for (i in 0 until tabs.size) {
            if (tag == tabs[i].tag) {
                return i
            }
        }
        return 0
    }

    fun tabAt(position: Int): MyCarTab {
        // Positions past the end fall back to VEHICLES instead of throwing.
        return if (position < tabs.size) tabs[position] else MyCarTab.VEHICLES
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        tabDelegate.selectTab(viewModel.getCurrentPosition())

        toastManagerDelegate.showToasts(MobileOrchestrationApi.AppLocation.CAR)
    }

    fun initialize() {
        // A tag already stored in the view model takes precedence over initialTag.
        if (viewModel.getCurrentTag() != null) {
            viewModel.setCurrentPosition(indexOfTag(viewModel.getCurrentTag()))
            tabDelegate.selectTab(viewModel.getCurrentPosition())
        } else {
            viewModel.setCurrentPosition(indexOfTag(initialTag))
            tabDelegate.selectTab(viewModel.getCurrentPosition())
        }
        // Registered last, so onResume selects a position that is already set.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun onScrollStateChanged(newState: Int) {
        // A swipe's release settles the pager before it selects the page, so settling keeps the drag.
        if (newState != ViewPager.SCROLL_STATE_SETTLING) viewModel.setDragging(newState == ViewPager.SCROLL_STATE_DRAGGING)
    }

    fun onPageSelected(position: Int) {
        // Both values are computed before the updates below because they compare against the old
        // position.
        val hasChanged = viewModel.getCurrentPosition() != position
        val source = trackingSource(position)
        viewModel.setDragging(false)
        viewModel.setCurrentPosition(position)
        viewModel.setCurrentTag(tagAt(position))
        // Reselecting the same position updates state but sends no event.
        if (hasChanged) {
            when (tabAt(position)) {
                MyCarTab.PARKING -> analyticsDelegate.sendEvent(ParkingHomeEvent(analyticsSource, source))
                MyCarTab.DRIVES -> analyticsDelegate.sendEvent(DrivesHomeEvent(analyticsSource, source))
                else -> {
                    // Don't track.
                }
            }
        }
    }

    override fun refresh() {
        // Only the current tab is refreshed.
        tabDelegate.refreshTab(viewModel.getCurrentPosition())
    }
}
