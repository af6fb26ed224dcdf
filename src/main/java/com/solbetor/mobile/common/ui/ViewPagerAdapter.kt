package com.solbetor.mobile.common.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** A pager of views: each page is built by createPage when the pager needs it and dropped when it leaves. */
abstract class ViewPagerAdapter : PagerAdapter() {
    abstract fun getPageCount(): Int

    abstract fun createPage(position: Int): View

    override fun getCount() = getPageCount()

    override fun instantiateItem(container: ViewGroup, position: Int): Any = createPage(position).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)

    override fun isViewFromObject(view: View, page: Any) = view === page
}
