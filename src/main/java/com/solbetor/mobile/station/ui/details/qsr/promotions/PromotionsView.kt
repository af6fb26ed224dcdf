/*
 * Displays a venue's promotions as a title, a single primary promotion image and a swipeable pager
 * with a page indicator, all driven by PromotionsViewPresenter through the PromotionsContract
 * methods. Page selection, page taps and taps on the primary image go to the presenter, and the
 * presenter calls back to set titles, show or hide parts, load images, open deep links or jump to
 * a page. showPromotions can run repeatedly, so it removes listeners before adding them again, and
 * onDestroy detaches the pager listeners. The companion maps promotion types 1 and 2 to ad slot
 * numbers.
 */
package com.solbetor.mobile.station.ui.details.qsr.promotions

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion
import com.solbetor.mobile.common.ui.InkPageIndicator
import com.solbetor.mobile.common.utils.DeepLinkHelper
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.dp
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.ui.views.GbViewPager
import unnamed.ViewBinder

class PromotionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), PromotionsContract {

    /**
     * Read in init right after ViewBinder.inject(this), so it must be set by then.
     */
    lateinit var displayUtils: DisplayUtils

    lateinit var presenter: PromotionsViewPresenter

    lateinit var application: Application

    /**
     * A single kept instance, so onDestroy can detach it and repeated showPromotions calls reuse
     * the same object.
     */
    private val pagerClickListener = object : GbViewPager.OnViewPagerClickListener {
        override fun onPageClicked(position: Int) {
            presenter.onDetailsClick(position)
        }
    }

    /**
     * The same instance every time, which lets removeOnPageChangeListener in showPromotions find
     * and drop the earlier registration before adding it again.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        // Fires on every page change, including jumps made through setCurrentPromotion, and
        // reports the new position.
        override fun onPageSelected(position: Int) {
            presenter.onPromotionClick(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    init {
        LayoutInflater.from(context).inflate(StationLayouts.view_promotions, this, true)
        ViewBinder.inject(this)

        // The padding is given in dp and converted, so it scales with screen density.
        val padding = displayUtils.dpToPx(4, context)
        setPadding(padding, padding, padding, padding)

        orientation = VERTICAL
    }

    override fun showPromotions(promotionsType: Int, venueId: Int, promotionsList: List<WsPromotion>) {
        // Promotion type 2 uses a shorter pager than the other types
        if (promotionsType == 2) {
            findViewById<PromotionsViewPager>(StationIds.viewPager).layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250.dp)
        } else {
            findViewById<PromotionsViewPager>(StationIds.viewPager).layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 320.dp)
        }

        // setPromotions builds a fresh adapter on each call, so the pages restart from the new
        // list.
        findViewById<PromotionsViewPager>(StationIds.viewPager).setPromotions(promotionsType, venueId, promotionsList)
        findViewById<PromotionsViewPager>(StationIds.viewPager).setOnViewPagerClickListener(pagerClickListener)
        // Removes before adding; without the removal, each repeat call would register the listener
        // once more and onPromotionClick would fire several times per page change.
        findViewById<PromotionsViewPager>(StationIds.viewPager).removeOnPageChangeListener(pageChangeListener)
        findViewById<PromotionsViewPager>(StationIds.viewPager).addOnPageChangeListener(pageChangeListener)
        // The indicator is pointed at the pager, then the same remove-then-add keeps it registered
        // as a page change listener only once.
        findViewById<InkPageIndicator>(StationIds.pageIndicator).setViewPager(findViewById<PromotionsViewPager>(StationIds.viewPager))
        findViewById<PromotionsViewPager>(StationIds.viewPager).removeOnPageChangeListener(findViewById<InkPageIndicator>(StationIds.pageIndicator))
        findViewById<PromotionsViewPager>(StationIds.viewPager).addOnPageChangeListener(findViewById<InkPageIndicator>(StationIds.pageIndicator))
    }

    override fun setRewardsTitle() {
        findViewById<TextView>(StationIds.promotionsTitleTextView).text = context.getString(StringRes.label_rewards)
    }

    override fun setPromotionsTitle() {
        findViewById<TextView>(StationIds.promotionsTitleTextView).text = context.getString(StringRes.label_promotions)
    }

    override fun openDeepLink(linkUrl: String?, deepLinkDelegate: DeepLinkDelegate) {
        // A null link does nothing; otherwise DeepLinkHelper handles it with the given delegate.
        linkUrl?.let { DeepLinkHelper.handleDeepLink(context, it, deepLinkDelegate) }
    }

    /**
     * The image goes into the separate primary image view, not into the pager; a tap on it goes to
     * onPrimaryPromotionClick, and the view is made visible afterwards.
     */
    override fun loadPromotionImage(promotion: WsPromotion, id: Int?) {
        ImageLoaderFactory.with(application)
                .load(promotion.imageUrl)
                .into(findViewById<ImageView>(StationIds.promotionImageView))
        findViewById<ImageView>(StationIds.promotionImageView).setOnClickListener { presenter.onPrimaryPromotionClick() }
        findViewById<ImageView>(StationIds.promotionImageView).visible()
    }

    override fun hideTitle() {
        findViewById<TextView>(StationIds.promotionsTitleTextView).gone()
    }

    override fun hideView() {
        // Hides the whole section, including the title and the pager.
        this.gone()
    }

    override fun showView() {
        this.visible()
    }

    override fun showTitle() {
        findViewById<TextView>(StationIds.promotionsTitleTextView).visible()
    }

    override fun onDestroy() {
        // Detaches the click listener and every page change listener, the indicator's included, so
        // the pager no longer calls into the presenter or the indicator.
        findViewById<PromotionsViewPager>(StationIds.viewPager).setOnViewPagerClickListener(null)
        findViewById<PromotionsViewPager>(StationIds.viewPager).clearOnPageChangeListeners()
    }

    override fun setCurrentPromotion(indexOf: Int) {
        // When the index differs from the current page, the change triggers
        // pageChangeListener.onPageSelected, which reports back to presenter.onPromotionClick.
        findViewById<PromotionsViewPager>(StationIds.viewPager).currentItem = indexOf
    }

    interface PromotionClickListener {

        fun onPromotionClick(promotion: WsPromotion)

        fun onPromotionDetailsClick(promotion: WsPromotion)
    }

    /**
     * For example, getPrimaryAdSlot(2) gives 22 and getSecondaryAdSlot(2) gives 21; the pager
     * adapter uses the secondary slot when it registers each page.
     */
    companion object PromotionsViewCompanion {
        // Ad slots are only defined for promotion types 1 and 2
        fun getPrimaryAdSlot(promotionType: Int): Int {
            return when (promotionType) {
                1 -> 42
                2 -> 22
                else -> throw IllegalStateException()
            }
        }

        /**
         * Uses the same type check as the primary slot, and any other type throws
         * IllegalStateException.
         */
        fun getSecondaryAdSlot(promotionType: Int): Int {
            return when (promotionType) {
                1 -> 41
                2 -> 21
                else -> throw IllegalStateException()
            }
        }
    }
}
