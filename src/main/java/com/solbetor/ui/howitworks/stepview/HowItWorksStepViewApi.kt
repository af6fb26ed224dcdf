/*
 * Lists the calls a step's presenter makes on its view: setting texts, styling the line and state,
 * collapsing or expanding, and passing on the step's model when its call to action is tapped.
 */
package com.solbetor.ui.howitworks.stepview

import com.solbetor.ui.howitworks.HowItWorksStepModel
import unnamed.AnalyticsSource

/** What a step's presenter asks of its view (HowItWorksStepView). */
interface HowItWorksStepViewApi {
    val analyticsSource: AnalyticsSource

    fun setTitleText(title: CharSequence)

    fun setDescriptionText(description: CharSequence)

    fun setCallToActionText(callToActionTitle: CharSequence)

    fun hideLine()

    fun showLine()

    fun showActiveLine()

    fun showCollapsed(shouldHideCTA: Boolean)

    fun showExpanded()

    fun showDone()

    fun showIdle()

    fun onStepSelected(model: HowItWorksStepModel)
}
