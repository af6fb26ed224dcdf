/*
 * Two kinds of offer a savings screen can show.
 */
package com.solbetor.mobile.savings.components

enum class OfferType {
    ONLINE, NEARBY
}
