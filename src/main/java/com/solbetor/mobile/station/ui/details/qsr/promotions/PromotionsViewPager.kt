/*
 * A pager that shows promotion images and sizes itself to its tallest page. setPromotions installs
 * a new PromotionsPagerAdapter for a list. The adapter builds one ImageView per page with a size
 * that depends on the promotion type, loads the image at that size and registers the page with
 * GbAdTracker under the type's secondary ad slot.
 */
package com.solbetor.mobile.station.ui.details.qsr.promotions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.common.di.CommonComponentHolder
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion
import com.solbetor.mobile.common.ui.ViewPagerAdapter
import com.solbetor.mobile.common.utils.dp
import com.solbetor.ui.views.GbViewPager
import kotlin.properties.Delegates

class PromotionsViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GbViewPager(context, attrs) {

    /**
     * Replaced on every setPromotions call with a non-null list; the previous adapter is dropped.
     */
    private var adapter: PromotionsPagerAdapter? = null

    fun setPromotions(type: Int, venueId: Int, ads: List<WsPromotion>?) {
        // A null list returns early and leaves the current adapter and pages as they were.
        if (ads == null) {
            return
        }

        adapter = PromotionsPagerAdapter(ads, type, venueId)
        setAdapter(adapter)
        adapter?.notifyDataSetChanged()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Measuring each child with an unspecified height gives its natural height; the
            // tallest one becomes the pager's exact height.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > maxHeight) {
                maxHeight = h
            }
        }
        // For example, pages measuring 400 px and 520 px give an EXACTLY spec of 520 px.
        val hms = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, hms)
    }

    /**
     * Only delegates to the superclass.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }

    private class PromotionsPagerAdapter constructor(private val promotions: List<WsPromotion>, private val promotionType: Int, private val venueId: Int) : ViewPagerAdapter() {

        override fun getPageCount(): Int {
            return promotions.size
        }

        override fun createPage(i: Int): View {
            // Only promotion types 1 and 2 define a size; other types fail on first read
            var height: Int by Delegates.notNull()
            var width: Int by Delegates.notNull()
            // Type 2 gives 300 by 250 dp, and type 1 gives 960 by 320 dp.
            if (promotionType == 2) {
                height = 250
            } else if (promotionType == 1) {
                height = 320
            }
            if (promotionType == 2) {
                width = 300
            } else if (promotionType == 1) {
                width = 960
            }

            val mApplication = CommonComponentHolder.get().application
            val v = ImageView(mApplication)
            // The width is fixed in dp, and the height wraps the loaded image.
            v.layoutParams = ViewGroup.LayoutParams(width.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
            v.scaleType = ImageView.ScaleType.FIT_CENTER
            val imageUrl = promotions[i].imageUrl

            // The image request is resized to the same dp size converted to pixels; for example,
            // type 2 asks for dpToPx(300) by dpToPx(250).
            ImageLoaderFactory.with(CommonComponentHolder.get().application).load(imageUrl)
                    .override(CommonComponentHolder.get().displayUtils().dpToPx(width, mApplication), CommonComponentHolder.get().displayUtils().dpToPx(height, mApplication))
                    .into(v)

            // Runs each time createPage is called for a page, and records the type's secondary
            // slot (21 for type 2) with the promotion id, the venue and the last location.
            GbAdTracker.INSTANCE.addAd(PromotionsView.getSecondaryAdSlot(promotionType), promotions[i].id, venueId, CommonComponentHolder.get().locationManager().lastLocation)
            return v
        }
    }
}
