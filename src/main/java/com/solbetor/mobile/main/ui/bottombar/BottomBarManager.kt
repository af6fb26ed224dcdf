/*
 * Builds and drives the app's bottom navigation bar. It maps each logical tab to its position in
 * the bar, shows or clears notification badges on those positions, and turns user tab taps into
 * routing and analytics calls. rebuildTabs fills the shared tabPositions map, and every badge,
 * select and tap method looks positions up there, so they do nothing until it has run. The class
 * observes the owner's lifecycle to rebuild on resume when needed, and observes wallet status to
 * refresh the savings count badge.
 */
package com.solbetor.mobile.main.ui.bottombar

import android.graphics.Color
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.aurelhubert.ahbottomnavigation.notification.AHNotification
import com.solbetor.mobile.analytics.events.BottomBarBadgeSeenEvent
import com.solbetor.mobile.analytics.events.FeatureApiEvent
import com.solbetor.mobile.analytics.events.HomeTabButtonClickedEvent
import com.solbetor.mobile.analytics.events.ProfileTabButtonClickedEvent
import com.solbetor.mobile.analytics.events.SavingsTabButtonClickedEvent
import com.solbetor.mobile.analytics.events.StationListEvent
import com.solbetor.mobile.analytics.events.StationsTabButtonClickedEvent
import com.solbetor.mobile.analytics.events.WinGasTabButtonClickedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.entities.responses.BottomBarNotification
import com.solbetor.mobile.common.entities.responses.BottomBarNotificationBadge
import com.solbetor.mobile.common.feature.DrivesOptInSessionFeature
import com.solbetor.mobile.common.feature.SavingsFeature
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.CountryManager
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.main.managers.tabroutingmanager.TabRoutingManager
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.BottomBarColors
import unnamed.BottomBarIcons
import unnamed.BottomBarTitles
import unnamed.EventDetailsMap
import javax.inject.Provider
import unnamed.filterSummary
import unnamed.searchSummary
import unnamed.walletEvent

/**
 * The bar view, routing, data, analytics and location collaborators are all injected;
 * lifecycleOwner is used only during init to register observers and is not stored.
 */
class BottomBarManager(
    private val bottomNavigationBar: BottomNavigationBar,
    private val tabRoutingManager: TabRoutingManager,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val filteringUtilsDelegate: FilteringUtilsDelegate,
    private val locationManagerDelegate: LocationManager2,
    lifecycleOwner: LifecycleOwner,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val walletDataHolder: WalletDataHolder,
    private val drivesOptInSessionFeature: Provider<DrivesOptInSessionFeature>
) : DefaultLifecycleObserver {

    /**
     * Set when the one-time driving badge is shown in rebuildTabs, reported with the next
     * driving-tab click, then reset to false there.
     */
    private var badgeSeen = false
    /**
     * Created on first use; every analytics event here is tagged with this "Home" context.
     */
    private val homeAnalyticsContext: AnalyticsSource by lazy { HomeAnalyticsContext() }
    private val analyticsContext
        get() = homeAnalyticsContext

    /**
     * Tab-to-position lookup, cleared and refilled by rebuildTabs; a tab with no entry is not in
     * the bar, and NONE is never given one.
     */
    private val tabPositions = EventDetailsMap<TABS, Int>()

    /**
     * Returns the wallet tabs not yet dismissed, or null when the wallet utilities report no tab
     * list at all. For example, wallet tabs [a, b, c] with b dismissed give [a, c].
     */
    private fun filterMissingWalletTabs(): List<String>? {
        return walletUtilsDelegate.walletTabs?.filter { wallletTab ->
            !dataManagerDelegate.getDismissedTabs().contains(wallletTab)
        }
    }

    /**
     * Registering as an observer is what makes onResume run; the LiveData observer re-runs the
     * savings badge count on each wallet status change while the owner is active.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        walletDataHolder.walletStatusLiveData.observe(lifecycleOwner, Observer<MobileOrchestrationApi.WalletStatus?> {
            updateSavingsBadge()
        })
    }

    /**
     * False whenever the driving tab has no position yet, for instance before the first rebuild.
     */
    private fun isDrivingSelected(currentSelectedTabIndex: Int): Boolean {
        val drivingTabPosition = tabPositions[TABS.DRIVING]
        return drivingTabPosition != null && drivingTabPosition == currentSelectedTabIndex
    }

    /**
     * Shows the number of undismissed wallet tabs on the savings tab; an empty or null list leaves
     * the current badge as it is rather than clearing it.
     */
    private fun updateSavingsBadge() {
        val filteredTabs = filterMissingWalletTabs()
        filteredTabs?.let {
            if (it.isNotEmpty()) {
                setTabBadgeText(it.size.toString(), TABS.SAVINGS)
            }
        }
    }

    /**
     * Passing a null notification removes whatever badge is at that position; nothing happens if
     * the navigation view is absent.
     */
    private fun clearBadge(tabPosition: Int) {
        bottomNavigationBar.navigation?.setNotification(null as AHNotification?, tabPosition)
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a color string it cannot parse, so both
     * badge colors must be valid color strings.
     */
    private fun showBadge(badge: BottomBarNotificationBadge, tabPosition: Int) {
        bottomNavigationBar.navigation?.setNotification(AHNotification.Builder()
                .setText(badge.text)
                .setBackgroundColor(Color.parseColor(badge.backgroundColor))
                .setTextColor(Color.parseColor(badge.fontColor))
                .build(), tabPosition)
    }

    /**
     * Ignores a null badge, an unknown (null) position or a negative position; empty text clears
     * the badge, and any other text draws it with the badge's own colors.
     */
    fun applyBadge(badge: BottomBarNotificationBadge?, tabPosition: Int?) {
        if (badge != null && tabPosition != null && tabPosition >= 0) {
            when {
                badge.text == "" -> clearBadge(tabPosition)
                else -> showBadge(badge, tabPosition)
            }
        }
    }

    /**
     * The profile part of the notification is placed on the driving tab's position.
     */
    fun applyProfileNotification(notification: BottomBarNotification) = applyBadge(notification.profileTab.badge, tabPositions[TABS.DRIVING])

    fun applyFindGasNotification(notification: BottomBarNotification) = applyBadge(notification.findGasTab.badge, tabPositions[TABS.FIND_GAS])

    fun applySavingsNotification(notification: BottomBarNotification) = applyBadge(notification.walletTab.badge, tabPositions[TABS.SAVINGS])

    fun applyWinNotification(notification: BottomBarNotification) = applyBadge(notification.winTab.badge, tabPositions[TABS.WIN])

    // Whether the one-time badge should be shown on the My Car tab
    private fun shouldShowDrivingBadge(currentSelectedTabIndex: Int) =
            drivesOptInSessionFeature.get().isEnabled() &&
            !dataManagerDelegate.hasDrivesOptInDismissed() &&
            dataManagerDelegate.isDrivesNotificationEnabled() &&
            dataManagerDelegate.isDrivesEnabledFor(drivesOptInSessionFeature.get().payload.tabBadge) &&
            !isDrivingSelected(currentSelectedTabIndex)

    /**
     * Does nothing for a tab absent from tabPositions or at a negative position; empty text
     * clears, other text uses the bar's default badge styling.
     */
    fun setTabBadgeText(text: String, tab: TABS) {
        tabPositions[tab]?.let {
            if (it >= 0) {
                if (text == "") {
                    clearBadge(it)
                } else {
                    bottomNavigationBar.navigation?.setNotification(text, it)
                }
            }
        }
    }

    /**
     * Runs on each resume of the registered lifecycle owner.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val walletFeature = WalletFeature.load()

        // This is used to toggle recreating tabs if savings tab is enabled or "My Car" notification badge needs to be set.
        if (walletFeature.isEnabled() && !tabPositions.keys.contains(TABS.SAVINGS) || shouldShowDrivingBadge(bottomNavigationBar.navigation?.currentItem ?: 0)) {
            rebuildTabs()
        }
    }

    fun hideBottomBar() {
        bottomNavigationBar.navigation?.let {
            ViewUtils.hide(it)
            it.hideBottomNavigation(false)
        }
    }

    /**
     * Clearing the map first keeps positions from a previous layout, such as an old savings slot,
     * from surviving the rebuild.
     */
    fun rebuildTabs() {
        tabPositions.clear()
        bottomNavigationBar.navigation?.removeAllItems()
        // Tab order is fixed: home 0, find gas 1, win 2, then the optional savings tab and finally
        // driving, and each position is recorded right after its item is added.
        bottomNavigationBar.navigation?.titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        bottomNavigationBar.navigation?.addItem(AHBottomNavigationItem(BottomBarTitles.HOME,
                BottomBarIcons.HOME,
                BottomBarColors.DEFAULT))
        tabPositions[TABS.HOME] = 0
        bottomNavigationBar.navigation?.addItem(AHBottomNavigationItem(BottomBarTitles.FIND_GAS,
                BottomBarIcons.FIND_GAS,
                BottomBarColors.DEFAULT))
        tabPositions[TABS.FIND_GAS] = 1
        bottomNavigationBar.navigation?.addItem(AHBottomNavigationItem(BottomBarTitles.WIN,
                BottomBarIcons.WIN,
                BottomBarColors.DEFAULT))
        tabPositions[TABS.WIN] = 2

        val savingsEnabled: Boolean = dataManagerDelegate.isSavingsEnabled
        val walletFeature = WalletFeature.load()
        val savingsFeature = SavingsFeature.load()

        // The savings tab appears when either the wallet feature or the stored savings flag is on;
        // the savings feature's eligibility only decides whether its exposure event is logged.
        if (walletFeature.isEnabled() || savingsEnabled) {
            bottomNavigationBar.navigation?.addItem(AHBottomNavigationItem(BottomBarTitles.SAVINGS, BottomBarIcons.SAVINGS, BottomBarColors.DEFAULT))

            if (savingsFeature.isEligible) {
                analyticsDelegate.logEvent(FeatureApiEvent(analyticsContext, "App", savingsFeature.name.orEmpty(), savingsFeature.variant.orEmpty(), emptyMap()))
            }
            // The win position was set a few lines above, so the non-null assertion holds; savings
            // always lands at 3.
            tabPositions[TABS.SAVINGS] = tabPositions[TABS.WIN]!! + 1
        }

        // Run after the savings position exists so the count badge can reach it; without a savings
        // tab it has no effect.
        updateSavingsBadge()

        // Logic for adding Driving TAB
        val drivingTabTitle = if (CountryManager.currentCountry().twoCharCode == "AU") BottomBarTitles.DRIVING_AU else BottomBarTitles.DRIVING
        // Driving is always the last tab, with a different title when the current country code is
        // "AU".
        bottomNavigationBar.navigation?.addItem(
                AHBottomNavigationItem(drivingTabTitle, BottomBarIcons.DRIVING, BottomBarColors.DEFAULT))

        // Driving follows savings when present, otherwise win: with savings it is 4, without
        // savings it is 3.
        tabPositions[TABS.DRIVING] = tabPositions[TABS.SAVINGS]?.let { it + 1 } ?: tabPositions[TABS.WIN]!! + 1

        // Apply One Time Badge according to its cohort
        if (shouldShowDrivingBadge(bottomNavigationBar.navigation?.currentItem ?: 0)) {
            setTabBadgeText("1", TABS.DRIVING)
            // The seen state is persisted to the data manager and also kept in badgeSeen for the
            // click event.
            dataManagerDelegate.setDrivesBadgeSeen(true)
            badgeSeen = true // A safety local boolean to check seen state of badge
            analyticsDelegate.logEvent(BottomBarBadgeSeenEvent(analyticsContext, "App",
                    "My_Car"))
        }
    }

    /**
     * Each select method returns early when its tab has no position or is already current, and
     * switches with setCurrentItem's callback disabled, so the tab listener, routing and click
     * analytics here are not run.
     */
    fun selectHomeTab() {
        val tab = tabPositions[TABS.HOME]
        if (tab != null) {
            if (bottomNavigationBar.navigation?.currentItem != tab) {
                bottomNavigationBar.navigation?.setCurrentItem(tab, false)
            }
        }
    }

    fun selectFindGasTab() {
        val tab = tabPositions[TABS.FIND_GAS]
        if (tab != null) {
            if (bottomNavigationBar.navigation?.currentItem != tab) {
                bottomNavigationBar.navigation?.setCurrentItem(tab, false)
            }
        }
    }

    fun selectWinTab() {
        val tab = tabPositions[TABS.WIN]
        if (tab != null) {
            if (bottomNavigationBar.navigation?.currentItem != tab) {
                bottomNavigationBar.navigation?.setCurrentItem(tab, false)
            }
        }
    }

    fun selectSavingsTab() {
        val tab = tabPositions[TABS.SAVINGS]
        if (tab != null) {
            if (bottomNavigationBar.navigation?.currentItem != tab) {
                bottomNavigationBar.navigation?.setCurrentItem(tab, false)
            }
        }
    }

    fun selectDrivingTab() {
        val tab = tabPositions[TABS.DRIVING]
        if (tab != null) {
            if (bottomNavigationBar.navigation?.currentItem != tab) {
                bottomNavigationBar.navigation?.setCurrentItem(tab, false)
            }
        }
    }

    /**
     * Clears the badge on both the outgoing item (0 if the view is missing) and the tapped
     * position, then finds the tab by reverse lookup of the position; a position no tab owns does
     * nothing further.
     */
    fun onTabSelected(position: Int, wasSelected: Boolean) {
        clearBadge(bottomNavigationBar.navigation?.currentItem ?: 0)
        clearBadge(position)
        val tab = tabPositions.filter {
            it.value == position
        }.keys.firstOrNull()
        if (null != tab) {
            when (tab) {
                TABS.HOME -> {
                    analyticsDelegate.logEvent(HomeTabButtonClickedEvent(analyticsContext, "Tab_Button"))
                    // A tap on the tab that is already selected routes to the garage tab instead
                    // of the tab's own screen; every branch below follows this pattern.
                    if (wasSelected) {
                        tabRoutingManager.showGarageTab()
                    } else {
                        tabRoutingManager.showHomeTab()
                    }
                }
                TABS.FIND_GAS -> {
                    analyticsDelegate.logEvent(StationsTabButtonClickedEvent(analyticsContext, "Tab_Button"))
                    analyticsDelegate.logEvent(StationListEvent(analyticsContext, "Tab_Button",
                            stationListQueryServiceDelegate.search.searchSummary,
                            filteringUtilsDelegate.hasActiveFilters(stationListQueryServiceDelegate.filterGroup),
                            filteringUtilsDelegate.activeFilters(dataManagerDelegate, stationListQueryServiceDelegate.filterGroup).filterSummary))
                    if (wasSelected) {
                        tabRoutingManager.showGarageTab()
                    } else {
                        tabRoutingManager.showFindGasTab()
                    }
                    // A nearby search starts only when no station results are held yet and a
                    // location is available, so repeat visits keep the existing results.
                    if(stationListQueryServiceDelegate.stationCollection == null && locationManagerDelegate.isLocationAvailable()) {
                        stationListQueryServiceDelegate.searchNearby(SearchTrigger.BUTTON)
                    }
                }
                TABS.WIN -> {
                    analyticsDelegate.logEvent(WinGasTabButtonClickedEvent(analyticsContext, "Tab_Button"))
                    if (wasSelected) {
                        tabRoutingManager.showGarageTab()
                    } else {
                        tabRoutingManager.routeToWin()
                    }
                }
                TABS.SAVINGS -> {
                    analyticsDelegate.logEvent(SavingsTabButtonClickedEvent(analyticsContext, "Tab_Button"))
                    analyticsDelegate.logEvent(walletEvent(analyticsContext, "Tab_Button", walletUtilsDelegate))
                    if (wasSelected) {
                        tabRoutingManager.showGarageTab()
                    } else {
                        tabRoutingManager.showNearbyOffersTab(MainTags.SAVINGS.tag)
                    }

                    // When the user taps into the wallet tab, any pending tabs should be removed
                    // so that the badge doesn't show up
                    val filteredTabs = filterMissingWalletTabs()
                    // Dismissing every remaining wallet tab empties the list, so later count
                    // refreshes leave the savings badge alone.
                    if (filteredTabs != null && filteredTabs.isNotEmpty()) {
                        filteredTabs.forEach {
                            dataManagerDelegate.dismissTab(it)
                        }
                    }
                }
                TABS.DRIVING -> {
                    // The event records whether the one-time badge was shown in this session;
                    // resetting badgeSeen afterward means only the first click after showing
                    // reports true.
                    analyticsDelegate.logEvent(ProfileTabButtonClickedEvent(analyticsContext, "Tab_Button", badgeSeen))
                    badgeSeen = false
                    if (wasSelected) {
                        tabRoutingManager.showGarageTab()
                    } else {
                        tabRoutingManager.showGarageTabByTag(MainTags.DRIVES.tag)
                    }
                }
                // NONE never receives a position, so this branch is not reached through the lookup
                // above.
                TABS.NONE -> Unit
            }
        }
    }

    /**
     * Does nothing if the navigation view is absent; the bar is shown again without animation.
     */
    fun showBottomBar() {
        bottomNavigationBar.navigation?.let {
            ViewUtils.show(it)
            it.restoreBottomNavigation(false)
        }
    }

    /**
     * Supplies "Home" as both the analytics context and the screen name.
     */
    private class HomeAnalyticsContext : AnalyticsSource {
        override val analyticsContext = "Home"

        override val screenName: String? = "Home"
    }

    /**
     * NONE is the only value rebuildTabs never places in the bar.
     */
    enum class TABS {
        NONE, HOME, FIND_GAS, WIN, SAVINGS, DRIVING
    }
}
