/*
 * Hosts the value-props pager with its ink page indicator and moves through the pages on its own
 * until the user touches it. Construction inflates the layout and wires the adapter to the pager
 * and the pager to the indicator. Attaching creates a main-thread Handler, registers this view as
 * the touch listener of the pager and the indicator, and starts the timed chain in postAutoScroll.
 * A touch on the pager, the indicator or this layout clears autoScroll, which ends the chain at
 * its next tick. Detaching removes pending callbacks and the touch listeners, and nothing here
 * sets autoScroll back to true.
 */
package com.solbetor.mobile.trips.ui.components.valueprops

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.common.ui.InkPageIndicator
import com.solbetor.mobile.common.utils.HandlerUtils
import java.util.concurrent.TimeUnit
import unnamed.LayoutIds
import unnamed.ViewIds

class ValuePropsGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): ConstraintLayout(context, attrs, defStyle), View.OnTouchListener {
    /**
     * Null until the first attach. Because postDelayed is reached through a safe call,
     * postAutoScroll posts nothing while this is null.
     */
    private var handler: Handler? = null
    /**
     * Starts true and is only ever set to false, by either touch path.
     */
    private var autoScroll = true

    init {
        LayoutInflater.from(context)
            .inflate(LayoutIds.view_value_props_gallery, this, true)

        val pager: ViewPager = this.findViewById(ViewIds.valueViewPager)
        pager.adapter = ValuePropsGalleryAdapter(context)
        this.findViewById<InkPageIndicator>(ViewIds.pageIndicator).setViewPager(pager)
    }

    // Moves to the next page every three seconds, wrapping to the first, until the user touches the gallery.
    private fun postAutoScroll() {
        // Checked before posting, so no new tick is scheduled once a touch has cleared the flag.
        if(!autoScroll) return

        handler?.postDelayed({
            // Checked again when the delayed block runs, because the touch may arrive during the
            // three-second wait.
            if(this.autoScroll) {
                // For example, on page 2 the next page is 0, and on page 1 it is 2.
                val newPage: Int = if(this.isOnLastPage()) {
                    0
                } else {
                    val pager: ViewPager = this.findViewById(ViewIds.valueViewPager)
                    pager.currentItem + 1
                }

                val pager: ViewPager = this.findViewById(ViewIds.valueViewPager)
                pager.currentItem = newPage
                // Each tick schedules the next one, which keeps the chain running until autoScroll
                // is false or the callbacks are removed.
                this.postAutoScroll()
            }
        }, TimeUnit.SECONDS.toMillis(3) )
    }

    private fun isOnLastPage(): Boolean {
        val pager: ViewPager = this.findViewById(ViewIds.valueViewPager)
        // The hard-coded 2 is the last index of the adapter's three pages.
        return pager.currentItem == 2
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new Handler is created on each attach; callbacks posted during the earlier attach were
        // removed on detach.
        this.handler = Handler(Looper.getMainLooper())

        this.findViewById<ViewPager>(ViewIds.valueViewPager).setOnTouchListener(this)
        this.findViewById<InkPageIndicator>(ViewIds.pageIndicator).setOnTouchListener(this)
        this.postAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending auto-scroll tick so it does not keep firing after the view leaves the
        // window.
        HandlerUtils.removeAllCallbacks(this.handler)
        this.findViewById<ViewPager>(ViewIds.valueViewPager).setOnTouchListener(null)
        this.findViewById<InkPageIndicator>(ViewIds.pageIndicator).setOnTouchListener(null)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        this.autoScroll = false
        // Returns false so the pager and the indicator still receive and handle the event
        // themselves.
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        this.autoScroll = false
        // Touches on the layout itself are also reported as a click before default handling runs.
        performClick()
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        // Reports false no matter what the superclass returned.
        return false
    }

}
