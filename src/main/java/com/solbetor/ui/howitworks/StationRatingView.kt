package com.solbetor.ui.howitworks

import com.solbetor.ui.howitworks.types.HowItWorksType

/**
 * What the how-it-works presenter asks of its screen (DynamicHowItWorksActivity, which implements it): the
 * screen name, the type's title and subtitle, the steps, the progress, and the screens a step's call to action opens.
 */
interface StationRatingView {
    fun setScreenName(screenName: String)

    fun showTitle(type: HowItWorksType)

    fun showSubTitle(type: HowItWorksType)

    fun clearSteps()

    fun addStep(stepModel: HowItWorksStepModel)

    fun showProgress()

    fun hideProgress()

    fun openHome()

    fun openStations()

    fun openOffers()

    fun openSettings()

    /** The screen has no view of its own for either: each step shows whether it is done. */
    fun showAllStepsCompleted() = Unit

    fun showStepsIncomplete() = Unit
}
