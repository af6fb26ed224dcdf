/*
 * Two kinds of hero image, PAY and PREMIUM.
 */
package com.solbetor.mobile.station.ui.details.viewmodels

enum class HeroImageType {
    PAY,
    PREMIUM
}
