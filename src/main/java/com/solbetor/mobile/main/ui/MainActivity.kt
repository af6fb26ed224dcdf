package com.solbetor.mobile.main.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.init.managers.ShortcutsManager
import com.solbetor.mobile.main.managers.tabroutingmanager.MainDelegate
import com.solbetor.mobile.main.managers.tabroutingmanager.TabRoutingManager
import com.solbetor.ui.backstack.ContentStateMonitor
import dagger.android.support.DaggerAppCompatActivity
import gbis.gbandroid.R
import javax.inject.Inject
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner

/**
 * The main screen: init runs inside it (tag INIT), then the tab router shows the tab the launch intent asks for.
 * Each tab's own screen comes with its part; until then a tab is its tag on the content stack and its title.
 */
class MainActivity : DaggerAppCompatActivity(), MainDelegate, ActivityOwner {
    @Inject lateinit var dataManagerDelegate: DataManagerDelegate
    @Inject lateinit var eventBusDelegate: EventBusDelegate
    @Inject lateinit var intentDelegate: IntentDelegate

    private val activityObservers = LinkedHashSet<ActivityCallbacks>()
    lateinit var backstack: ContentStateMonitor
    lateinit var tabRoutingManager: TabRoutingManager
    private lateinit var shortcutsManager: ShortcutsManager
    private lateinit var drawerLayout: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        drawerLayout = findViewById(R.id.drawer_layout)
        backstack = ContentStateMonitor(MainTags.INIT.tag, this)
        tabRoutingManager = TabRoutingManager(this, dataManagerDelegate, eventBusDelegate, backstack, this, this)
        shortcutsManager = ShortcutsManager(this, intentDelegate, intent, this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (MainTags.INIT.tag == backstack.currentTag) onInitComplete()
    }

    /** After init: the home tab, then the screen a shortcut or the launch intent names. */
    fun onInitComplete() {
        showHomeTab()
        val next = shortcutsManager.getShortcutIntent() ?: intent
        if (next.hasExtra("extra_screen_to_show")) tabRoutingManager.onNewIntent(next)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        activityObservers.toList().forEach { it.onNewIntent(intent) }
    }

    override fun addActivityObserver(observer: ActivityCallbacks) {
        activityObservers.add(observer)
    }

    override fun removeActivityObserver(observer: ActivityCallbacks) {
        activityObservers.remove(observer)
    }

    fun openDrawer() = drawerLayout.openDrawer(GravityCompat.START)

    private fun showTab(tag: MainTags, title: Int) {
        backstack.updateTag(tag.tag)
        supportActionBar?.setTitle(title)
    }

    override fun showHomeTab() = showTab(MainTags.HOME, R.string.start_tab_home)
    override fun showFindGasTab() = showTab(MainTags.FIND_GAS, R.string.start_tab_find_gas)
    override fun showFindGasList() = showTab(MainTags.FIND_GAS, R.string.start_tab_find_gas)
    override fun showFavorites() = showTab(MainTags.FAVORITES, R.string.start_tab_find_gas)
    override fun showFavoritesUnavailable() = Unit
    override fun showMapTab() = showTab(MainTags.MAP, R.string.start_tab_find_gas)
    override fun showSearch(animate: Boolean) = showTab(MainTags.SEARCH, R.string.start_tab_search)
    override fun showGarageTab() = showTab(MainTags.GARAGE, R.string.start_tab_garage)
    override fun showGarageTabAt(firstVisibleTag: String) = showTab(MainTags.from(firstVisibleTag), R.string.start_tab_garage)
    override fun showSavingsTabAt(firstVisibleTag: String) = showTab(MainTags.from(firstVisibleTag), R.string.start_tab_savings)
    override fun showWinTabAt(firstVisibleTag: String?) = showTab(MainTags.from(firstVisibleTag ?: ""), R.string.start_tab_win)
    override fun searchFor(searchTerm: String, searchTrigger: SearchTrigger) = Unit
}
