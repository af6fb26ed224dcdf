/*
 * Declares nine plain constants, with no fields or behaviour.
 */
package com.solbetor.mobile.main.ui

enum class ToolbarType {
    HOME,
    SEARCH,
    WIN,
    SELECTROUTE,
    SAVINGS,
    LIST,
    MAP,
    CAR,
    NONE
}
