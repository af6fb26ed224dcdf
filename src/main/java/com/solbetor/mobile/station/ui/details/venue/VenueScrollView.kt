/*
 * Slides the venue content down out of the way when the map expands and back when it contracts,
 * driven by MapState from VenueViewModel. No state is applied until the first layout with a
 * nonzero height, because the expand offset depends on measuredHeight. While the map is expanded,
 * every touch is consumed; otherwise touches request focus and pass through. On stop it saves
 * scrollY in the view model. It reports the first scroll to the bottom to analytics by venue type,
 * guarded by a view-model flag.
 */
package com.solbetor.mobile.station.ui.details.venue

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.QSRScrolledToBottomEvent
import com.solbetor.mobile.analytics.events.StationDetailsScrolledToBottomEvent
import com.solbetor.mobile.common.ui.views.GbNestedScrollView
import com.solbetor.mobile.common.utils.AnimationUtils2
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.models.VenueType
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewInjector

class VenueScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GbNestedScrollView(context, attrs, defStyleAttr), DefaultLifecycleObserver, Observer<MapState?>, View.OnTouchListener {
    /**
     * Returning true stops the view's own touch handling, so the content can't be scrolled while
     * the map is expanded.
     */
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            return true
        }
    }

    @Inject
    internal lateinit var analyticsDelegate: AnalyticsDelegate
    /**
     * Stays false until a layout with positive height; applyMapState does nothing before then.
     */
    private var laidOut: Boolean = false
    private val venueViewModel: VenueViewModel by lazy { ViewUtils.findViewModel(this, VenueViewModel::class.java) as VenueViewModel }
    /**
     * The cast runs at construction and throws if the context is not a LifecycleOwner.
     */
    private val lifecycleOwner: LifecycleOwner = context as LifecycleOwner
    /**
     * The last applied state, compared in applyMapState so that a repeated value causes no
     * movement.
     */
    private var currentMapState: MapState? = null

    init {
        ViewInjector.inject(this)
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        isFocusable = true
        isFocusableInTouchMode = true

        // The default listener only requests focus; blockTouches replaces it and unblockTouches
        // clears it.
        setOnTouchListener(this)

        lifecycleOwner.lifecycle.addObserver(this)
    }

    @Suppress("UsePropertyAccessSyntax")
    private fun blockTouches() {
        setOnTouchListener(ConsumeTouchListener)
    }

    @Suppress("UsePropertyAccessSyntax")
    private fun unblockTouches() {
        setOnTouchListener(null)
    }

    private fun expand(shouldAnimate: Boolean) {
        if (!laidOut) return

        // Leaves just the peek strip visible: with measuredHeight 1200 and a peek of 200,
        // translationY is 1000.
        val translation = measuredHeight - resources.getDimensionPixelSize(StationDimens.venue_scroll_peek_height)
        if (shouldAnimate) {
            // Scrolling back to the top makes the peeking strip show the start of the content.
            smoothScrollTo(0, 0)
            animate()
                .setDuration(500)
                .translationY(translation.toFloat())
        } else {
            scrollTo(0, 0)
            translationY = translation.toFloat()
        }
    }

    private fun contract(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            smoothScrollTo(0, 0)
            animate()
                .translationY(0f)
                .setDuration(500)
                .setListener(object : AnimationUtils2.EndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        requestLayout()
                    }
                })
        } else {
            scrollTo(0, 0)
            translationY = 0f
        }
    }

    private fun sendScrollAnalytics() {
        // The context must also implement AnalyticsSource, or this cast throws.
        val analyticsSource = context as AnalyticsSource
        // The venue id falls back to 0. Venue types other than STATION and QSR send no event.
        val venueId = venueViewModel.venueIdLiveData.value ?: 0
        val venueType = venueViewModel.venueTypeLiveData.value
        if (venueType == VenueType.STATION) {
            analyticsDelegate.track(
                StationDetailsScrolledToBottomEvent(
                    analyticsSource,
                    "Gesture",
                    venueId
                )
            )
        } else if (venueType == VenueType.QSR) {
            analyticsDelegate.track(
                QSRScrolledToBottomEvent(
                    analyticsSource,
                    "Gesture",
                    venueId
                )
            )
        }
    }

    private fun applyMapState(mapState: MapState?, shouldAnimate: Boolean) {
        // Before layout, currentMapState is left untouched so that onLayout can still apply the
        // state later. A null state is recorded but moves nothing.
        if (mapState != currentMapState && laidOut) {
            currentMapState = mapState
            when (mapState) {
                MapState.EXPANDED -> {
                    expand(shouldAnimate)
                    blockTouches()
                }
                MapState.CONTRACTED -> {
                    contract(shouldAnimate)
                    unblockTouches()
                }
                else -> {
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Saves the scroll offset into the view model each time the lifecycle stops.
        venueViewModel.scrollPosition = scrollY
    }

    override fun onDestroy(owner: LifecycleOwner) {
        venueViewModel.mapStateLiveData.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Snaps without animation so that returning to the screen shows the right position at
        // once; before layout this is a no-op.
        applyMapState(venueViewModel.mapStateLiveData.value, false)

        venueViewModel.mapStateLiveData.observe(lifecycleOwner, this)

        // The listener is set only until the first bottom scroll, and the view-model flag prevents
        // a second report on later starts.
        if (!venueViewModel.hasScrolledToBottom()) {
            setOnScrollToBottomListener(object : GbNestedScrollView.OnScrollToBottomListener {
                override fun onScrolledToBottom() {
                    venueViewModel.setScrolledToBottom(true)
                    // Cleared on the first callback so the event is tracked only once.
                    clearScrollToBottomListener()
                    sendScrollAnalytics()
                }
            })
        }
    }

    override fun onChanged(mapState: MapState?) {
        // Live changes animate, unlike the snaps in onStart and onLayout.
        applyMapState(mapState, true)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the first layout with positive height sets laidOut and applies the current state,
        // without animation; later layouts skip this.
        if (!laidOut && bottom - top > 0) {
            laidOut = true
            applyMapState(venueViewModel.mapStateLiveData.value, false)
        }
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        view.requestFocusFromTouch()
        // Returning false lets the scroll view handle the touch as usual after taking focus.
        return false
    }
}
