/*
 * Sponsorship flags, each paired with an integer code.
 */
package com.solbetor.mobile.win.repository

enum class SponsoredType(val value: Int) {
    UNKNOWN(0),
    SPONSORED(1),
    NOT_SPONSORED(2)
}
