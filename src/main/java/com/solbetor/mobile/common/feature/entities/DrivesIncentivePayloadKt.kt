/*
 * Formats incentive amounts for display, putting a dollar prefix on values of 1 or more and a cent
 * suffix on smaller ones.
 */
package com.solbetor.mobile.common.feature.entities

import com.solbetor.mobile.common.utils.AnalyticsUtils

fun DrivesIncentivePayload.formattedDealAlertDiscount(): String {
    return if (dealAlertDiscount.toDouble() >= 1) {
        "$${AnalyticsUtils.toDollarString(dealAlertDiscount)}"
    } else {
        "${AnalyticsUtils.toCentString(dealAlertDiscount)}¢"
    }
}

fun DrivesIncentivePayload.formattedGasBackIncentive(): String {
    return if (gasBackIncentive.toDouble() >= 1) {
        "$${AnalyticsUtils.toDollarString(gasBackIncentive)}"
    } else {
        "${AnalyticsUtils.toCentString(gasBackIncentive)}¢"
    }
}
