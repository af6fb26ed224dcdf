/*
 * Lists the four states the profile screen can show.
 */
package com.solbetor.mobile.profile.profileloggedin

enum class ViewState {
    LOADING, SUCCESS, ERROR, NOT_LOGGED_IN
}
