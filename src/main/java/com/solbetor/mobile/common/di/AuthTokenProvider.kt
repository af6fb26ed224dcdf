package com.solbetor.mobile.common.di

import com.solbetor.mobile.common.DataManagerDelegate
import javax.inject.Inject

/** The signed-in member's access token, as the bridged web pages and their requests get it. */
class AuthTokenProvider @Inject constructor(private val dataManagerDelegate: DataManagerDelegate) {
    /** The token kept, or empty when signed out. */
    val token: String
        get() = if (dataManagerDelegate.isLoggedIn()) dataManagerDelegate.authAccessToken.orEmpty() else ""

    /** The token for a page that asks to re-authenticate; null when there is none. */
    suspend fun getAccessToken(): String? = token.ifBlank { null }
}
