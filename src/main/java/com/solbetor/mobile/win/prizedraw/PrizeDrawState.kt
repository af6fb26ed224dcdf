/*
 * Prize draw cases, split by login and ticket availability.
 */
package com.solbetor.mobile.win.prizedraw

enum class PrizeDrawState {
    NOT_LOGGEDIN, NO_AVAILABLE_TICKETS, AVAILABLE_TICKETS
}
