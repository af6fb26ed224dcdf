/*
 * Feeds a ViewPager a fixed tutorial of three pages, inflating each page from its layout when the
 * pager asks for it and removing it when the pager discards it. The inflated view itself is the
 * page key, and isViewFromObject matches views against it by equality.
 */
package com.solbetor.mobile.wallet.mobilepay.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import com.solbetor.mobile.wallet.WalletLayouts

class MobilePayTutorialPagerAdapter(private val context: Context) : PagerAdapter() {

    @LayoutRes
    private val pageLayoutIds: List<Int> = listOf(
        WalletLayouts.mobile_pay_tutorial_page_1,
        WalletLayouts.mobile_pay_tutorial_page_2,
        WalletLayouts.mobile_pay_tutorial_page_3
    )

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun getCount(): Int = pageLayoutIds.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated unattached and then added by hand. A position outside 0..2 throws
        // from the list lookup.
        val view = LayoutInflater.from(context).inflate(pageLayoutIds[position], container, false) as ViewGroup
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
