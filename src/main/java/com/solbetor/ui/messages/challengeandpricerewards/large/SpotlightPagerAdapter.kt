/*
 * Supplies one SpotlightView per reward to a ViewPager and keeps the live pages in a SparseArray
 * by position. That array lets setPageOffset scale a single page and lets onDestroy release every
 * page. A page enters the array when the pager instantiates it and leaves when the pager destroys
 * it, and its onDestroy is called at that point.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.solbetor.mobile.common.entities.responses.v3.WsReward
import unnamed.Destroyable

/**
 * The full-screen message's rewards, a SpotlightView each; a tap on one selects it. The page in the middle shows in full,
 * one a page away at 80% (setPageOffset, as the pager scrolls).
 */
class SpotlightPagerAdapter(private val rewardList: List<WsReward>, private val listener: Listener) : PagerAdapter(), Destroyable {
    interface Listener {
        fun onRewardSelected(index: Int)
    }

    private val pages = SparseArray<SpotlightView>()

    override fun getCount() = rewardList.size

    /**
     * The page view itself is the key object returned by instantiateItem, so identity is the whole
     * check.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = SpotlightView(container.context)
        page.setReward(rewardList[position])
        page.setOnClickListener { listener.onRewardSelected(position) }
        container.addView(page)
        pages.put(position, page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as SpotlightView).onDestroy()
        container.removeView(item)
        pages.remove(position)
    }

    fun setPageOffset(position: Int, offset: Float) {
        pages[position]?.let {
            // The offset is clamped to 0..1, so the scale runs from 1 down to 0.8; an offset of
            // 0.5 gives 0.9.
            val scale = 1f - 0.2f * offset.coerceIn(0f, 1f)
            it.scaleX = scale
            it.scaleY = scale
        }
    }

    override fun onDestroy() {
        // Releases the pages the pager has not yet destroyed, then empties the array.
        for (i in 0 until pages.size()) pages.valueAt(i).onDestroy()
        pages.clear()
    }
}
