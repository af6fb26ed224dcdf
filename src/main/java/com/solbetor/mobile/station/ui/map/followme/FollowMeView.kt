/*
 * Floating map control that inflates its layout, has its presenter and helpers injected, then
 * starts the presenter, which drives it through the follow-me delegate callbacks. Those callbacks
 * swap the icon drawable for the following, idle and heading states, move the view up by posting a
 * new bottom margin, and convert ad heights from dp to pixels. View model requests are forwarded
 * to the delegate that ViewUtils finds for this view.
 */
package com.solbetor.mobile.station.ui.map.followme

import android.app.Application
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.HandlerUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.ViewBinder
import unnamed.ViewModelDelegate

class FollowMeView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), FollowMeDelegate, ViewModelDelegate {

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private val handler = Handler()

    @Inject
    lateinit var presenter: StationPromptPresenter
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var displayUtils: DisplayUtils

    init {
        LayoutInflater.from(context).inflate(StationLayouts.followMeView, this, true)
        // Fills the injected fields before the presenter is used
        ViewBinder.inject(this)
        // Must run after inject, since the presenter field is lateinit.
        presenter.initialize()
    }

    override fun showFollowingState() {
        findViewById<ImageView>(StationIds.followMeIcon).setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.followMeActive))
    }

    override fun showIdleState() {
        findViewById<ImageView>(StationIds.followMeIcon).setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.followMeIdle))
    }

    override fun showHeadingState() {
        findViewById<ImageView>(StationIds.followMeIcon).setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.followMeHeading))
    }

    override fun updateBottomMargin(offset: Int) {
        // Before the view has layout params the update is dropped, not queued for later.
        if (layoutParams == null) {
            return
        }
        HandlerUtils.removeAllCallbacks(handler)
        // The margin is applied on a later message loop turn; the cast requires the parent to be a
        // RelativeLayout and throws otherwise.
        handler.post {
            // 12dp base margin plus the given offset
            (layoutParams as RelativeLayout.LayoutParams).bottomMargin = displayUtils.convertDpToPx(12, context) + offset
            // requestLayout schedules a layout pass so the new margin takes effect, and
            // forceLayout marks this view as needing it.
            requestLayout()
            forceLayout()
        }
    }

    /**
     * For example, at density 2.625 a height of 50 gives 131.25, which toInt truncates to 131.
     */
    override fun floatingAdHeightToPx(floatingAdHeight: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, floatingAdHeight.toFloat(),
                resources.displayMetrics).toInt()
    }

    /**
     * Throws ClassCastException if the hosting context does not implement AnalyticsSource.
     */
    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    /**
     * The view holds no view models itself; the returned type is the base ViewModel, so callers
     * must cast.
     */
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return ViewUtils.getViewModelDelegate(this).getViewModel(clazz)
    }

    override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel {
        return ViewUtils.getViewModelDelegate(this).getViewModelFromFactory(clazz, factory)
    }
}
