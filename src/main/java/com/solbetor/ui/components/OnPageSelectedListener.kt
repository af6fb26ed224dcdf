package com.solbetor.ui.components

import androidx.viewpager.widget.ViewPager

/** A pager listener that only hears which page was selected. */
interface OnPageSelectedListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit
}
