/*
 * Step kinds for a how-it-works screen; HowItWorksType.steps sets the order in which they are
 * shown.
 */
package com.solbetor.ui.howitworks.types

enum class HowItWorksStepType {
    LINK_CARD,
    EARN_FREE_GAS,
    EARN_FREE_GAS_PARKING,
    PAY_WITH_SOLBETOR,
    REDEEM_GASBACK,
}
