package com.solbetor.ui.howitworks.stepview

import com.solbetor.ui.howitworks.HowItWorksStepModel

/**
 * one step's view from its model: its texts, done (a check), active (the first step not done) or idle, the
 * line to the next step (none after the last), expanded or collapsed (a done step's call to action hidden). The toggle
 * expands or collapses it; its call to action hands the step to the screen's listener.
 */
class HowItWorksStepPresenter(private val view: HowItWorksStepViewApi) {
    private lateinit var model: HowItWorksStepModel

    fun bindModel(model: HowItWorksStepModel) {
        this.model = model
        model.title?.let(view::setTitleText)
        model.description?.let(view::setDescriptionText)
        model.ctaText?.let(view::setCallToActionText)
        if (model.isLast) view.hideLine() else view.showLine()
        when {
            model.isCompleted -> view.showDone()
            model.isActive -> view.showActiveLine()
            else -> view.showIdle()
        }
        showExpansion()
    }

    private fun showExpansion() = if (model.isExpanded) view.showExpanded() else view.showCollapsed(model.isCompleted)

    fun onToggleClicked() {
        model.isExpanded = !model.isExpanded
        showExpansion()
    }

    fun onCallToActionClicked() = view.onStepSelected(model)
}
