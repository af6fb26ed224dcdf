/*
 * Two offer tabs, Online and Nearby, as enum constants.
 */
package com.solbetor.mobile.savings

enum class OfferTab {
    Online, Nearby
}
