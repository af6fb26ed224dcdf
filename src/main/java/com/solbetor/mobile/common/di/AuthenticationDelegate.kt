package com.solbetor.mobile.common.di

import io.reactivex.rxjava3.core.Completable

/** The signed-in member's session. */
interface AuthenticationDelegate {
    fun clearSession(): Completable

    /** Account: keeps the session of the member [memberId] signed in with the given tokens. */
    fun signIn(memberId: String, accessToken: String, refreshToken: String): Completable

    /** Account: what a sign-in that failed without a message of its own shows. */
    fun getErrorMessage(): String

    fun defaultLoginErrorMessage() = getErrorMessage()
}
