/*
 * Runs a quick-report row that switches between states: right/wrong buttons, a progress spinner, a
 * report-prices button, or hidden. Callers choose the state through the public show, hide and
 * disable methods. Taps go to one QuickReportRowListener, set with setQuickReportRowListener.
 * Click handlers are wired on each attach through the shared controller bag, which is cleared on
 * detach. Every state change except showProgress first clears running animations.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.AnimResources
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import unnamed.DisposableBag

class StationListQuickReportRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Stays null until setQuickReportRowListener is called, so taps made before then reach no
     * listener.
     */
    private var listener: QuickReportRowListener? = null

    /**
     * Passed to every setOnClicked call in onAttachedToWindow and cleared in onDetachedFromWindow,
     * so each attach is matched by one release.
     */
    private val controller: DisposableBag? = DisposableBag()
    private val rightButton: LinearLayout?
    private val wrongButton: LinearLayout?
    private val reportPricesButton: TypeFaceTextView?
    private val progressBar: ProgressBar?
    private val loadingAnimation: Animation?

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationListQuickReportRow, this, true)
        findViewById<TextView>(StationIds.quickReportLabel)
        rightButton = findViewById(StationIds.rightButton)
        wrongButton = findViewById(StationIds.wrongButton)
        reportPricesButton = findViewById(StationIds.reportPricesButton)
        progressBar = findViewById(StationIds.quickReportProgressBar)
        loadingAnimation = AnimationUtils.loadAnimation(context, AnimResources.quickReportAnimation)
    }

    /**
     * Removes the listener from loadingAnimation and stops any animation on the row and on the
     * progress bar, so a new state does not start with an animation left over from the previous
     * one.
     */
    private fun resetAnimations() {
        loadingAnimation?.setAnimationListener(null)
        this.clearAnimation()
        progressBar?.clearAnimation()
    }

    private fun onReportPricesClicked() {
        listener?.onReportPricesClicked()
    }

    /**
     * Notifies the listener first, then switches the row to the spinner. The wrong and
     * report-prices taps leave the row's state to the listener.
     */
    private fun onRightClicked() {
        listener?.onRightClicked()
        showProgress()
    }

    private fun onWrongClicked() {
        listener?.onWrongClicked()
    }

    interface QuickReportRowListener {
        fun onWrongClicked()

        fun onRightClicked()

        fun onReportPricesClicked()
    }

    /**
     * Besides hiding the row, disables both answer buttons so they cannot take a tap until
     * showEnabledButtons turns them back on.
     */
    fun hideRow() {
        resetAnimations()
        visibility = View.GONE
        rightButton?.isEnabled = false
        wrongButton?.isEnabled = false
    }

    fun disableReportPrices() {
        resetAnimations()
        ViewUtils.gone(reportPricesButton)
        reportPricesButton?.isEnabled = false
    }

    fun showEnabledButtons() {
        resetAnimations()
        visibility = View.VISIBLE
        AnimatorHelper.show(rightButton, wrongButton)
        AnimatorHelper.hide(reportPricesButton, progressBar)

        rightButton?.isEnabled = true
        wrongButton?.isEnabled = true
    }

    /**
     * Leaves the row's own visibility unchanged, so the spinner shows only if the row is already
     * visible, as it is after a right-button tap. Only the progress bar's animation is cleared
     * here.
     */
    fun showProgress() {
        progressBar?.clearAnimation()

        AnimatorHelper.hide(rightButton, wrongButton, reportPricesButton)
        ViewUtils.visible(progressBar)
    }

    fun showReportPrices() {
        resetAnimations()
        visibility = View.VISIBLE
        ViewUtils.visible(reportPricesButton)
        AnimatorHelper.hide(rightButton, wrongButton, progressBar)

        reportPricesButton?.isEnabled = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Skipped in the layout editor preview, where no listener or controller wiring is needed.
        if (!this.isInEditMode) {
            ViewUtils.setOnClicked(rightButton, controller, ::onRightClicked)
            ViewUtils.setOnClicked(wrongButton, controller, ::onWrongClicked)
            ViewUtils.setOnClicked(reportPricesButton, controller, ::onReportPricesClicked)
        }
    }

    override fun onDetachedFromWindow() {
        // Clearing before calling super releases the click handlers while the view is still
        // attached.
        controller?.clear()

        super.onDetachedFromWindow()
    }

    fun setQuickReportRowListener(listener: QuickReportRowListener) {
        this.listener = listener
    }
}
