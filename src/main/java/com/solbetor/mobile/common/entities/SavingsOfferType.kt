/*
 * Lists the three kinds of savings offer: button, default and nearby.
 */
package com.solbetor.mobile.common.entities

enum class SavingsOfferType {
    BUTTON,
    DEFAULT,
    NEARBY
}
