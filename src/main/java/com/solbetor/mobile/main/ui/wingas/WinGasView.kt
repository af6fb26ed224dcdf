package com.solbetor.mobile.main.ui.wingas

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.win.challengelist.ChallengeListView
import com.solbetor.mobile.win.points.FilterSectionView
import com.solbetor.mobile.win.prizedraw.PrizeDrawView
import com.solbetor.ui.backstack.ContentStateMonitor
import gbis.gbandroid.R
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewInjector
import unnamed.ViewModelDelegate

/**
 * The main screen's Win tab as [WinGasPresenter] drives it: its pages (prize draw, challenges, points; no prize
 * draw in Australia) under their tabs. Each showing makes a presenter for the tag the tab is opened at; a page picked
 * becomes the main screen's content tag; the challenges page takes the results of the screens it opens.
 */
class WinGasView(private val activity: AppCompatActivity, private val backstack: ContentStateMonitor) : FrameLayout(activity),
    ActivityCallbacks {
    lateinit var analyticsDelegate: AnalyticsDelegate
    lateinit var dataManagerDelegate: DataManagerDelegate

    private val pager: ViewPager
    private var presenter: WinGasPresenter? = null
    private var pages: List<View> = emptyList()

    init {
        ViewInjector.inject(this)
        LayoutInflater.from(activity).inflate(R.layout.win_gas, this, true)
        pager = findViewById(R.id.winPages)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                presenter?.onTabSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                presenter?.onScrollStateChanged(state)
            }
        })
        (activity as ActivityOwner).addActivityObserver(this)
    }

    /** The tab opened at [tag]'s page (the pager's first when the tag is none of its pages'). */
    fun show(tag: String) {
        presenter?.let { activity.lifecycle.removeObserver(it) }
        val viewModel = lazy { (activity as ViewModelDelegate).getViewModel(WinGasViewModel::class.java) as WinGasViewModel }
        val presenter = WinGasPresenter({ viewModel.value }, this, activity, analyticsDelegate, activity as AnalyticsSource, tag,
            dataManagerDelegate.getCountry())
        this.presenter = presenter
        if (pages.isEmpty()) {
            pages = (0 until presenter.tabCount).map { pageFor(presenter.getTab(it)) }
            pager.offscreenPageLimit = pages.size
            pager.adapter = Pages((0 until presenter.tabCount).map { titleOf(presenter.getTab(it)) })
            findViewById<TabLayout>(R.id.winTabs).setupWithViewPager(pager)
        }
        presenter.restoreInitialTab()
    }

    /** The tab left: the next showing starts again at the tag it is opened at. */
    fun hide() {
        presenter?.clearTag()
    }

    private fun pageFor(tab: WinGasTab): View = when (tab) {
        WinGasTab.PRIZE_DRAW -> PrizeDrawView(activity)
        WinGasTab.CHALLENGES -> ChallengeListView(activity)
        WinGasTab.POINTS -> FilterSectionView(activity)
    }

    private fun titleOf(tab: WinGasTab) = activity.getString(when (tab) {
        WinGasTab.PRIZE_DRAW -> R.string.tab_prize_draw
        WinGasTab.CHALLENGES -> R.string.tab_challenges
        WinGasTab.POINTS -> R.string.tab_points
    })

    fun showTab(position: Int) {
        pager.currentItem = position
    }

    fun refreshTab(position: Int) {
        when (val page = pages.getOrNull(position)) {
            is ChallengeListView -> page.presenter.onRefreshRequested()
            is FilterSectionView -> page.presenter.refresh()
            is PrizeDrawView -> page.presenter.onRefresh()
        }
    }

    /** The page picked is the main screen's content now; the challenges page is told it is shown. */
    fun onTabChanged() {
        val position = pager.currentItem
        presenter?.getTab(position)?.let { backstack.updateTag(it.tag) }
        (pages.getOrNull(position) as? ChallengeListView)?.presenter?.onContentShown()
    }

    fun deliverActivityResult(position: Int, resultCode: Int, data: Intent?) {
        (pages.getOrNull(position) as? ChallengeListView)?.presenter?.onDetailsResult(resultCode, data)
    }

    /**
     * The challenge details' result (1928) goes through the pager to the page shown; the others to the pages that open
     * screens for a result (the entry form's to the prize draw, the location settings' to the challenges).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1928) presenter?.forwardActivityResult(resultCode, data)
        else pages.forEach {
            (it as? ChallengeListView)?.presenter?.onActivityResult(requestCode, resultCode, data)
            (it as? PrizeDrawView)?.presenter?.onActivityResult(requestCode, resultCode, data)
        }
    }

    private inner class Pages(private val titles: List<String>) : PagerAdapter() {
        override fun getCount() = pages.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun getPageTitle(position: Int) = titles[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    companion object {
        private val TAGS = setOf(MainTags.WIN, MainTags.PRIZE_DRAW, MainTags.CHALLENGES, MainTags.POINTS)

        /** Shows the tab in [container] at [tag]'s page while the main screen is on a Win tag, else hides it. */
        @JvmStatic
        fun showFor(activity: AppCompatActivity, backstack: ContentStateMonitor, container: FrameLayout, tag: MainTags) {
            val shown = container.getChildAt(0) as WinGasView?
            container.visibility = if (tag in TAGS) View.VISIBLE else View.GONE
            when {
                tag in TAGS -> (shown ?: WinGasView(activity, backstack).also { container.addView(it) }).show(tag.tag)
                else -> shown?.hide()
            }
        }
    }
}
