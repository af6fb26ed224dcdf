/*
 * Plays a one-shot confirmation after a price report: the view fades in, then a checkmark Lottie
 * animation plays, the points text fades in as it starts, and at its end the whole view fades out
 * and is hidden. Construction inflates the layout into this vertical LinearLayout;
 * showAwardedPoints runs the whole sequence and can be called again.
 */
package com.solbetor.mobile.station.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.common.interfaces.Callback
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimationUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes

class PriceReportAnimationView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(StationLayouts.price_report_animation_view, this, true)
        orientation = LinearLayout.VERTICAL
    }

    /**
     * textSize is applied in pixels, not sp, because of COMPLEX_UNIT_PX.
     */
    fun showAwardedPoints(awardedPoints: Int, textSize: Int) {
        findViewById<TypeFaceTextView>(StationIds.awarded_points_text)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        // Zero points gets its own message; any other count, negative included, is formatted into
        // the awarded-points string, so 5 appears as "5".
        if (awardedPoints == 0) {
            findViewById<TypeFaceTextView>(StationIds.awarded_points_text)?.text = resources.getString(StringRes.price_report_no_points)
        } else {
            findViewById<TypeFaceTextView>(StationIds.awarded_points_text)?.text = String.format(resources.getString(StringRes.price_report_awarded_points), awardedPoints.toString())
        }
        // The view and its text both start transparent so the fade-ins below begin from nothing.
        setAlpha(0f)

        findViewById<TypeFaceTextView>(StationIds.awarded_points_text)?.setAlpha(0f)

        // Clearing old listeners first keeps repeated calls from stacking handlers that would fade
        // out and hide the view more than once.
        findViewById<LottieAnimationView>(StationIds.checkmark_animation)?.removeAllAnimatorListeners()

        findViewById<LottieAnimationView>(StationIds.checkmark_animation)?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AnimationUtils.fadeIn(findViewById<TypeFaceTextView>(StationIds.awarded_points_text), 300, null)
            }

            override fun onAnimationEnd(animation: Animator) {
                AnimationUtils.fadeOut(this@PriceReportAnimationView, 300, object : Callback<Any?> {
                    // Once the fade-out completes, listeners are dropped again and the view is
                    // hidden, so a finished run leaves no handler attached.
                    override fun onComplete(result: Any?) {
                        findViewById<LottieAnimationView>(StationIds.checkmark_animation)?.removeAllAnimatorListeners()
                        ViewUtils.hide(this@PriceReportAnimationView)
                    }
                })
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        findViewById<LottieAnimationView>(StationIds.checkmark_animation)?.setAnimation("checkmark_burst.json")
        findViewById<LottieAnimationView>(StationIds.checkmark_animation)?.loop(false)

        // The checkmark plays only after the view's own fade-in (duration 300 passed to fadeIn)
        // completes.
        AnimationUtils.fadeIn(this, 300, object : Callback<Any?> {
            override fun onComplete(result: Any?) {
                findViewById<LottieAnimationView>(StationIds.checkmark_animation)?.playAnimation()
            }
        })
    }
}
