/*
 * Declares a feature with a null key and variant and all four flags false.
 */
package com.solbetor.mobile.common.feature

class DrivesWinBackFeature protected constructor() : Feature(
    null,
    null, false, false, false, false
)
