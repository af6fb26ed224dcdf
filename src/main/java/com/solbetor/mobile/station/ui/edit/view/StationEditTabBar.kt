/*
 * Builds a horizontal row of StationEditTab views from a ViewPager's adapter and keeps the
 * selected tab in step with the pager in both directions. setViewPager must be called first,
 * because it sets the lateinit pager, registers this bar as a page change listener and then adds
 * one tab per page. A tab click moves the pager, and the pager's page selection then updates which
 * tab is selected.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.ui.edit.StationEditPagerAdapter

class StationEditTabBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), ViewPager.OnPageChangeListener {

    private lateinit var viewPager: ViewPager

    init {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, StationColors.stationEditTabBarBackground))
    }

    private fun createTab(title: String): View {
        val tab = StationEditTab(context)
        tab.setTitle(title)
        return tab
    }

    private fun populateTabs() {
        val pagerAdapter = viewPager.adapter
        // Adapters of any other type add no tabs.
        if (pagerAdapter is StationEditPagerAdapter) {
            val tabAmount = pagerAdapter.count
            for (i in 0 until tabAmount) {
                val tab = createTab(pagerAdapter.getPageTitle(i).toString())
                // childCount is the number of tabs already added, so in an empty bar only the tab
                // for page 0 starts selected.
                tab.isSelected = firstIndex == childCount

                tab.setOnClickListener {
                    // The index is looked up at click time, and a tab that has been removed from
                    // the bar returns -1 and is ignored.
                    if (this.indexOfChild(it) >= 0) {
                        viewPager.setCurrentItem(this.indexOfChild(it), true)
                    }
                }

                addView(tab)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Exactly one child is selected when the position is in range; a position with no tab
     * deselects all of them.
     */
    override fun onPageSelected(position: Int) {
        for (i in 0 until childCount) {
            val isSelected = i == position
            getChildAt(i).isSelected = isSelected
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // Tabs are built once per call, from the adapter's page count at that moment.
        viewPager.addOnPageChangeListener(this)

        populateTabs()
    }

    companion object {
        private const val firstIndex = 0
    }


}
