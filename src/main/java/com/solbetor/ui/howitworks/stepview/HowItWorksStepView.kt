/*
 * Shows one step of a how-it-works sequence as a custom layout whose content and state are set by
 * an injected presenter. The constructor inflates the layout, injects the presenter and hands it
 * the step model. The presenter then drives the view through the HowItWorksStepViewApi methods,
 * each of which looks up its child view by id on every call. Click subscriptions exist only while
 * the view is attached, and step selections go to an optional listener.
 */
package com.solbetor.ui.howitworks.stepview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.solbetor.mobile.common.utils.animateCollapse
import com.solbetor.mobile.common.utils.animateExpand
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.utils.subscribeClicks
import com.solbetor.ui.R
import com.solbetor.ui.howitworks.HowItWorksStepModel

import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.ViewBinder

/**
 * The warning is suppressed because the only constructor needs a model, which XML inflation cannot
 * supply.
 */
@SuppressLint("ViewConstructor")
class HowItWorksStepView(
    context: Context,
    howItWorksStepModel: HowItWorksStepModel
) : ConstraintLayout(context), HowItWorksStepViewApi {
    var listener: Listener? = null
    private val disposables = DisposableBag()
    /**
     * The platform short animation time in milliseconds, used for both collapsing and expanding
     * the step body.
     */
    private val animationDuration: Int = context.resources.getInteger(android.R.integer.config_shortAnimTime)
    val interpolator = AccelerateInterpolator()

    /**
     * Assigned by ViewBinder.inject in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: HowItWorksStepPresenter

    init {
        // Inflation comes before binding the model, so the setters the presenter calls can find
        // these children with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_how_it_works_step, this, true)
        // Sets up the presenter before it is used below
        ViewBinder.inject(this)
        presenter.bindModel(howItWorksStepModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clicks are subscribed on every attach and cleared again on detach.
        findViewById<Button>(R.id.callToActionButton).subscribeClicks(disposables, presenter::onCallToActionClicked)
        findViewById<TextView>(R.id.toggleButton).subscribeClicks(disposables, presenter::onToggleClicked)
    }

    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    override fun setTitleText(title: CharSequence) {
        findViewById<TextView>(R.id.titleView).text = title
    }

    override fun setDescriptionText(description: CharSequence) {
        findViewById<TextView>(R.id.descriptionView).text = description
    }

    override fun setCallToActionText(callToActionTitle: CharSequence) {
        findViewById<Button>(R.id.callToActionButton).text = callToActionTitle
    }

    override fun hideLine() =
        findViewById<View>(R.id.lineView).hide()

    override fun showLine() =
        findViewById<View>(R.id.lineView).show()

    override fun showActiveLine() {
        // showDone and showIdle both reset the line to the off color, so whichever of these three
        // state methods runs last decides the look of the line and icon.
        findViewById<View>(R.id.lineView)
            .background = context.getDrawable(R.color.how_it_works_line)
        findViewById<ImageView>(R.id.iconPlaceholder)
            .setImageResource(R.drawable.how_it_works_step_active)
    }

    override fun showCollapsed(shouldHideCTA: Boolean) {
        findViewById<LinearLayout>(R.id.stepBodyWrapper).animateCollapse(animationDuration, interpolator, null)

        // Only the collapsed state decides whether the call-to-action button is visible;
        // showExpanded leaves its visibility unchanged.
        if (shouldHideCTA) {
            findViewById<Button>(R.id.callToActionButton).hide()
        } else {
            findViewById<Button>(R.id.callToActionButton).show()
        }

        // The toggle label names the action the next toggle click takes, so collapsed shows the
        // more-info text and expanded the hide-info text.
        findViewById<TextView>(R.id.toggleButton).text = context.getString(R.string.how_it_works_more_info)
    }

    override fun showExpanded() {
        findViewById<LinearLayout>(R.id.stepBodyWrapper).animateExpand(animationDuration, interpolator, null)
        findViewById<TextView>(R.id.toggleButton).text = context.getString(R.string.how_it_works_hide_info)
    }

    override fun showDone() {
        findViewById<ImageView>(R.id.iconPlaceholder)
            .setImageResource(R.drawable.ic_success)
        findViewById<View>(R.id.lineView).apply {
            background = context.getDrawable(R.color.how_it_works_line_bg_off)
        }
    }

    override fun showIdle() {
        findViewById<ImageView>(R.id.iconPlaceholder)
            .setImageResource(R.drawable.how_it_works_step_idle)
        findViewById<View>(R.id.lineView)
            .background = context.getDrawable(R.color.how_it_works_line_bg_off)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Subscriptions are made again in onAttachedToWindow if the view is attached again.
        disposables.clear()
    }

    override fun onStepSelected(model: HowItWorksStepModel) {
        // If no listener is set, the selection is dropped.
        listener?.onModelSelected(model)
    }

    interface Listener {
        fun onModelSelected(howItWorksStepModel: HowItWorksStepModel)
    }
}
