/*
 * Enumerates discount info icons, with a check mark as its single constant.
 */
package com.solbetor.mobile.station.ui.details.receipt.components.info

enum class DiscountInfoIcon {
    CHECK_MARK
}
