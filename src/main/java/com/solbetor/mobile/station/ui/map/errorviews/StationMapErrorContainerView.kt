/*
 * Shows and hides a map error banner that can slide vertically and shows a message in its
 * errorMessage text view, implementing MapErrorView. It can also lift itself by setting its bottom
 * margin in a task posted to its handler. That task needs a RelativeLayout parent and the injected
 * displayUtils to be set by the time it runs.
 */
package com.solbetor.mobile.station.ui.map.errorviews

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.HandlerUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import javax.inject.Inject
import unnamed.ViewBinder

class StationMapErrorContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), MapErrorView {

    /**
     * Created in init with the no-argument constructor, so it posts to the looper of the thread
     * that builds the view.
     */
    private val handler: Handler

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationMapErrorContainer, this, true)

        ViewBinder.bind(this)

        val d = ContextCompat.getDrawable(context, DrawableRes.mapErrorBackground)
        background = d

        handler = Handler()
    }

    @Inject
    lateinit var presenter: MapErrorPresenter

    @Inject
    lateinit var displayUtils: DisplayUtils

    override fun hide(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            val y = top.toFloat()
            ObjectAnimator.ofFloat(this, "translationY", y, height.toFloat()).start()
        }

        ViewUtils.gone(this)
    }

    override fun showMessage(message: String, shouldAnimate: Boolean) {
        ViewUtils.visible(this)

        if (shouldAnimate) {
            // Slides in from one view height below its resting position up to zero offset.
            ObjectAnimator.ofFloat(this, "translationY", height.toFloat(), 0f).start()
        }

        this.findViewById<TextView>(StationIds.errorMessage)?.text = message
    }

    override fun adjustBottomMargin(b: Int) {
        // Without layout params there is no margin to set, so the request is dropped and nothing
        // is posted.
        if (layoutParams == null) {
            return
        }

        HandlerUtils.removeAllCallbacks(handler)
        handler.post {
            // The margin is b dp converted to pixels, plus whatever displayUtils.dpToPx returns
            // for 12 dp. For example, at density 2 with b = 40, the first part is 80 px, and
            // dpToPx(12) is added to it.
            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, b.toFloat(), resources.displayMetrics
            ).toInt() + displayUtils.dpToPx(12, context)

            val params =
                layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = height
            requestLayout()
            forceLayout()
        }
    }
}
