package com.solbetor.mobile.common.feature

/**
 * Builds a Feature with null name and variant and all four Boolean arguments false.
 */
class PayProgramDetailsFeature protected constructor() : Feature(
    null,
    null,
    false,
    false,
    false,
    false
)
