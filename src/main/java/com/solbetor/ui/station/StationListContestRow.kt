/*
 * A RelativeLayout row shows a contest logo and HTML instructions, fading in when it gets entry
 * details and fading out when its close view is tapped. setContestEntryDetails fills the views,
 * makes the whole row report onAction and calls show, which wires the close view. Closing runs a
 * one-second fade-out whose end calls hide. Both click handlers are registered through clickGuard,
 * which hide clears. The listener is optional, so with none set a close tap still animates and a
 * row tap does nothing.
 */
package com.solbetor.ui.station

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.responses.v3.WsContestEntryDetails
import com.solbetor.mobile.common.utils.AnimationUtils2
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.DimenIds
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import unnamed.DisposableBag

class StationListContestRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    interface ContestRowListener {
        fun onClose()
        fun onAction()
    }

    private val clickGuard = DisposableBag()

    private var contestRowListener: ContestRowListener? = null
    private var logoImage: ImageView?
    private var instructionsText: TextView?
    private var logoSize: Int

    /**
     * Holds the latest fade-out so cancelAnimation can detach its listener.
     */
    private var animation: Animation? = null
    private val animationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) = hide()
        override fun onAnimationRepeat(animation: Animation) {}
    }

    init {
        LayoutInflater.from(context).inflate(LayoutIds.stationListContestRow, this, true)
        logoImage = findViewById(ViewIds.contestLogo)
        instructionsText = findViewById(ViewIds.contestInstructions)
        logoSize = resources.getDimensionPixelSize(DimenIds.contestLogoSize)
    }

    /**
     * Removing the listener first stops an interrupted fade-out from calling hide later, for
     * example when show runs while the row is still fading out.
     */
    private fun cancelAnimation() {
        animation?.setAnimationListener(null)
        clearAnimation()
    }

    private fun onCloseClick() {
        // onClose is called without waiting for the fade-out; hide follows once the animation
        // listener sees it end.
        animateHide()
        contestRowListener?.onClose()
    }

    fun hide() {
        cancelAnimation()
        clickGuard.clear()
        visibility = View.GONE
    }

    fun animateHide() {
        animation = AnimationUtils2.animateOut(
            this,
            1000,
            AccelerateDecelerateInterpolator(),
            animationListener
        )
    }

    fun show() {
        cancelAnimation()
        visibility = View.VISIBLE
        AnimationUtils2.animateIn(
            this,
            400,
            AccelerateDecelerateInterpolator(),
            null
        )
        // The close click is registered again on every show, through the same clickGuard that hide
        // clears.
        ViewUtils.setOnClick(findViewById(ViewIds.contestClose), clickGuard, ::onCloseClick)
    }

    fun setContestEntryDetails(contestEntryDetails: WsContestEntryDetails) {
        ImageUrlBuilder2.loadImage(context, contestEntryDetails.logoImageUrl, logoImage, logoSize)
        instructionsText?.text = Html.fromHtml(contestEntryDetails.entryInstructions)
        ViewUtils.setOnClick(this, clickGuard) { contestRowListener?.onAction() }
        show()
    }

    fun setContestRowListener(listener: ContestRowListener) {
        contestRowListener = listener
    }
}
