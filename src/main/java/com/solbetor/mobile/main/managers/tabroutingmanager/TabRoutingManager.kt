/*
 * Turns a requested screen, given either through openScreen or through the extras of a new intent,
 * into calls on the main delegate that show the matching tab and section. Both entry points end in
 * routeToTab, which maps a MainTags value to one of the show helpers. A search term takes
 * precedence over the screen: it opens favorites or the find-gas tab instead. The data manager
 * decides whether favorites can be shown, and the backstack's current tag decides whether intents
 * are routed at all.
 */
package com.solbetor.mobile.main.managers.tabroutingmanager

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.ui.backstack.BackstackManager
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner

class TabRoutingManager(
    delegate: MainDelegate,
    dataManagerDelegate: DataManagerDelegate,
    eventBusDelegate: EventBusDelegate,
    backstackOwner: BackstackManager,
    activityOwner: ActivityOwner,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver, ActivityCallbacks {

    private val backstackOwner = backstackOwner
    private var mainDelegate = delegate
    private var dataManagerDelegate = dataManagerDelegate
    private var eventBusDelegate = eventBusDelegate

    /**
     * Registers this instance for activity callbacks such as onNewIntent, and for lifecycle
     * events, as soon as it is constructed.
     */
    init {
        activityOwner.addActivityObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * This is the default section of the win tab. WIN routing and showTabByTag with no tag both
     * resolve to it.
     */
    private fun getDefaultTag(): String? {
        return MainTags.PRIZE_DRAW.tag
    }

    /**
     * A null tag returns without doing anything, and any tag not listed here falls back to the
     * home tab.
     */
    private fun routeToTab(tag: MainTags?) {
        when (tag ?: return) {
            MainTags.HOME -> showHomeTab()

            MainTags.FIND_GAS -> {
                mainDelegate.showFindGasTab()
                mainDelegate.showFindGasList()
            }
            // Favorites opens inside the find-gas tab. The data manager chooses between the
            // favorites view and the unavailable message.
            MainTags.FAVORITES -> {
                mainDelegate.showFindGasTab()
                if (!dataManagerDelegate.canShowFavorites()) {
                    mainDelegate.showFavoritesUnavailable()
                } else {
                    mainDelegate.showFavorites()
                }
            }
            MainTags.SAVINGS -> showNearbyOffersTab(MainTags.SAVINGS.tag)
            MainTags.MAP -> showMapTab()
            // MY_CAR and GARAGE both open the garage tab at the GARAGE section, while PARKING and
            // DRIVES open it at their own sections.
            MainTags.MY_CAR -> showGarageTabByTag(MainTags.GARAGE.tag)
            MainTags.GARAGE -> showGarageTabByTag(MainTags.GARAGE.tag)
            MainTags.PARKING -> showGarageTabByTag(MainTags.PARKING.tag)
            MainTags.DRIVES -> showGarageTabByTag(MainTags.DRIVES.tag)
            MainTags.SEARCH -> showSearch()
            // WIN goes through getDefaultTag, so it lands on the PRIZE_DRAW section, the same as
            // the next branch.
            MainTags.WIN -> showTabByTag(getDefaultTag())
            MainTags.PRIZE_DRAW -> showTabByTag(MainTags.PRIZE_DRAW.tag)
            MainTags.CHALLENGES -> showTabByTag(MainTags.CHALLENGES.tag)
            MainTags.POINTS -> showTabByTag(MainTags.POINTS.tag)
            MainTags.NEARBY_OFFERS -> showNearbyOffersTab(MainTags.NEARBY_OFFERS.tag)
            else -> showHomeTab()
        }
    }

    private fun routeToFavorites() {
        routeToTab(MainTags.FAVORITES)
    }

    private fun routeToGarage() {
        routeToTab(MainTags.GARAGE)
    }

    /**
     * The tab is routed first so it is visible before the search runs. A null or empty term only
     * opens the tab.
     */
    private fun routeToFindGas(searchTerm: String?) {
        routeToTab(MainTags.FIND_GAS)
        if (!searchTerm.isNullOrEmpty()) {
            mainDelegate.searchFor(searchTerm, SearchTrigger.AUTOMATED)
        }
    }

    /**
     * A null screen aborts. A non-null searchTerm overrides screenToShow: the literal
     * SEARCH_FAVORITES opens favorites, and any other value, even an empty one, opens find gas.
     * Only when searchTerm is null is screenToShow parsed with MainTags.from.
     */
    fun openScreen(screenToShow: String?, searchTerm: String?) {
        screenToShow ?: return

        if (searchTerm != null) {
            if (searchTerm == "SEARCH_FAVORITES") {
                routeToFavorites()
            } else {
                routeToFindGas(searchTerm)
            }
        } else {
            routeToTab(MainTags.from(screenToShow))
        }
    }

    fun showMapTab() {
        (mainDelegate).showMapTab()
    }

    fun showSearch() {
        mainDelegate.showSearch(false)
    }

    fun showGarageTab() {
        mainDelegate.showGarageTab()
    }

    fun showFindGasTab() {
        mainDelegate.showFindGasTab()
    }

    fun showHomeTab() {
        mainDelegate.showHomeTab()
    }

    fun showGarageTabByTag(firstVisibleTag: String) {
        (mainDelegate).showGarageTabAt(firstVisibleTag)
    }

    fun showNearbyOffersTab(firstVisibleTag: String) {
        (mainDelegate).showSavingsTabAt(firstVisibleTag)
    }

    fun routeToWin() = routeToTab(MainTags.WIN)

    /**
     * A null or omitted tag falls back to getDefaultTag.
     */
    fun showTabByTag(firstVisibleTag: String? = null) {
        (mainDelegate).showWinTabAt(firstVisibleTag ?: getDefaultTag())
    }

    override fun onNewIntent(intent: Intent) {
        // Skip routing while the backstack is still at the init screen.
        if (MainTags.INIT.tag == backstackOwner.currentTag) {
            return
        }
        // Intents without extra_screen_to_show are ignored, even if they carry a search term or
        // the garage flag.
        if (!intent.hasExtra("extra_screen_to_show")) {
            return
        }
        // The order of precedence is search term, then open_garage_tab, then the screen tag. A
        // null screen string reaches routeToTab as null, which routes nothing.
        if (intent.hasExtra("extra_search_term")) {
            if (intent.getStringExtra("extra_search_term") == "SEARCH_FAVORITES") {
                routeToFavorites()
            } else {
                routeToFindGas(intent.getStringExtra("extra_search_term"))
            }
        } else if (intent.hasExtra("open_garage_tab")) {
            routeToGarage()
        } else {
            routeToTab(
                intent.getStringExtra("extra_screen_to_show")?.let { tag: String ->
                    MainTags.from(
                        tag
                    )
                }
            )
        }
    }
}
