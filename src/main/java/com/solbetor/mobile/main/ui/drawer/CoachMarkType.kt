/*
 * Lists four coach mark variants, split by logged-in state and by PWGB versus premium.
 */
package com.solbetor.mobile.main.ui.drawer

enum class CoachMarkType {
    NON_LOGGED_IN,
    NON_LOGGED_IN_PWGB,
    LOGGED_IN_PWGB,
    LOGGED_IN_PREMIUM
}
