package com.solbetor.mobile.parking.components.whenyouarrive

/** The "when you arrive" section as its presenter draws it: the pass's validation steps, numbered. */
internal interface WhenYouArriveContract {
    fun clearSteps()
    fun addStep(stepNumber: Int, validationText: String)
}
