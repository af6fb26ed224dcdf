/*
 * Shows the lowest and highest prices, a price range line and an optional sponsored ad. It is a
 * passive view driven by a PriceSpreadViewPresenter. Construction inflates the layout and routes
 * taps on the two price containers and on the range container to the presenter. The presenter then
 * calls the PriceSpreadContract methods to fill in and toggle the children. The presenter is
 * assigned from outside and must be set before any tap, dispatchInitialLoad or
 * setPriceSpreadListener call.
 */
package com.solbetor.ui.list.pricespread

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.entities.SponsoredAdModel
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import com.solbetor.ui.ads.FilterSectionView
import com.solbetor.ui.ads.SponsoredTakeoverAdView
import unnamed.ViewBinder

/**
 * A view that displays the price spread (lowest/highest)
 */

class PriceSpreadView : FrameLayout, PriceSpreadContract {
    /**
     * Not assigned in this class. Reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: PriceSpreadViewPresenter

    /**
     * Both shorter constructors chain into the three-argument one, so initView runs exactly once
     * per instance.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Attaching the inflated layout to this view makes its children reachable by the
        // findViewById calls below.
        LayoutInflater.from(context).inflate(LayoutIds.view_price_spread, this, true)
        // A parent that adds this view without its own layout params gives it full width and wraps
        // its height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ViewBinder.bind(this)
        // Unlike the setters below, these lookups have no safe call. The layout must contain all
        // three ids, or construction throws a NullPointerException.
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container).setOnClickListener {
            presenter.onLowestPriceStationClicked()
        }

        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container).setOnClickListener {
            presenter.onHighestPriceStationClicked()
        }

        findViewById<LinearLayout>(ViewIds.price_spread_range_container).setOnClickListener {
            presenter.onViewPaused()
        }
    }

    override fun hideView() {
        ViewUtils.hide(this)
    }

    override fun showView() {
        ViewUtils.show(this)
    }

    /**
     * Looks up the ad view twice with safe calls, so a layout without it makes this method a
     * no-op. Clicks and impressions from the ad are reported back to the presenter.
     */
    override fun showSponsoredAd(sponsoredAdModalModel: SponsoredAdModel) {
        findViewById<SponsoredTakeoverAdView>(ViewIds.sponsored_takeover_ad)?.let { ViewUtils.show(it) }
        findViewById<SponsoredTakeoverAdView>(ViewIds.sponsored_takeover_ad)?.showSponsoredAd(
            sponsoredAdModalModel.getSponsoredAdText(),
            sponsoredAdModalModel.getSponsoredAdImageUrl(),
            object : FilterSectionView.SponsoredAdListener {
                override fun onAdClicked() {
                    presenter.onSponsoredAdClicked()
                }

                override fun onAdImpression() {
                    presenter.trackSponsoredAdImpressions()
                }
            })
    }

    /**
     * The HIGHEST or LOWEST type passed to bindSpread tells the shared container class which end
     * of the spread it is showing.
     */
    override fun setHighestPrice(price: String, distance: String) {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container)?.bindSpread(PriceSpreadPriceContainerView.PriceSpreadTypes.HIGHEST, price, distance)
    }

    /**
     * This toggle and the other paired ones apply the same change to both containers; each
     * container is skipped if it is absent.
     */
    override fun showDistances() {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container)?.showDistance()
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container)?.showDistance()
    }

    override fun hidePriceContainerLabels() {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container)?.hidePriceContainerLabel()
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container)?.hidePriceContainerLabel()
    }

    override fun hideSecondaryPrices() {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container)?.hideSecondaryPrice()
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container)?.hideSecondaryPrice()
    }

    override fun showSecondaryPrices() {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container)?.showSecondaryPrice()
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container)?.showSecondaryPrice()
    }

    override fun hideDistances() {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container)?.hideDistance()
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container)?.hideDistance()
    }

    override fun setLowestPrice(price: String, distance: String) {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container)?.bindSpread(PriceSpreadPriceContainerView.PriceSpreadTypes.LOWEST, price, distance)
    }

    override fun showPriceContainerLabels() {
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.lowest_price_container)?.showPriceContainerLabel()
        this.findViewById<PriceSpreadPriceContainerView>(ViewIds.highest_price_container)?.showPriceContainerLabel()
    }

    override fun animateIn() {
        AnimatorHelper.Companion.animateIn(this)
    }

    /**
     * Asks the presenter to reload the spread, so the presenter must be set first.
     */
    fun dispatchInitialLoad() {
        presenter.refreshPriceSpread()
    }

    /**
     * The listener, which may be null, goes to the presenter's setView and is not stored here.
     */
    fun setPriceSpreadListener(priceSpreadListener: PriceSpreadListener?) {
        presenter.setView(priceSpreadListener)
    }

    override fun setRange(priceRange: String) { findViewById<TypeFaceTextView>(ViewIds.price_spread_range)?.text = priceRange }

    /**
     * Implemented by the host to receive station selections, list updates, range index changes,
     * badge clicks and ad dismissals; most arguments may be null.
     */
    interface PriceSpreadListener {
        fun onStationSelected(station: WsStation?)
        fun onPriceListUpdated(list: ArrayList<String?>?)
        fun onRangeIndexChanged(selectedIndex: Int)
        fun onBadgeClicked(badgeAdModalModel: BadgeAdModalModel?)
        fun onSpreadListUpdated(list: ArrayList<String?>?)
        fun onStationLongPressed(station: WsStation?)
        fun onAdDismissed()
    }
}
