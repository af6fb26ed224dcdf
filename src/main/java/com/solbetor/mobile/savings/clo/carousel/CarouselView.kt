/*
 * Builds a vertical carousel widget: it inflates its own layout and attaches
 * CarouselPageTransformer to the inner ViewPager2 once, at construction. Each time an adapter is
 * assigned, it is passed to that pager and the page indicator is bound to the same pager again.
 */
package com.solbetor.mobile.savings.clo.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.solbetor.mobile.common.ui.InkPageIndicatorViewPagerTwo
import com.solbetor.mobile.common.utils.dpToPx
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds

internal class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        // Inflating with this view as the root adds the layout's children to it, which lets the
        // findViewById calls below resolve inside this carousel.
        View.inflate(context, LayoutIds.view_carousel, this)
        orientation = VERTICAL

        val viewPager = findViewById<ViewPager2>(ViewIds.carouselViewPager)
        CarouselPageTransformer.apply(viewPager, dpToPx(4), dpToPx(25), dpToPx(40))
    }

    var adapter: CarouselAdapter? = null
        set(value) {
            field = value
            findViewById<ViewPager2>(ViewIds.carouselViewPager).adapter = value
            // The indicator is rebound only after the pager holds the new adapter, and this
            // happens on every assignment, including null.
            findViewById<InkPageIndicatorViewPagerTwo>(ViewIds.carouselPageIndicator).setViewPager(findViewById(ViewIds.carouselViewPager))
        }
}
