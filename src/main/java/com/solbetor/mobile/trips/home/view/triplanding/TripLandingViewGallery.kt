/*
 * Shows a swipeable carousel of incentive and feature cards that moves forward on a timer while
 * attached to a window. populate rebuilds the card list and adapter. Attaching creates a
 * main-thread handler, registers touch listeners and starts the timer; detaching clears the
 * handler and the listeners. A touch on the pager's inner view, the page indicator or the gallery
 * itself turns the timer off for good, because nothing sets the flag back to true. Each timed step
 * first reports the page being left to the carousel callback.
 */
package com.solbetor.mobile.trips.home.view.triplanding

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.solbetor.mobile.common.feature.entities.DrivesIncentivePayload
import com.solbetor.mobile.common.feature.entities.formattedDealAlertDiscount
import com.solbetor.mobile.common.feature.entities.formattedGasBackIncentive
import com.solbetor.mobile.common.ui.InkPageIndicatorViewPagerTwo
import com.solbetor.mobile.common.utils.HandlerUtils
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

class TripLandingViewGallery @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnTouchListener {

    /**
     * Null until the view is attached, so a scheduling call before then posts nothing.
     */
    private var handler: Handler? = null
    /**
     * populate must run before the first tick, 4.5 seconds after attach, or isOnLastPage throws
     * because this is still uninitialized.
     */
    private lateinit var tripGalleryList: MutableList<FilterSectionView>
    /**
     * One-way switch: touches set it to false and no code here sets it to true again.
     */
    private var autoScrollEnabled = true
    private var carouselCallback: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_trip_landing_gallery, this, true)
        orientation = VERTICAL
    }

    // Moves to the next page every 4.5 seconds, wrapping around, until the user touches the carousel.
    private fun scheduleAutoAdvance() {
        if (!autoScrollEnabled) {
            return
        }
        handler?.postDelayed({
            // Checked again at run time because a touch may arrive after the callback was posted.
            if (autoScrollEnabled) {
                // With an incentive payload there are four cards, so index 3 wraps to 0 and index
                // 1 goes to 2; without one there are three cards and index 2 wraps.
                val pageToMoveTo = if (isOnLastPage()) 0 else findViewById<ViewPager2>(ViewIds.tripsViewPager).currentItem + 1
                // Reports the index shown before the move, not the one being moved to.
                carouselCallback?.invoke(findViewById<ViewPager2>(ViewIds.tripsViewPager).currentItem)
                findViewById<ViewPager2>(ViewIds.tripsViewPager).setCurrentItem(pageToMoveTo)
                // Each tick posts exactly one follow-up, so only one loop runs per attach.
                scheduleAutoAdvance()
            }
        }, 4500)
    }

    private fun isOnLastPage() =
        findViewById<ViewPager2>(ViewIds.tripsViewPager).currentItem == tripGalleryList.size - 1

    fun populate(drivesIncentives: DrivesIncentivePayload?) {
        // A fresh list on every call, so repeated populate calls never pile up cards.
        tripGalleryList = mutableListOf()
        drivesIncentives?.also {
            // The incentive card goes in first, at index 0, and only when a payload is present.
            tripGalleryList.add(
                0,
                FilterSectionView(
                    iconDrawable = DrawableIds.trips_gas_back_incentive,
                    description = context.getString(
                        StringIds.incentiveDesc,
                        it.formattedGasBackIncentive(),
                        it.formattedDealAlertDiscount()
                    )
                )
            )
        }
        tripGalleryList.add(
            FilterSectionView(
                iconDrawable = DrawableIds.trips_fuel_efficiency,
                description = context.getString(StringIds.fuelEfficiencyDesc)
            )
        )
        tripGalleryList.add(
            FilterSectionView(
                iconDrawable = DrawableIds.trips_savings_score,
                description = context.getString(StringIds.savingsScoreDesc)
            )
        )
        tripGalleryList.add(
            FilterSectionView(
                iconDrawable = DrawableIds.trips_onboarding_insights,
                description = context.getString(StringIds.onboardingInsightsDesc)
            )
        )
        findViewById<ViewPager2>(ViewIds.tripsViewPager).apply {
            // A new adapter on each populate replaces the pages the pager showed before.
            adapter = TripGalleryAdapter(tripGalleryList)
        }
        findViewById<InkPageIndicatorViewPagerTwo>(ViewIds.pageIndicator).apply {
            setViewPager(this@TripLandingViewGallery.findViewById<ViewPager2>(ViewIds.tripsViewPager))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler = Handler(Looper.getMainLooper())
        // ViewPager2's first child is its internal RecyclerView, which receives the swipes, so the
        // listener goes there rather than on the pager.
        findViewById<ViewPager2>(ViewIds.tripsViewPager).getChildAt(0).setOnTouchListener(this)
        findViewById<InkPageIndicatorViewPagerTwo>(ViewIds.pageIndicator).setOnTouchListener(this)
        scheduleAutoAdvance()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A later attach creates a new handler and schedules the loop again from the start.
        HandlerUtils.removeAllCallbacks(handler)
        findViewById<ViewPager2>(ViewIds.tripsViewPager).getChildAt(0).setOnTouchListener(null)
        findViewById<InkPageIndicatorViewPagerTwo>(ViewIds.pageIndicator).setOnTouchListener(null)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        autoScrollEnabled = false
        // Returning false leaves the event unconsumed so the pager and indicator still handle it;
        // the listener only records that the user touched.
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        autoScrollEnabled = false
        // Override to call performClick when user touches screen.
        performClick()
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return false
    }

    /**
     * The callback receives the page index shown just before each timed advance.
     */
    fun setCarouselCallback(callback: (Int) -> Unit) {
        this.carouselCallback = callback
    }
}
