package com.solbetor.ui.howitworks

import com.solbetor.ui.howitworks.types.HowItWorksStepType

/**
 * One step of a how-it-works screen: its type and whether the member has done it (the presenter's), its texts
 * (the screen fills them by type) and how it shows: the first step not done is active and expanded, the last one has
 * no line below it.
 */
class HowItWorksStepModel(
    val type: HowItWorksStepType,
    val isCompleted: Boolean = false,
    val isFirstTimeUser: Boolean = false,
    val gasBackPercentage: String? = null
) {
    var title: CharSequence? = null
    var description: CharSequence? = null
    var ctaText: CharSequence? = null
    var isActive = false
    var isExpanded = false
    var isLast = false
    var isParkingStep = false

    /** The parking step's GasBack percentage, as the screen names it. */
    val parkingAmount: String? get() = gasBackPercentage
}
