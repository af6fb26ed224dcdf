/*
 * Shows a leaderboard in a tabbed ViewPager. newIntent packs a WsLeaderboard into the intent
 * extras, and onCreate hands those extras to LeaderboardPagerAdapter. onCreate then ties the pager
 * to the tab layout and tells the presenter which page is showing. The activity listens to its own
 * pager, and each selection of page 0 or 1 refreshes that page's fragment if it is a
 * RefreshableFragment. A help menu item opens the description screen.
 */
package com.solbetor.mobile.profile.leaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.leaderboard.description.LeaderboardDescriptionActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import unnamed.RefreshableFragment

class LeaderboardActivity : BaseActivity(), LeaderboardView, ViewPager.OnPageChangeListener {

    /**
     * Must be assigned before onCreate runs, because onCreate calls start and selectPage on it;
     * reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: Experiments
    private val analyticsContext = "Profile"
    private val screenName = "Member_Leaderboard"
    /**
     * Set in onCreate; fragmentAt reads it, so the page callbacks depend on onCreate having run
     * first.
     */
    private lateinit var viewPagerAdapter: LeaderboardPagerAdapter

    companion object FACTORY {
        fun newIntent(
                context: Context,
                leaderboard: WsLeaderboard
        ): Intent =
                Intent(context, LeaderboardActivity::class.java)
                        .apply {
                            // The whole extras bundle, including this entry, is passed to the
                            // pager adapter in onCreate.
                            putExtra("leaderboard", leaderboard)
                        }
    }

    override fun getAnalyticsContext(): String = analyticsContext

    override fun getAppBarLayout(): AppBarLayout? = findViewById(R.id.appbar_layout)

    override fun getLayoutId(): Int = R.layout.activity_leaderboard

    override fun getScreenName(): String = screenName

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbarLeaderboard)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.leaderboard)
        presenter.start()
        viewPagerAdapter = LeaderboardPagerAdapter(supportFragmentManager, intent.extras)
        findViewById<ViewPager>(R.id.leaderBoardViewPager).let {
            it.adapter = viewPagerAdapter
            it.addOnPageChangeListener(this)
            // The tabs are built from the pager whose adapter was attached just above.
            findViewById<TabLayout>(R.id.tablayoutLeaderboard).setupWithViewPager(findViewById(R.id.leaderBoardViewPager))
            // The page shown at start does not come through onPageSelected, so the presenter is
            // told about it here.
            presenter.selectPage(it.currentItem)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.leaderboard_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_leaderboard_help) {
            startActivity(LeaderboardDescriptionActivity.createIntent(this))
        }
        // The help item still falls through to the superclass, whose result is returned for every
        // item.
        return super.onOptionsItemSelected(item)
    }

    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        findViewById<ViewPager>(R.id.leaderBoardViewPager).currentItem = position
        // Only positions 0 and 1 are refreshed; any later page is left as it is. Swiping to page
        // 1, for example, refreshes that page's fragment if it is refreshable.
        when (findViewById<ViewPager>(R.id.leaderBoardViewPager).currentItem) {
            0 -> refreshFragment(0)
            1 -> refreshFragment(1)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Yields null when the adapter has no fragment for the position, and refreshFragment then does
     * nothing.
     */
    private fun fragmentAt(position: Int): Fragment? = viewPagerAdapter.getFragment(position)

    // Only pages that support refreshing are reloaded when selected.
    private fun refreshFragment(index: Int) {
        fragmentAt(index)?.let { if (it is RefreshableFragment) it.refresh() }
    }
}
