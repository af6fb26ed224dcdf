package com.solbetor.mobile.common.di

import io.reactivex.rxjava3.core.Completable

/** The signed-in member's session. */
interface AuthenticationDelegate {
    fun clearSession(): Completable
}
