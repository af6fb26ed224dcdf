package com.selrator.appex.core.api.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every callback has an empty default body, so an implementer overrides only the events it needs
 * and ignores the rest.
 */
interface TokenRefreshListener {

    /**
     * onTokenRefreshStart is invoked when a token refresh is started and can be used to take action such as notifying the
     * user that token refresh is started.
     *
     * @param sessionDetails - the [SessionDetails] for which token refresh is started
     */
    fun onTokenRefreshStart(sessionDetails: SessionDetails) {

    }

    /**
     * onTokenRefreshComplete is invoked after token refresh is completed and can be used to take actions such as clearing spinners, etc
     *
     * @param oldSessionDetails the old [SessionDetails] before token refresh
     * @param newSessionDetails - the new [SessionDetails] after token is refreshed
     */
    fun onTokenRefreshComplete(
        oldSessionDetails: SessionDetails,
        newSessionDetails: SessionDetails
    ) {

    }

    /**
     * onTokenRefreshFailed is invoked when token refresh fails
     *
     * @param e - the token refresh failure exception
     */
    fun onTokenRefreshFailed(e: Exception) {

    }

    /**
     * Carries the token pair; on completion, listeners receive both the pair before the refresh
     * and the pair after it, for comparison.
     */
    @Serializable
    @Parcelize
    data class SessionDetails(val token: String, val refreshToken: String) : Parcelable

    @Serializable
    @Parcelize
    data class UserDetails(
        val userId: String,
        val deviceId: String,
        val orgId: String
    ) : Parcelable
}
