package com.solbetor.mobile.main.ui.mycar

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.di.ToastManagerDelegate
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.garage.ui.GarageHomeView
import com.solbetor.mobile.main.ui.MainViewModel
import unnamed.AnalyticsSource

/**
 * The main screen's My Car tab: its pages (drives, parking, vehicles; by country) in a pager under tabs, as
 * [MyCarPresenter] orders and selects them. The vehicles page is the garage home; the drives and parking pages
 * show their title and, when picked, open their part's screen in the build (the trips list, the parking search).
 */
class MyCarView(private val activity: AppCompatActivity, initialTag: String?) : LinearLayout(activity), TabDelegate {
    private val pager = ViewPager(activity).apply { id = View.generateViewId() }
    private val pages = HashMap<Int, View>()
    // the pages picked while the presenter makes its first selection open nothing (showFor opens the page shown)
    private var ready = false
    // The orchestration service's toasts are not in the build.
    private val toasts = object : ToastManagerDelegate {
        override fun showToasts(location: com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.AppLocation) = Unit
    }
    val presenter = MyCarPresenter(this, ServiceLocator.get().analyticsDelegate,
        { ViewModelProvider(activity).get(MainViewModel::class.java) }, { ViewModelProvider(activity).get(MyCarViewModel::class.java) },
        activity as? AnalyticsSource ?: object : AnalyticsSource { override val analyticsContext = "MyCar"; override val screenName = "MyCar" },
        { ParkingFeature.get() }, initialTag, AppUtils(), activity, toasts)

    init {
        orientation = VERTICAL
        val tabs = TabLayout(activity)
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = presenter.tabCount
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun getPageTitle(position: Int) = presenter.tabAt(position).name.lowercase().replaceFirstChar { it.uppercase() }
            override fun instantiateItem(container: ViewGroup, position: Int): Any = pages.getOrPut(position) {
                if (presenter.tabAt(position) == MyCarTab.VEHICLES) GarageHomeView(activity, toasts)
                else TextView(activity).apply { text = getPageTitle(position) }
            }.also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        tabs.setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) = presenter.onScrollStateChanged(state)
            override fun onPageSelected(position: Int) {
                presenter.onPageSelected(position)
                if (ready) openScreenOf(position)
            }
        })
        presenter.initialize()
        ready = true
    }

    private fun openScreenOf(position: Int) = when (presenter.tabAt(position)) {
        MyCarTab.DRIVES -> activity.startActivity(com.solbetor.mobile.trips.list.ListActivity.Companion.createIntent(activity))
        MyCarTab.PARKING -> activity.startActivity(com.solbetor.mobile.parking.search.SearchMapActivity.createIntent(activity))
        MyCarTab.VEHICLES -> Unit
    }

    override fun selectTab(position: Int) { pager.currentItem = position }

    override fun refreshTab(position: Int) { (pages[position] as? Refreshable)?.refresh() }

    companion object {
        private val TAGS = setOf(MainTags.MY_CAR, MainTags.GARAGE, MainTags.PARKING, MainTags.DRIVES)

        /** Shows the tab in [container] while the main screen is on one of its tags (on that tag's page), else hides it. */
        @JvmStatic
        fun showFor(activity: AppCompatActivity, container: FrameLayout, tag: MainTags) {
            container.visibility = if (tag in TAGS) View.VISIBLE else View.GONE
            if (tag !in TAGS) return
            val view = container.getChildAt(0) as? MyCarView ?: MyCarView(activity, tag.tag).also { container.addView(it) }
            if (tag == MainTags.MY_CAR) return
            // the page asked for: picked (which opens its screen), or opened again when already shown
            val position = view.presenter.indexOfTag(tag.tag)
            if (view.pager.currentItem == position) view.openScreenOf(position) else view.selectTab(position)
        }
    }
}
