/*
 * Shows one of three map-style icons (default, day or night) and lets a caller pick which one
 * through MapStyleListener.applyMapStyle. Without animation, the chosen icon is shown and the
 * other two are hidden. With animation, the outgoing icon collapses sideways, and when that ends
 * it is hidden while the new icon is shown and grows back. Both animations are single shared
 * instances, so each switch replaces the listener on the shrink animation, and onDestroy cancels
 * both.
 */
package com.solbetor.mobile.station.ui.map.mapstyle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import unnamed.AnimationEndListener
import unnamed.ViewBinder

class MapStyleSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), MapStyleListener {

    /**
     * X scales from 1 to 0 while Y stays 1, pivoting on the view's centre over 300 ms, so the icon
     * narrows to a vertical line in its middle.
     */
    private val shrinkAnimation = ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            .apply { duration = 300 }
    /**
     * The reverse of the shrink, with X going from 0 to 1 around the same centre.
     */
    private val growAnimation = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            .apply { duration = 300 }

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(StationLayouts.mapStyleSwitchView, this, true)
        ViewBinder.bindAll(this)
    }

    lateinit var presenter: MapStylePresenter

    private fun animateSwitch(toHide: ImageView, toShow: ImageView) {
        // Replaces any earlier listener on the shared shrink animation, so the pair from the most
        // recent call is the one swapped when it ends.
        shrinkAnimation.setAnimationListener(object : AnimationEndListener() {
            override fun onAnimationEnd(animation: Animation?) {
                hide(toHide)
                show(toShow)
                toShow.startAnimation(growAnimation)
            }
        })

        toHide.startAnimation(shrinkAnimation)
    }

    // 0 shows the default icon, 1 the day icon, 2 the night icon
    override fun applyMapStyle(mapStyle: Int, shouldAnimate: Boolean) {
        // Animated switches assume a fixed previous style, cycling default, day, night:
        // applyMapStyle(1, true) shrinks the default icon, then shows the day icon and grows it.
        // Only non-animated switches also hide the third icon. Any value other than 0, 1 or 2
        // leaves the icons as they are.
        when (mapStyle) {
            0 -> if (shouldAnimate) {
                animateSwitch(findViewById(StationIds.nightIcon), findViewById(StationIds.defaultIcon))
            } else {
                show(findViewById(StationIds.defaultIcon)); hide(findViewById(StationIds.dayIcon)); hide(findViewById(StationIds.nightIcon))
            }
            1 -> if (shouldAnimate) {
                animateSwitch(findViewById(StationIds.defaultIcon), findViewById(StationIds.dayIcon))
            } else {
                show(findViewById(StationIds.dayIcon)); hide(findViewById(StationIds.defaultIcon)); hide(findViewById(StationIds.nightIcon))
            }
            2 -> if (shouldAnimate) {
                animateSwitch(findViewById(StationIds.dayIcon), findViewById(StationIds.nightIcon))
            } else {
                show(findViewById(StationIds.nightIcon)); hide(findViewById(StationIds.defaultIcon)); hide(findViewById(StationIds.dayIcon))
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        growAnimation.cancel(); shrinkAnimation.cancel()
    }
}
